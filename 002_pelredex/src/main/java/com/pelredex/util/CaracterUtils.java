package com.pelredex.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

/**
 * Uso exclusivo para tratamento de caracteres e strings
 *
 */
public class CaracterUtils {

  private static final char[] FIRST_CHAR = " !'#$%&'()*+\\-./0123456789:;<->?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~ E ,f'.++^%S<O Z  ''''.--~Ts>o ZY !C#$Y|$'(a<--(_o+23'u .,1o>113?AAAAAAACEEEEIIIIDNOOOOOXOUUUUyTsaaaaaaaceeeeiiiidnooooo/ouuuuyty".toCharArray();

  private static final char[] SECOND_CHAR = "  '         ,                                               \\                                   $  r'. + o  E      ''    M  e     #  =  'C.<  R .-..     ..>424     E E               E E     hs    e e         h     e e     h ".toCharArray();

  private static final String PT_BR = "pt-BR";

  /**
   * alinha o texto a esquerda
   *
   * @param texto
   * @param tamanho
   * @return
   */
  public static String alinharTextoEsquerda(String texto, int tamanho) {
    return alinharTexto(texto, tamanho, " ", Direcao.ESQUERDA);
  }

  /**
   * alinha o texto a esquerda com o caracter
   *
   * @param texto
   * @param tamanho
   * @param letra
   * @return
   */
  public static String alinharTextoEsquerda(String texto, int tamanho, String letra) {
    return alinharTexto(texto, tamanho, letra, Direcao.ESQUERDA);
  }

  /**
   * alinha o texto a direita reservando o tamanho informado
   *
   * @param texto
   * @param tamanho
   * @return
   */
  public static String alinharTextoDireita(String texto, int tamanho) {
    return alinharTexto(texto, tamanho, " ", Direcao.DIREITA);
  }

  /**
   * alinha o texto a DIREITA com o caracter informado reservando o tamanho informado
   *
   * @param texto
   * @param tamanho
   * @param letra
   * @return
   */
  public static String alinharTextoDireita(String texto, int tamanho, String letra) {
    return alinharTexto(texto, tamanho, letra, Direcao.DIREITA);
  }

  /**
   * Null or blank input becomes "". The text is trimmed only while double spaces are being
   * collapsed, so " a" keeps its leading space. '.', '/' and '-' are removed before cutting to
   * tamanho. Padding adds caracter once per missing position, so ("12.3", 6, "0", DIREITA) gives
   * "000123". A caracter longer than one char makes the result longer than tamanho.
   */
  private static String alinharTexto(String texto, int tamanho, String caracter, Direcao direcao) {
    String value = texto;
    if (value == null || "".equals(value.trim())) {
      value = "";
    }

    while (value.contains("  ")) {
      value = value.replaceAll("  ", " ").trim();
    }

    value = value.replaceAll("[./-]", "");
    if (value.length() > tamanho) {
      value = value.substring(0, tamanho);
    }

    StringBuilder sb = new StringBuilder(value);
    if (direcao == Direcao.ESQUERDA) {
      for (int i = sb.length(); i < tamanho; i++) {
        sb.append(caracter);
      }
    } else {
      for (int i = sb.length(); i < tamanho; i++) {
        sb.insert(0, caracter);
      }
    }
    return sb.toString();
  }

  public static String removerCaracter(String texto, String caracteres) {
    String value = texto;
    if (value == null || "".equals(value.trim())) {
      value = "";
    }

    while (value.contains("  ")) {
      value = value.replaceAll("  ", " ").trim();
    }

    // caracteres is placed inside a regex character class, so ']', '\\' or '^' in it change the
    // pattern.
    value = value.replaceAll("[" + caracteres + "]", "").trim();

    return value;
  }

  /**
   * separa o ultimo digito do numero com hifen
   *
   * @param numero
   * @return
   */
  public static String formatarIM(String numero) {
    if (numero == null) {
      return "";
    }

    // "12345" gives "1234-5". An empty string throws StringIndexOutOfBoundsException.
    return numero.substring(0, numero.length() - 1) + "-" + numero.substring(numero.length() - 1);
  }

  /**
   * retorna somente os numeros informados na string
   *
   * @param value
   * @return
   */
  public static String somenteNumero(String value) {
    final StringBuilder numbers = new StringBuilder();
    // A null value throws NullPointerException. Character.isDigit also accepts non-ASCII digits.
    for (final char ch : value.toCharArray()) {
      if (Character.isDigit(ch)) {
        numbers.append(Character.toString(ch));
      }
    }
    return numbers.toString();
  }

  /**
   * retorna somente os demais padroes do alfabeto e numeros
   *
   * @param value
   * @return
   */
  public static String somenteLetraOuNumero(String value) {
    final StringBuilder numbers = new StringBuilder();
    for (final char ch : value.toCharArray()) {
      if (Character.isDigit(ch) || Character.isAlphabetic(ch)) {
        numbers.append(Character.toString(ch));
      }
    }
    return numbers.toString();
  }

  /**
   * captura a primeira palavra de uma sentenca
   *
   * @param texto
   * @return
   */
  public static String primeiraPalavra(String texto) {
    String primeiraPalavra = texto;
    int posicaoEspaco = primeiraPalavra.indexOf(' ');
    // A space at index 0 is not treated as a separator, so the whole text is returned.
    if (posicaoEspaco > 0) {
      primeiraPalavra = primeiraPalavra.substring(0, posicaoEspaco);
    }
    return primeiraPalavra;
  }

  /**
   * captura a ultima palavra de uma sentenca
   *
   * @param texto
   * @return
   */
  public static String ultimaPalavra(String texto) {
    String ultimaPalavra = texto;
    int posicaoEspaco = ultimaPalavra.lastIndexOf(' ');
    // As in primeiraPalavra, a single space at index 0 leaves the text unchanged.
    if (posicaoEspaco > 0) {
      ultimaPalavra = ultimaPalavra.substring(posicaoEspaco + 1);
    }
    return ultimaPalavra;
  }

  /**
   * formata valor para uso em like: numeros sem zeros a esquerda, texto em minusculo
   *
   * @param conteudo
   * @return
   */
  public static String formataLikeSql(String conteudo) {
    // Numeric text is parsed to drop leading zeros, so "00123" gives "123". Other text is
    // lower-cased using pt-BR rules.
    if (NumberUtils.containsOnlyNumber(conteudo)) {
      return new Long(conteudo).toString();
    }
    return conteudo.toLowerCase(Locale.forLanguageTag(PT_BR));
  }

  /**
   * elimina os caracteres especiais
   *
   * @return texto sem caracteres especiais
   */
  public static String removeCaracteresEspeciais(String str) {

    // Cria um array de char com o tamanho da String
    char[] chars = str.toCharArray();

    // Cria um StringBuilder do dobro do tamanho
    StringBuilder ret = new StringBuilder(chars.length * 2);

    // Space and tab become one space. Other chars up to ' ' and all chars from U+0100 up are
    // dropped. Each remaining char indexes both tables at code - 32, which is 1 to 223. Each table
    // adds at most one char, and a space entry adds nothing.
    for (int i = 0; i < chars.length; i++) {
      char aChar = chars[i];
      if (aChar == ' ' || aChar == '\t') {
        ret.append(' ');
        continue;
      }
      if ((aChar <= ' ') || (aChar >= '\u0100')) {
        continue;
      }
      if (FIRST_CHAR[aChar - 32] != ' ') {
        ret.append(FIRST_CHAR[aChar - 32]);
      }
      if (SECOND_CHAR[aChar - 32] != ' ') {
        ret.append(SECOND_CHAR[aChar - 32]);
      }
    }
    return ret.toString();
  }

  /**
   * converte texto de UTF-8 para ISO-8859-1
   *
   * @param str
   * @return String
   */
  public static String uTF8toISO(String str) {
    Charset utf8 = Charset.forName("UTF-8");
    Charset iso = Charset.forName("ISO-8859-1");

    // The text is read as UTF-8 bytes and the result built from the ISO-8859-1 bytes, so characters
    // outside ISO-8859-1 become '?'.
    ByteBuffer inputBuffer = ByteBuffer.wrap(str.getBytes(utf8));

    // decode UTF-8
    CharBuffer data = utf8.decode(inputBuffer);

    // encode ISO-8859-1
    ByteBuffer outputBuffer = iso.encode(data);
    byte[] outputData = Arrays.copyOf(outputBuffer.array(), outputBuffer.limit());

    return new String(outputData, iso);
  }

  /**
   * converte texto de ISO-8859-1 para UTF-8
   *
   * @param str
   * @return String
   */
  public static String iSOtoUTF8(String str) {

    Charset utf8charset = Charset.forName("UTF-8");
    Charset iso88591charset = Charset.forName("ISO-8859-1");

    ByteBuffer inputBuffer = ByteBuffer.wrap(str.getBytes(iso88591charset));

    // decode ISO-8859-1
    CharBuffer data = iso88591charset.decode(inputBuffer);

    // encode to UTF-8
    ByteBuffer outputBuffer = utf8charset.encode(data);
    byte[] outputData = Arrays.copyOf(outputBuffer.array(), outputBuffer.limit());

    return new String(outputData, utf8charset);
  }

  /**
   * transforma o primeiro caracter em minusculo de um texto
   *
   * @param value
   * @return
   */
  public static String firstCaracterLowerCase(String value) {
    // An empty string throws. "Nome" gives "nome".
    return value.substring(0, 1).toLowerCase(Locale.forLanguageTag(PT_BR)).concat(value.substring(1));
  }

  /**
   * transforma o primeiro caracter em maisculo de um texto
   *
   * @param value
   * @return
   */
  public static String firstCaracterUpperCase(String value) {
    return value.substring(0, 1).toUpperCase(Locale.forLanguageTag(PT_BR)).concat(value.substring(1));
  }

  public static String removeHtmlTags(String value) {
    // Removes everything from each '<' to the next '>'. Null gives "".
    return value == null ? "" : value.replaceAll("\\<[^>]*>", "").trim();
  }

  public static String replicate(String value, int size) {
    // A null value is repeated as "null". A negative size throws IllegalArgumentException.
    return String.join("", Collections.nCopies(size, "" + value));
  }

  public static void main(String... args) {
    LogUtils.warning(somenteNumero("123ABCabc..0.456789ç.;,askfj"));
    LogUtils.warning("123ABCabc..0.456789ç.;,askfj".toLowerCase(Locale.forLanguageTag(PT_BR)));
  }

  private enum Direcao {
    ESQUERDA,
    DIREITA;
  }
}
