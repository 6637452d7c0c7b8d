/*
 * Generates Dados<Name>Action.java, a view-scoped subclass of CrudDataAction typed on the master's
 * Entity and Facade classes. The constructor derives the name, makes sure the source folder exists
 * and fixes the target file and package. One of three entry points then fills dataDetails with
 * detail names and calls create. Each entry point returns at once if the file already exists, so a
 * generated or edited file is never overwritten.
 */
package com.pelredex.apt.generate.annotation;

import com.pelredex.annotation.JArchLogicMasterDetail;
import com.pelredex.annotation.JArchLogicMasterSubDetail;
import com.pelredex.util.FileUtils;
import com.pelredex.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.lang.model.element.Element;

final class DataAction {

	private File fileDataAction;
	
	private String namePackage;
	
	private String nomeSemCaracterEspecial;
	
	/**
	 * A HashSet, so a repeated name yields one field. Its iteration order is not insertion order,
	 * so fields and getters may appear in any order in the generated class.
	 */
	private Set<String> dataDetails = new HashSet<>();
	
	DataAction(Element element, String nameMaster, String nameSubPackage) {
		
		nomeSemCaracterEspecial = Utils.getNomeSemCaracterEspecial(nameMaster);
		
		final File folder = new File(Utils.getPathSource(element, nameSubPackage));
		// mkdir creates only the last path element, and its result is not checked.
		if (!folder.exists())
			folder.mkdir();
		
		fileDataAction = new File(Utils.getPathSource(element, nameSubPackage) + "Dados" + nomeSemCaracterEspecial + "Action.java");
		
		namePackage = Utils.getPackage(element, nameSubPackage);
		
	}
	
	/**
	 * No detail names are collected, so the generated class has no DataDetail imports, fields or
	 * getters.
	 */
	void createCrud() {
		
		if (fileDataAction.exists())
			return;
		
		create();
	}
	
	void createMasterDetail(JArchLogicMasterDetail jArchLogicMasterDetail) {
		
		if (fileDataAction.exists())
			return;
		
		Arrays.stream(jArchLogicMasterDetail.details()).forEach(d -> dataDetails.add(Utils.getNomeSemCaracterEspecial(d.name())));			
		
		create();
	}
	
	/**
	 * Detail and sub-detail names go into the same flat set, so both get identical injected fields
	 * and getters.
	 */
	public void createMasterDetailSubDetail(JArchLogicMasterSubDetail jArchLogicMasterSubDetail) {
		
		if (fileDataAction.exists())
			return;
		
		Arrays.stream(jArchLogicMasterSubDetail.details()).forEach(d -> {
			dataDetails.add(Utils.getNomeSemCaracterEspecial(d.name()));			
			Arrays.stream(d.subDetails()).forEach(sd -> dataDetails.add(Utils.getNomeSemCaracterEspecial(sd.name())));						
		});
		
		create();
	}
	
	private void create() {
		
final StringBuilder sbDataAction = new StringBuilder();		
		
		Utils.addCode(sbDataAction, "package " + namePackage + ";");
		
		Utils.addLineBlank(sbDataAction);
		
		Utils.addCode(sbDataAction, "import com.pelredex.annotation.ArchViewScoped;");
		Utils.addCode(sbDataAction, "import com.pelredex.crud.action.CrudDataAction;");
		// These imports are written only when at least one detail field follows, which matches the
		// loops below.
		if (!dataDetails.isEmpty()) {
			Utils.addCode(sbDataAction, "import com.pelredex.crud.action.DataDetail;");
			Utils.addCode(sbDataAction, "import javax.inject.Inject;");
		}
		Utils.addLineBlank(sbDataAction);
		Utils.addCode(sbDataAction, "@ArchViewScoped");
		Utils.addCode(sbDataAction, "public class Dados" + nomeSemCaracterEspecial + "Action extends CrudDataAction<" + nomeSemCaracterEspecial + "Entity, " + nomeSemCaracterEspecial + "Facade> {");
		Utils.addLineBlank(sbDataAction);
		// For a derived name Item, this emits an @Inject field "private DataDetail<ItemEntity>
		// dataDetailItem;".
		dataDetails.forEach(d -> 
								Utils.addCode(sbDataAction, "\t@Inject \n"
										+ "\tprivate DataDetail<" + d + "Entity> dataDetail" + d +";\n"
										+ ""));
		Utils.addCode(sbDataAction, "\t@Override");
		Utils.addCode(sbDataAction, "\tpublic String getPageList() {");
		Utils.addCode(sbDataAction, "\t\treturn \"lista" + nomeSemCaracterEspecial+ ".jsf\";");
		Utils.addCode(sbDataAction, "\t}");
		Utils.addLineBlank(sbDataAction);
		
		// Getter names pair with the field names above, for example getDataDetailItem returning
		// dataDetailItem.
		dataDetails.forEach(d -> Utils.addCode(sbDataAction, 
									"\tpublic DataDetail<" + d + "Entity> getDataDetail" + d + "() {\n"
									+ "\t\treturn dataDetail" + d +";\n"
									+ "\t}\n"));
		
		
		
		
		Utils.addCode(sbDataAction, "}");				
		
		// A write failure is logged and not rethrown, so the caller cannot tell whether the file
		// was produced.
		try {
			FileUtils.save(fileDataAction, sbDataAction.toString());
		} catch (IOException e) {
			LogUtils.generate(e);
		}
		
	}
	
}
