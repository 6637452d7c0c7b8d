/*
 * Appends missing message keys to a project's bundle_pt_BR.properties file, using whichever logic
 * annotation the constructor received. Each constructor stores one annotation and resolves the
 * target file through configure. update then reads that file and a classpath bundle for the
 * default language. For the master, each detail and each sub-detail, it queues a "label." entry
 * and one entry per field whose key appears in neither source. Finally it rewrites the file with
 * blank lines dropped, special characters converted and duplicates removed.
 */
package com.pelredex.apt.generate.annotation;

import com.pelredex.annotation.JArchLogicCrud;
import com.pelredex.annotation.JArchLogicMasterDetail;
import com.pelredex.annotation.JArchLogicMasterSubDetail;
import com.pelredex.apt.generate.FieldForm;
import com.pelredex.util.FileUtils;
import com.pelredex.util.LogUtils;
import com.pelredex.util.UnicodeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.lang.model.element.Element;

final class Bundle {

	private File fileBundle;
	
	/**
	 * Only one of the three annotation fields is set, by whichever constructor ran, so update
	 * tests each one for null.
	 */
	private JArchLogicCrud jArchLogicCrud;
	
	private JArchLogicMasterDetail jArchLogicMasterDetail;
	
	private JArchLogicMasterSubDetail jArchLogicMasterSubDetail;
	
	Bundle(Element element, JArchLogicCrud jArchLogicCrud) {
		this.jArchLogicCrud = jArchLogicCrud;
		this.configure(element, jArchLogicCrud.nameSubPackage());
	}
	
	Bundle(Element element, JArchLogicMasterDetail jArchLogicMasterDetail) {
		this.jArchLogicMasterDetail = jArchLogicMasterDetail;
		this.configure(element, jArchLogicMasterDetail.nameSubPackage());
	}
	
	Bundle(Element element, JArchLogicMasterSubDetail jArchLogicMasterSubDetail) {
		this.jArchLogicMasterSubDetail = jArchLogicMasterSubDetail;
		this.configure(element, jArchLogicMasterSubDetail.nameSubPackage());
	}
	
	/**
	 * Does nothing when the bundle file is absent, so it never creates one. Any exception,
	 * including I/O, is logged through LogUtils and is not thrown.
	 */
	void update() {
		
		try {

			if (!fileBundle.exists())
				return;
			
			// New entries collect here in discovery order and are appended after the existing
			// lines, so the file's current order is kept.
			List<String> listaAdicaoBundle = new ArrayList<>();
			
			List<String> listaAtual = new ArrayList<>();
			
			try (BufferedReader leitor = new BufferedReader(new InputStreamReader(new FileInputStream(fileBundle), "UTF-8"))) {
				String line;
				while ((line = leitor.readLine()) != null) {
					listaAtual.add(line);
				}
			}
			
			List<String> listaBundleArch = new ArrayList<>();
			
			// The resource name follows the JVM default language: for example, "pt" gives
			// /bundle/bundleJarch_pt.properties. If it is missing, the list stays empty and only
			// the file's own keys count as present.
			final InputStream resourceBundle = this.getClass().getResourceAsStream("/bundle/bundleJarch_" + Locale.getDefault().getLanguage() +".properties");
			if (resourceBundle != null) {
				try (BufferedReader leitor = new BufferedReader(new InputStreamReader(resourceBundle, "UTF-8"))) {
					String line;
					while ((line = leitor.readLine()) != null) {
						listaBundleArch.add(line);
					}
				}
			}
			
			// The merged list is used only to check whether a key exists. Lines from the classpath
			// resource are never written to the file.
			final List<String> listaUnificada = new ArrayList<>();
			listaUnificada.addAll(listaAtual);
			listaUnificada.addAll(listaBundleArch);
			
			if (jArchLogicCrud != null) {
				addKeyValue(
						jArchLogicCrud.master().name(), 
						Utils.getListFieldForm(jArchLogicCrud.master().fields()), listaAdicaoBundle, listaUnificada);
			}
			
			if (jArchLogicMasterDetail != null) {
				addKeyValue(
						jArchLogicMasterDetail.master().name(), 
						Utils.getListFieldForm(jArchLogicMasterDetail.master().fields()), listaAdicaoBundle,listaUnificada);
				
				Arrays.stream(jArchLogicMasterDetail.details())
					.forEach(detail -> addKeyValue(
							detail.name(), 
							Utils.getListFieldForm(detail.fields()), listaAdicaoBundle, listaUnificada));
			}
			
			
			if (jArchLogicMasterSubDetail != null) {
				addKeyValue(
						jArchLogicMasterSubDetail.master().name(), 
						Utils.getListFieldForm(jArchLogicMasterSubDetail.master().fields()), listaAdicaoBundle, listaUnificada);
				Arrays.stream(jArchLogicMasterSubDetail.details())
					.forEach(detail -> {
						addKeyValue(
							detail.name(), 
							Utils.getListFieldForm(detail.fields()), listaAdicaoBundle, listaUnificada);
						
					Arrays.stream(detail.subDetails())
					.forEach(subDetail ->
					addKeyValue(
						subDetail.name(), 
						Utils.getListFieldForm(subDetail.fields()), listaAdicaoBundle, listaUnificada));

					});
			}
			
			// The filter trims only to test for emptiness, so lines are saved untrimmed. distinct
			// runs after conversion, so lines that become identical are saved once.
			listaAtual.addAll(listaAdicaoBundle);
			
			FileUtils.save(fileBundle, listaAtual.stream()
											.filter(l -> !l.trim().isEmpty())
											.map(UnicodeUtils::convertSpecialCharacter)
											.distinct().collect(Collectors.toList()));
			
		} catch (Exception ex) {
			LogUtils.generate(ex);
		}
	}
	
	/**
	 * Checks whether a key is present by looking for a line containing the key followed by "=" or
	 * a space. New entries are added to listaAdicaoBundle and not to listaUnificada. So a key
	 * repeated across master, details or fields in one run is queued again, and identical lines
	 * are later collapsed by distinct in update.
	 */
	private void addKeyValue(String name, List<FieldForm> listFieldForm, List<String> listaAdicaoBundle, List<String> listaUnificada) {
		
		final String chaveMestre = "label." + Utils.getNomeSemCaracterEspecialMinusculo(name);
		
		// entity label key
		if (listaUnificada.stream().noneMatch(l -> l.contains(chaveMestre + "=") || l.contains(chaveMestre + " ")))
			listaAdicaoBundle.add(chaveMestre + "=" + name);

		for(FieldForm c : listFieldForm) {
			if (listaUnificada.stream().noneMatch(l -> l.contains(c.getBundleCodigoJava() + "=") || l.contains(c.getBundleCodigoJava() + " ")))
				listaAdicaoBundle.add(c.getBundleCodigoJava() + "=" + c.getDescricao());
		}
       
	}
	
	/**
	 * The file name is always bundle_pt_BR.properties, whatever the default locale that update
	 * uses for the classpath bundle.
	 */
	private void configure(Element element, String nameSubPackage) {
		final File folder = new File(Utils.getPathBundle(element, nameSubPackage));
		fileBundle = new File(folder.getAbsolutePath() + "/bundle_pt_BR.properties");
	}
	
}
