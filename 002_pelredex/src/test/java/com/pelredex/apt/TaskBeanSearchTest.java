/*
 * Compiles one entity extending BaseTaskBean in a full javac run with the processors on. It checks
 * that the processor writes a matching Search class, which is compiled in the same run, and
 * reports a note naming it. It also checks that @ArchConfiguration with
 * ignorePatternsObjetcsDataBase set stops the class from being generated.
 */
package com.pelredex.apt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;

import javax.tools.Diagnostic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * G5: a task bean gets its &lt;X&gt;Search, compiled in the same run; @ArchConfiguration on the bean
 * opts out.
 */
public class TaskBeanSearchTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Javac compile(final String annotations) throws Exception {
		final Javac javac = new Javac(folder.getRoot());
		// No -proc:only, so the generated Search source is compiled too and its .class appears in
		// out.
		javac.compile(Collections.singletonList(javac.write("com/app/tarefa/TarefaEntity.java", "package com.app.tarefa;\n" + annotations
				+ "\npublic class TarefaEntity extends com.pelredex.bpm.BaseTaskBean {}\n")));
		assertTrue(javac.diagnostics.toString(), javac.success);
		return javac;
	}

	@Test
	public void taskBeanGetsItsSearch() throws Exception {
		final Javac javac = compile("");
		assertTrue(new File(javac.out, "com/app/tarefa/TarefaSearch.class").exists());
		// The note must match this text exactly, not as a substring.
		assertTrue(javac.messages(Diagnostic.Kind.NOTE).contains("ARCH: Gerando classe com.app.tarefa.TarefaSearch"));
	}

	@Test
	public void taskBeanOptsOut() throws Exception {
		final Javac javac = compile("@com.pelredex.annotation.ArchConfiguration(ignorePatternsObjetcsDataBase = true)");
		assertFalse(new File(javac.out, "com/app/tarefa/TarefaSearch.class").exists());
	}
}
