/*
 * Generates the Java source of a view-scoped CRUD data action class for an annotated element and
 * writes it into the matching "-web" source folder. The constructor works out the names, the
 * target folder and the package. One of the three create methods then collects detail names and
 * binary fields from its annotation into the shared sets dataDetails and binarys and calls create,
 * which builds the source text and saves it. Each create method returns before collecting anything
 * when isFileExistsClientOrWeb reports the target file. Calling more than one create method on the
 * same instance would merge what they collect.
 */
package com.pelredex.apt.generate.explicit;

import static com.pelredex.apt.generate.explicit.Utils.*;

import com.pelredex.annotation.JArchLogicCrud;
import com.pelredex.annotation.JArchLogicMasterDetail;
import com.pelredex.annotation.JArchLogicMasterSubDetail;
import com.pelredex.type.FieldType;
import com.pelredex.util.FileUtils;
import com.pelredex.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.lang.model.element.Element;

final class DataAction {
	
	private String nomeSemCaracterEspecial;
	private String nomeSemCaracterEspecialMinusculo;
	/**
	 * Detail and sub-detail names with special characters removed; as a set, a name that appears
	 * twice still yields one injected field and one getter.
	 */
	private Set<String> dataDetails = new HashSet<>();
	/**
	 * Binary fields found in the annotation; each one adds an injected field plus accessor code to
	 * the generated class.
	 */
	private Set<BynaryFile> binarys = new HashSet<>();
	private String namePackage;
	private File fileDataAction;
	private File fileDadosAction;
	
	DataAction(final Element element, final String nameMaster, final String nameSubPackage) {
		this.nomeSemCaracterEspecial = getNameNoCharEspecial(nameMaster);
		this.nomeSemCaracterEspecialMinusculo = getNameSemCaracterEspecialMinusculo(nameMaster);
		// Every "-client" in the source path becomes "-web", so a path such as
		// ".../app-client/src" is written under ".../app-web/src"; mkdirs creates any missing
		// parent folders.
		File folder = new File(getPathSource(element, nameSubPackage).replace("-client", "-web"));
		if (!folder.exists()){
			folder.mkdirs();
		}
		this.fileDataAction = new File(folder.getAbsolutePath(),  nomeSemCaracterEspecial + "DataAction.java");
		// This file is only checked for existence in createCrud and is never written by this
		// class.
		this.fileDadosAction = new File(folder.getAbsolutePath(), "/Dados" + nomeSemCaracterEspecial + "Action.java");
		this.namePackage = getPackage(element, nameSubPackage);
	}

	void createCrud(final JArchLogicCrud jArchLogicCrud) { 
		// For a plain CRUD, either file already existing skips generation; the master-detail
		// variants check only the data action file.
		if (isFileExistsClientOrWeb(fileDataAction) || isFileExistsClientOrWeb(fileDadosAction)) {
			return;
		}
		// Master binary fields are marked true here, while detail fields below are marked false.
		Arrays.stream(jArchLogicCrud.master().fields())
			.filter(field -> FieldType.BINARY.equals(field.type()))
			.forEach(field -> binarys.add(new BynaryFile(jArchLogicCrud.master().name(), field.fieldName(), true)));
		create();
	}

	void createMasterDetail(final JArchLogicMasterDetail jArchLogicMasterDetail) { 
		if (isFileExistsClientOrWeb(fileDataAction)) {
			return;
		}
		Arrays.stream(jArchLogicMasterDetail.details()).forEach(d -> dataDetails.add(getNameNoCharEspecial(d.name())));
		Arrays.stream(jArchLogicMasterDetail.master().fields())
			.filter(field -> FieldType.BINARY.equals(field.type()))
			.forEach(field -> binarys.add(new BynaryFile(jArchLogicMasterDetail.master().name(), field.fieldName(), true)));
		Arrays.stream(jArchLogicMasterDetail.details())
			.forEach(detail -> 
				Arrays.stream(detail.fields())
				.filter(field -> FieldType.BINARY.equals(field.type()))
				.forEach(field -> binarys.add(new BynaryFile(detail.name(), field.fieldName(), false))));
		create();
	}

	public void createMasterDetailSubDetail(final JArchLogicMasterSubDetail jArchLogicMasterSubDetail) {
		if (isFileExistsClientOrWeb(fileDataAction)) {
			return;
		}
		// Details and their sub-details are flattened into one set, so the generated class injects
		// a DataDetail for every level alike.
		Arrays.stream(jArchLogicMasterSubDetail.details()).forEach(d -> {
			dataDetails.add(getNameNoCharEspecial(d.name()));
			Arrays.stream(d.subDetails()).forEach(sd -> dataDetails.add(getNameNoCharEspecial(sd.name())));
		});
		Arrays.stream(jArchLogicMasterSubDetail.master().fields())
			.filter(field -> FieldType.BINARY.equals(field.type()))
			.forEach(field -> binarys.add(new BynaryFile(jArchLogicMasterSubDetail.master().name(), field.fieldName(), true)));
		Arrays.stream(jArchLogicMasterSubDetail.details()).forEach(detail -> { 
			Arrays.stream(detail.fields())
			.filter(field -> FieldType.BINARY.equals(field.type()))
			.forEach(field -> binarys.add(new BynaryFile(detail.name(), field.fieldName(), false)));
			Arrays.stream(detail.subDetails()).forEach(subDetail -> 
				Arrays.stream(subDetail.fields())
				.filter(field -> FieldType.BINARY.equals(field.type()))
				.forEach(field -> binarys.add(new BynaryFile(subDetail.name(), field.fieldName(), false))));
		});
		create();
	}

	private void create() {
		final StringBuilder sbDataAction  = new StringBuilder();
		addCode(sbDataAction, "package " + namePackage + ";");
		addLineBlank(sbDataAction);
		addCode(sbDataAction, "import com.pelredex.annotation.ArchViewScoped;");
		addCode(sbDataAction, "import com.pelredex.crud.action.CrudDataAction;");
		// The imports are added only when they will be used, so a class without details or
		// binaries gets no unused imports.
		if (!dataDetails.isEmpty()) {
			addCode(sbDataAction, "import com.pelredex.crud.action.DataDetail;");
			addCode(sbDataAction, "import javax.inject.Inject;");
		}
		if (!binarys.isEmpty()) {
			addCode(sbDataAction, "import org.primefaces.event.FileUploadEvent;");
			addCode(sbDataAction, "import org.primefaces.model.UploadedFile;");
		}
		addLineBlank(sbDataAction);
		addCode(sbDataAction, "@ArchViewScoped");
		addCode(sbDataAction, "public class " + nomeSemCaracterEspecial + "DataAction extends CrudDataAction<" + nomeSemCaracterEspecial + "Entity, " + nomeSemCaracterEspecial + "Facade> {");
		addLineBlank(sbDataAction);
		// A detail named Item produces "@Inject private DataDetail<ItemEntity> dataDetailItem;".
		// HashSet order decides the order of members, so it can differ between runs.
		dataDetails.forEach(d -> addCode(sbDataAction, "\t@Inject \n\tprivate DataDetail<" + d +"Entity> dataDetail" + d + ";\n"));
		binarys.forEach(b  -> addCode(sbDataAction, b.getFieldInject()));
		addCode(sbDataAction, "\t@Override");
		addCode(sbDataAction, "\tpublic String getPageList() {");
		// If the lowercase name is "cliente", the generated method returns "clienteList.jsf".
		addCode(sbDataAction, "\t\treturn \"" + nomeSemCaracterEspecialMinusculo + "List.jsf\";");
		addCode(sbDataAction, "\t}");
		addLineBlank(sbDataAction);
		dataDetails.forEach(d -> addCode(sbDataAction, "\tpublic DataDetail<"+ d + "Entity> getDataDetail" + d+ "() {\n\t\treturn dataDetail" + d + ";\n\t}\n"));
		binarys.forEach(b  -> addCode(sbDataAction, b.getMethodGetterSetter()));
		addCode(sbDataAction, "}");
		// An IOException is only logged and not rethrown, so processing goes on without the
		// generated file.
		try {
			FileUtils.save(fileDataAction, sbDataAction.toString());
		} catch (IOException e) {
			LogUtils.generate(e);
		}		
	} 
}
