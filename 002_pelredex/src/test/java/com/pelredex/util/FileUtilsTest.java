/*
 * Exercises FileUtils inside a temporary folder that JUnit deletes after each test. The tests save
 * lines to a file, move it into a folder, read it back and take its extension. They also normalise
 * a folder path, remove a folder, remove a missing file and write bytes to a new file.
 */
package com.pelredex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelredex.exception.FileException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	@Test
	public void savesMovesAndRemovesFiles() throws IOException {
		File arquivo = pasta.newFile("nota.TXT");
		// Each list element is written as a line that ends in a newline, as the expected "a\nb\n"
		// shows.
		FileUtils.save(arquivo, Arrays.asList("a", "b"));
		File destino = pasta.newFolder("destino");

		FileUtils.move(arquivo, destino);

		File movido = new File(destino, "nota.TXT");
		assertEquals("a\nb\n", FileUtils.content(movido));
		// The extension comes back lower-cased: "TXT" gives "txt".
		assertEquals("txt", FileUtils.extensao(movido));
		// The normalised folder path is expected to end with the platform separator.
		assertEquals(FileUtils.correctFolderFormat(destino.getPath()), destino.getPath() + File.separator);
		FileUtils.remove(destino);
		assertFalse(destino.exists());
	}

	@Test
	public void removingAMissingFileThrowsWithTheBundleMessage() {
		try {
			// Removing a missing file is expected to throw FileException; if it does not, the code
			// falls through to the AssertionError and the test fails.
			FileUtils.remove(new File(pasta.getRoot(), "naoExiste"));
		} catch (FileException ex) {
			assertEquals("Erro ao apagar o arquivo", ex.getMessage());
			return;
		}
		throw new AssertionError();
	}

	@Test
	public void savesBytes() throws IOException {
		File arquivo = FileUtils.getFile(new byte[] { 1, 2, 3 });
		assertTrue(Arrays.equals(new byte[] { 1, 2, 3 }, Files.readAllBytes(arquivo.toPath())));
		// Deleted by hand because the file came from FileUtils.getFile, not from the
		// TemporaryFolder rule.
		arquivo.delete();
	}

}
