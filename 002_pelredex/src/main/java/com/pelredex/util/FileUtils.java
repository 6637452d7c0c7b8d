package com.pelredex.util;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.exception.FileException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import javax.enterprise.inject.Vetoed;

@Vetoed
public final class FileUtils {

	/**
	 * Buffer size in bytes for the stream copy loops below.
	 */
	private static final int MIL_VINTE_QUATRO = 1024;

	private FileUtils() {
		super();
	}

	/**
	 * Ajusta as barras do caminho conforme o sistema operacional e garante a
	 * barra final
	 * 
	 * @param value
	 * @return caminho ajustado, ex.: /TMP/IMAGENS/
	 */
	public static String correctFolderFormat(final String value) {

		// value must be non-null and must not be blank after trim, or charAt(length - 1) throws.
		// Example on Linux: " tmp\imagens " becomes "tmp/imagens/".
		String newValue;
		newValue = value.trim();

		if (OperationSystemUtils.windows()) {

			newValue = newValue.replace("/", "\\");

			// The separator is added only when missing, so "C:/tmp/" and "C:/tmp" both become
			// "C:\tmp\".
			if (newValue.charAt(newValue.length() - 1) != '\\') {
				newValue += "\\";
			}
		} else {

			newValue = newValue.replace("\\", "/");

			if (newValue.charAt(newValue.length() - 1) != '/') {
				newValue += "/";
			}
		}

		return newValue;
	}

	public static File folderTemporary() {
		return new File(System.getProperty("java.io.tmpdir"));
	}

	public static void copy(final File arquivoOrigem, final File arquivoDestino) throws IOException {
		FileUtils.copy(arquivoOrigem.getAbsolutePath(), arquivoDestino.getAbsolutePath());
	}

	public static void copy(final String arquivoOrigem, final String arquivoDestino) throws IOException {

		File origem = new File(arquivoOrigem);
		File destino = new File(arquivoDestino);

		try (OutputStream out = new FileOutputStream(destino)) {
			try (InputStream in = new FileInputStream(origem)) {
				byte[] buf = new byte[MIL_VINTE_QUATRO];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
			}
		}
	}

	/**
	 * Remove o arquivo/pasta
	 * 
	 * @param file
	 */
	public static void remove(final File file) {

		// Contents are removed first because File.delete fails on a non-empty directory. The first
		// failure throws and leaves earlier deletions in place.
		if (file.isDirectory()) {

			File[] files = file.listFiles();

			for (int i = 0; i < files.length; i++) {
				remove(files[i]);
			}
		}

		// delete also returns false when the path does not exist, so removing a missing file
		// throws.
		if (!file.delete()) {
			throw new FileException(BundleUtils.messageBundle("message.erroApagarArquivo"));
		}
	}

	public static void move(final File arquivo, final File pastaDestino) {

		Path arquivoOrigemPath = arquivo.toPath();
		// The target is pastaDestino/name of the source. Files.move without options fails if that
		// target already exists, and the error is wrapped in FileException.
		Path pastaDestinoPath = new File(pastaDestino.getAbsolutePath() + "/" + arquivo.getName()).toPath();

		LogUtils.generate("MOVENDO " + arquivo.getAbsolutePath() + " PARA " + pastaDestinoPath.toString());

		try {
			Files.move(arquivoOrigemPath, pastaDestinoPath);
		} catch (IOException ex) {
			throw new FileException(ex);
		}

		// Logged only after a successful move, so a failure leaves just the MOVENDO line.
		LogUtils.generate("MOVIDO " + arquivo.getAbsolutePath() + " PARA " + pastaDestinoPath.toString());
	}

	public static String extensao(final File f) {

		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');

		// i > 0 skips names that only start with a dot, and the upper bound skips a trailing dot.
		// "Foto.JPG" gives "jpg", "a.tar.gz" gives "gz", ".bashrc" and "a." give "".
		if (i > 0 && i < s.length() - 1) {
			// A fixed locale keeps the lowercasing independent of the platform default.
			ext = s.substring(i + 1).toLowerCase(Locale.forLanguageTag("pt-BR"));
		}

		if (ext == null) {
			return "";
		}

		return ext;
	}

	/**
	 * Retorna o conteudo do arquivo
	 * 
	 * @param arquivo
	 * @throws IOException
	 */
	public static String content(final File arquivo) throws IOException {

		// Reads with the platform default charset. Every line is rejoined with "\n", so a
		// non-empty result always ends in "\n", and an empty file gives "". The file is closed
		// on a read error too.
		try (FileReader fileReader = new FileReader(arquivo)) {
			BufferedReader lerArq = new BufferedReader(fileReader);
			StringBuilder sb = new StringBuilder();
			String linha;

			linha = lerArq.readLine(); // lê a primeira linha
			if (linha != null) {
				sb.append(linha + "\n");
			}

			// a variável "linha" recebe o valor "null" quando o processo
			// de repetição atingir o final do arquivo texto
			while (linha != null) {
				linha = lerArq.readLine(); // lê da segunda até a última linha

				if (linha != null) {
					sb.append(linha + "\n");
				}
			}

			return sb.toString();
		}
	}

	/**
	 * Salva o conteudo de uma string para um arquivo
	 * 
	 * @param arquivo
	 * @param conteudo
	 * @throws IOException
	 */
	public static void save(final File arquivo, final String conteudo) throws IOException {

		PrintWriter pw = new PrintWriter(arquivo);
		pw.append(conteudo);
		pw.flush();
		pw.close();
	}

	public static void save(final File arquivo, final List<String> lista) throws IOException {

		PrintWriter pw = new PrintWriter(arquivo);

		for (String conteudo : lista) {
			// Every element gets "\n", including the last. ["a","b"] writes "a\nb\n".
			pw.append(conteudo + "\n");
		}

		pw.flush();
		pw.close();
	}

	/**
	 * The input stream is left open for the caller. An IOException reaches the caller wrapped in
	 * FileException.
	 */
	public static void save(final File arquivo, final InputStream is) {

		try (OutputStream os = new FileOutputStream(arquivo)) {

			byte[] bytes = new byte[MIL_VINTE_QUATRO];

			// The loop body is empty because the write runs in the update clause, after each read
			// that did not return -1.
			for (int read; (read = is.read(bytes)) != -1; os.write(bytes, 0, read)) {
				;
			}
		} catch (IOException ex) {
			throw new FileException(ex);
		}
	}

	/**
	 * Cria um arquivo temporario
	 * 
	 * @throws IOException
	 */
	public static File createTemporary() throws IOException {
		// No dot is added to the suffix, so names look like arch123arch. The file is not deleted
		// automatically.
		return File.createTempFile("arch", "arch");
	}

	/**
	 * Remove a extensao do arquivo
	 * 
	 * @param file
	 */
	public static String removeExtension(final File file) {
		// Cuts at the first dot, unlike extensao: "rel.final.pdf" gives "rel", and ".bashrc" gives
		// "".
		int dot = file.getName().indexOf('.');
		if (dot < 0) {
			return file.getName();
		}
		return file.getName().substring(0, dot);
	}

	public static void saveUtf8(final File file, final List<String> dados) throws IOException {

		try (OutputStream os = new FileOutputStream(file)) {
			try (Writer out = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"))) {

				for (String linha : dados) {
					out.write(linha + "\n");
				}
			}
		}
	}

	public static void saveUsAscIi(File file, List<String> dados) throws IOException {

		try (OutputStream os = new FileOutputStream(file)) {
			// Characters outside ASCII are written as '?' by the encoder.
			try (Writer out = new BufferedWriter(new OutputStreamWriter(os, "US-ASCII"))) {

				for (String linha : dados) {
					out.write(linha + "\n");
				}
			}
		}
	}

	public static File getFile(byte[] bytes) throws IOException {

		// The caller owns the temporary file and must delete it.
		File arquivoTemp = File.createTempFile("arch", "getFile");
		save(arquivoTemp, bytes);

		return arquivoTemp;
	}

	public static void save(final File arquivo, final byte[] bytes) {

		try (FileOutputStream fos = new FileOutputStream(arquivo)) {
			fos.write(bytes);
			// Ensure the bytes reach the disk
			FileDescriptor fd = fos.getFD();
			fos.flush();
			// A failed sync throws SyncFailedException, which is an IOException and so surfaces as
			// FileException.
			fd.sync();
		} catch (IOException ex) {
			throw new FileException(ex);
		}
	}
}
