/*
 * Compiles a test .jrxml into a .jasper beside it and installs a mocked FacesContext whose
 * application map carries the report parameters. JasperReportsUtils then fills the report with one
 * bean, and the test checks that the returned path points at a PDF. The FacesContext is set
 * through its non-public static setter by reflection and cleared after each test, so the mock does
 * not leak into other tests.
 */
package com.pelredex.util;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.pelredex.report.Pessoa;

import java.io.File;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import net.sf.jasperreports.engine.JasperCompileManager;

import org.junit.After;
import org.junit.Test;

/**
 * R13: JasperReportsUtils fills the classpath /relatorios/&lt;name&gt;.jasper into a PDF file.
 */
public class JasperReportsUtilsTest {

	@After
	public void clearFacesContext() throws Exception {
		setCurrentInstance(null);
	}

	@Test
	public void geraArquivoPdfFillsTheClasspathReport() throws Exception {
		String jrxml = new File(getClass().getResource("/relatorios/pessoas.jrxml").toURI()).getPath();
		// The .jasper is written beside the .jrxml that was found on the classpath, so the lookup
		// under /relatorios finds it.
		JasperCompileManager.compileReportToFile(jrxml, jrxml.replace(".jrxml", ".jasper"));
		// No web folder "relatorios" (no real path), and the application's report parameters.
		ExternalContext externalContext = mock(ExternalContext.class);
		// Only getApplicationMap is stubbed; other ExternalContext calls return Mockito defaults
		// such as null.
		when(externalContext.getApplicationMap())
				.thenReturn(Map.of("parametrosRelatorio", Map.of("titulo", "Pessoas")));
		FacesContext facesContext = mock(FacesContext.class);
		when(facesContext.getExternalContext()).thenReturn(externalContext);
		setCurrentInstance(facesContext);

		String pdf = JasperReportsUtils.geraArquivoPDF(List.of(new Pessoa("Ana", 30, BigDecimal.ONE)), "pessoas",
				new HashMap<>());

		// geraArquivoPDF returns a file path, and only the first four bytes of that file are read.
		assertEquals("%PDF", new String(Files.readAllBytes(Path.of(pdf)), 0, 4, US_ASCII));
	}

	private static void setCurrentInstance(FacesContext facesContext) throws Exception {
		// setCurrentInstance is not public, so it is looked up as a declared method and made
		// accessible before being invoked statically.
		Method method = FacesContext.class.getDeclaredMethod("setCurrentInstance", FacesContext.class);
		method.setAccessible(true);
		method.invoke(null, facesContext);
	}
}
