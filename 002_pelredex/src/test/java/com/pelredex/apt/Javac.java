package com.pelredex.apt;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * Runs javac in the test's JVM on a project folder laid out as the processors expect
 * (src/main/java, src/main/webapp/paginas, src/main/resources/bundle/bundle_pt_BR.properties),
 * with the test's classpath, so the processors registered in META-INF/services run.
 */
final class Javac {

	/** Test classpath (surefire puts the real one here; java.class.path otherwise). */
	static final String CLASSPATH = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));

	final File root;
	final File java;
	final File out;
	final List<Diagnostic<? extends JavaFileObject>> diagnostics = new ArrayList<>();
	boolean success;

	Javac(final File root) throws IOException {
		this.root = root;
		this.java = new File(root, "src/main/java");
		this.out = new File(root, "target/classes");
		new File(root, "src/main/webapp/paginas").mkdirs();
		new File(root, "src/main/resources/bundle").mkdirs();
		out.mkdirs();
		Files.write(bundle().toPath(), new byte[0]);
	}

	File bundle() {
		return new File(root, "src/main/resources/bundle/bundle_pt_BR.properties");
	}

	File page(final String path) {
		return new File(root, "src/main/webapp/paginas/" + path);
	}

	/** Writes a source under src/main/java, e.g. write("com/app/package-info.java", "..."). */
	File write(final String path, final String code) throws IOException {
		final File file = new File(java, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), code.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/** Compiles the given sources with the processors on; "-proc:only" and the like go in options. */
	Javac compile(final List<File> sources, final String... options) throws IOException {
		final JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		final DiagnosticCollector<JavaFileObject> collector = new DiagnosticCollector<>();
		try (StandardJavaFileManager fileManager = compiler.getStandardFileManager(collector, Locale.ROOT, StandardCharsets.UTF_8)) {
			final List<String> args = new ArrayList<>(Arrays.asList("-encoding", "UTF-8", "-cp", CLASSPATH, "-d", out.getPath(),
					"-s", out.getPath(), "-Xlint:-options"));
			args.addAll(Arrays.asList(options));
			success = compiler.getTask(null, fileManager, collector, args, null, fileManager.getJavaFileObjectsFromFiles(sources)).call();
		}
		diagnostics.clear();
		diagnostics.addAll(collector.getDiagnostics());
		return this;
	}

	/** All .java files under src/main/java (the package-info and what the processors wrote). */
	List<File> sources() throws IOException {
		try (Stream<Path> paths = Files.walk(java.toPath())) {
			return paths.filter(p -> p.toString().endsWith(".java")).map(Path::toFile).collect(Collectors.toList());
		}
	}

	/** Messages of the given kind, e.g. the processors' "ARCH ERROR: ..." lines. */
	List<String> messages(final Diagnostic.Kind kind) {
		return diagnostics.stream().filter(d -> d.getKind() == kind).map(d -> d.getMessage(Locale.ROOT)).collect(Collectors.toList());
	}

	static String read(final File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
