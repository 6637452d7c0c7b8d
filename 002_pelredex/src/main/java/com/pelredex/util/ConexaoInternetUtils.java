/*
 * Two network probes: ipInternet reads a fixed web page and pulls out the text that follows a
 * marker line, and tempoResposta pings a host five times and averages the reply times. Any failure
 * turns into an empty string or a penalty time.
 */
package com.pelredex.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Scanner;

public class ConexaoInternetUtils {

  public static String ipInternet() {
    BufferedReader buffer = null;
    try {
      URL url = new URL("http://www.meuenderecoip.com");
      InputStreamReader in = new InputStreamReader(url.openStream());
      buffer = new BufferedReader(in);
      String line = buffer.readLine();

      while (line != null) {
        // The marker must start after the first column, since indexOf > 0 rejects a match at
        // position 0.
        if (line.indexOf("Meu IP - Meu") > 0) {
          line = buffer.readLine();
          // The address is taken from the line after the marker, between its first '>' and
          // "</span>"; a missing tag throws and the catch below returns "".
          return line.substring(line.indexOf(">") + 1, line.indexOf("</span>"));
        }
        line = buffer.readLine();
      }
      return "";
    } catch (Exception ex) {
      return "";
    } finally {
      try {
        if (buffer != null) {
          buffer.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public static float tempoResposta(String ip, int tempoPerdaPacote) {
    float retorno = 0f;
    for (int i = 0; i < 5; i++) {
      String resposta = "";
      int fim = 0;
      boolean achouTtl = false;
      String[] comando;
      // o endereco vai como argumento unico para nao ser quebrado em opcoes extras do ping
      if (System.getProperty("os.name").toLowerCase().indexOf("window") > -1) {
        // Windows counts packets with -n, other systems with -c; either way one packet is sent per
        // round.
        comando = new String[] {"ping", "-n", "1", ip};
      } else {
        comando = new String[] {"ping", "-c", "1", ip};
      }

      try (Scanner s = new Scanner(Runtime.getRuntime().exec(comando).getInputStream())) {
        while (s.hasNextLine()) {
          resposta = s.nextLine() + "\n";
          fim = resposta.length() - 8;
          // The loop runs only for lines of at least eight characters with the newline, so a
          // shorter line never counts as a reply.
          for (int j = 0; j <= fim; j++) {
            if (resposta.toLowerCase().indexOf("ttl=") > -1) {
              achouTtl = true;
              break;
            }
          }
          if (achouTtl) {
            break;
          }
          // A line without "ttl=" leaves this marker behind, so if no reply line comes the parse
          // below has nothing to read.
          resposta = "HOST DOWN";
        }

        int posicaoInicio;
        int posicaoFim;

        if (resposta.indexOf("tempo") < 0) {
          // Example: "64 bytes from x: icmp_seq=1 ttl=64 time=12.3 ms" gives "12.3", since +5
          // skips "time=". For "HOST DOWN" both indexes are invalid, substring throws, and the
          // round counts as a loss.
          posicaoInicio = resposta.indexOf("time") + 5;
          posicaoFim = resposta.indexOf(" ms");
        } else {
          posicaoInicio = resposta.indexOf("tempo") + 6;
          posicaoFim = resposta.indexOf("ms TTL");
        }

        String tempo = resposta.substring(posicaoInicio, posicaoFim);
        retorno += Float.parseFloat(tempo);
      } catch (Exception e) {
        // Each failed round adds the caller's penalty; with four replies of 20 ms and one penalty
        // of 1000 the result is (80 + 1000) / 5 = 216.
        retorno += tempoPerdaPacote;
      }
    }
    return retorno / 5.0f;
  }

  public enum Tipo {
    OTIMO,
    BOM,
    REGULAR,
    RUIM,
    PESSIMO,
    ANALISANDO
  }
}
