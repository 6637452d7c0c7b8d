/*
 * Builds the source of a package-info.java file for a generated sub-package from one of three
 * annotation shapes (CRUD, master-detail, master-detail-subdetail) and writes it only if the file
 * does not exist yet. Each constructor stores its annotation and calls configure, which works out
 * the package name and the target file and creates the folder. create() walks the master, every
 * detail and every sub-detail, collecting an @ArchSearchTab block and @ArchColumnDataTable lines
 * for each, and then adds the package declaration and imports. searchFields sets a flag that
 * create reads afterwards to decide on the combobox import, so the blocks must be built before the
 * imports.
 */
package com.pelredex.apt.generate.annotation;

import com.pelredex.annotation.JArchLogicCrud;
import com.pelredex.annotation.JArchLogicMasterDetail;
import com.pelredex.annotation.JArchLogicMasterSubDetail;
import com.pelredex.apt.generate.FieldForm;
import com.pelredex.util.FileUtils;
import com.pelredex.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.lang.model.element.Element;

/**
 * <p>
 * Classe responsável por gerar o arquivo package-info.java e suas respectivas
 * referências aos ArchSearchTabs e ArchColumnDataTables.
 * <p/>
 */
final class PackageInfo {

	private JArchLogicCrud jArchLogicCrud;
	private JArchLogicMasterDetail jArchLogicMasterDetail;
	private JArchLogicMasterSubDetail jArchLogicMasterSubDetail;
	private File filePackageInfo;
	/**
	 * Appended right after the entity name, giving e.g. "ClienteEntity.class, " before the next
	 * attribute.
	 */
	private final String DOT_CLASS = ".class, ";
	/**
	 * Only ever set to true, by searchFields when it meets an enum field; create reads it after
	 * every block has been built.
	 */
	private boolean importArchSearchFieldCombobox;
	private String namePackage;
	
	
	/**
	 * Only the annotation passed in is stored, so the other two annotation fields stay null and
	 * create picks its branch from that.
	 */
	PackageInfo(final Element element, final JArchLogicCrud jArchLogicCrud){
		this.jArchLogicCrud = jArchLogicCrud;
		this.configure(element, jArchLogicCrud.nameSubPackage());
	}
	
	PackageInfo(final Element element, final JArchLogicMasterDetail jArchLogicMasterDetail){
		this.jArchLogicMasterDetail = jArchLogicMasterDetail;
		this.configure(element, jArchLogicMasterDetail.nameSubPackage());
	}
	
	PackageInfo(final Element element, final JArchLogicMasterSubDetail jArchLogicMasterSubDetail){
		this.jArchLogicMasterSubDetail = jArchLogicMasterSubDetail;
		this.configure(element, jArchLogicMasterSubDetail.nameSubPackage());
	}
	
	/**
	 * Gera o arquivo package-info.java, caso ele ainda não exista.
	 */
	void create(){
		
		// An existing package-info.java is never overwritten, so any hand edits to it survive
		// later runs.
		if(this.filePackageInfo.exists()){
			return;
		}
		
		final StringBuilder sbPackageInfo = new StringBuilder();
		
		if(jArchLogicCrud != null){
			// Each block goes through addCode, which appends a newline, so an empty result from
			// searchFields or columnsDataTable still leaves a blank line.
			Utils.addCode(sbPackageInfo, this.searchFields(jArchLogicCrud.master().name(), Utils.getListFieldForm(jArchLogicCrud.master().fields())));
			Utils.addCode(sbPackageInfo, this.columnsDataTable(jArchLogicCrud.master().name(), Utils.getListFieldForm(jArchLogicCrud.master().fields())));
		}
		
		if(jArchLogicMasterDetail != null){
			Utils.addCode(sbPackageInfo, this.searchFields(jArchLogicMasterDetail.master().name(), Utils.getListFieldForm(jArchLogicMasterDetail.master().fields())));
			Utils.addCode(sbPackageInfo, this.columnsDataTable(jArchLogicMasterDetail.master().name(), Utils.getListFieldForm(jArchLogicMasterDetail.master().fields())));
			
			// Details are handled in array order, each one's search tab followed by its columns,
			// after the master's.
			Arrays.stream(jArchLogicMasterDetail.details()).forEach(d -> {
				Utils.addCode(sbPackageInfo, this.searchFields(d.name(), Utils.getListFieldForm(d.fields())));
				Utils.addCode(sbPackageInfo, this.columnsDataTable(d.name(), Utils.getListFieldForm(d.fields())));
			});
			
		}
		
		if(jArchLogicMasterSubDetail != null){
			Utils.addCode(sbPackageInfo, this.searchFields(jArchLogicMasterSubDetail.master().name(), Utils.getListFieldForm(jArchLogicMasterSubDetail.master().fields())));
			Utils.addCode(sbPackageInfo, this.columnsDataTable(jArchLogicMasterSubDetail.master().name(), Utils.getListFieldForm(jArchLogicMasterSubDetail.master().fields())));
			
			Arrays.stream(jArchLogicMasterSubDetail.details()).forEach(d -> {
				Utils.addCode(sbPackageInfo, this.searchFields(d.name(), Utils.getListFieldForm(d.fields())));
				Utils.addCode(sbPackageInfo, this.columnsDataTable(d.name(), Utils.getListFieldForm(d.fields())));
				
				Arrays.stream(d.subDetails()).forEach(s -> {
					Utils.addCode(sbPackageInfo, this.searchFields(s.name(), Utils.getListFieldForm(s.fields())));
					Utils.addCode(sbPackageInfo, this.columnsDataTable(s.name(), Utils.getListFieldForm(s.fields())));
				});
				
			});
			
		}
		
		// Package annotations have to come before the package declaration, so the collected blocks
		// go first and the package line and imports follow.
		Utils.addCode(sbPackageInfo, "package " + namePackage + ";");
		Utils.addCode(sbPackageInfo, "import com.pelredex.annotation.ArchColumnDataTable;");
		Utils.addCode(sbPackageInfo, "import com.pelredex.type.FieldType;");
		Utils.addCode(sbPackageInfo, "import com.pelredex.annotation.ArchSearchField;");
		
		// The flag is complete at this point because all searchFields calls for this file have
		// already run.
		if(importArchSearchFieldCombobox){
			Utils.addCode(sbPackageInfo, "import com.pelredex.annotation.ArchSearchFieldCombobox;");
		}
		
		Utils.addCode(sbPackageInfo, "import com.pelredex.annotation.ArchSearchTab;");
		
		// A failed write is only logged; create returns normally and no file is left behind for
		// the exists check.
		try {
			FileUtils.save(filePackageInfo, sbPackageInfo.toString());
		} catch (IOException e) {
			LogUtils.generate(e);
		}
		
	}
	
	
	
	private String searchFields(final String name, final List<FieldForm> fields){
		
		// With no searchable field, no @ArchSearchTab is produced for this entity at all.
		if(fields.stream().noneMatch(FieldForm::isPesquisa)){
			return "";
		}
		
		final String nameEntity = Utils.getNomeEntity(name);
		final StringBuilder searchFields = new StringBuilder();
		final StringBuilder searchComboFields = new StringBuilder();
		
		// Searchable fields are split by type: enum types become combobox entries, and all others
		// become plain search fields carrying their FieldType name.
		for (FieldForm campoForm : fields.stream().filter(FieldForm::isPesquisa).collect(Collectors.toList())) {
			
			if (campoForm.getTipo().isEnum()) {

				this.importArchSearchFieldCombobox = true;

				// For combobox entries the item list attribute is the attribute name plus "s"
				// (e.g. "status" gives "statuss"), and the label shown is "descricao"; a
				// spanSearch of 0 falls back to the type's own span.
				searchComboFields.append(new StringBuilder()
						.append("\t\t@ArchSearchFieldCombobox(clazzEntity = ")
						.append(nameEntity)
						.append(DOT_CLASS)
						.append("attribute = \"")
						.append(campoForm.getAtributo())
						.append("\", label = \"")
						.append(campoForm.getBundleCodigoJava())
						.append("\", attributeItems = \"")
						.append(campoForm.getAtributo())
						.append("s\", ")
						.append("attributeShow = \"descricao\", ")
						.append("row = ")
						.append(campoForm.getRowSearch())
						.append(", column = ")
						.append(campoForm.getColumnSearch())
						.append(", span = ")
						.append(campoForm.getSpanSearch() == 0 ? campoForm.getTipo().getSpan():campoForm.getSpanSearch())
						.append("), \n")
						.toString());

			} else {
				// Same shape as the combobox entry but with a type instead of item attributes; the
				// span fallback is identical.
				searchFields.append(new StringBuilder()
						.append("\t\t@ArchSearchField(clazzEntity = ")
						.append(nameEntity)
						.append(DOT_CLASS)
						.append("attribute = \"")
						.append(campoForm.getAtributo())
						.append("\", label = \"")
						.append(campoForm.getBundleCodigoJava())
						.append("\", type = FieldType.")
						.append(campoForm.getTipo())
						.append(", row = ")
						.append(campoForm.getRowSearch())
						.append(", column = ")
						.append(campoForm.getColumnSearch())
						.append(", span = ")
						.append(campoForm.getSpanSearch() == 0 ? campoForm.getTipo().getSpan():campoForm.getSpanSearch())
						.append("), \n")
						.toString());
			}

		}
		
		// E.g. a single text field named "nome" yields "@ArchSearchTab(order = 1,\n\tsearchFields
		// = {\n\t\t@ArchSearchField(... attribute = \"nome\" ...), \n\t})", and the combobox group
		// is omitted when empty.
		String archSearchTab = "@ArchSearchTab(order = 1";
		
		if(!searchFields.toString().isEmpty()){
			archSearchTab += ",\n\tsearchFields = {\n" + searchFields + "\t}";
		}
		
		if(!searchComboFields.toString().isEmpty()){
			archSearchTab += ",\n\tsearchFieldComboboxes = {\n" + searchComboFields + "\t}";
		}
		
		archSearchTab += ")";
		
		return archSearchTab;
	}
	
	/**
	 * Only fields marked for the grid become columns, and the result is empty when there are none;
	 * enum columns point at the attribute plus "Descricao", e.g. "status" becomes
	 * "statusDescricao".
	 */
	private String columnsDataTable(final String name, final List<FieldForm> campos){
		final String nameEntity = Utils.getNomeEntity(name);
		final StringBuilder result = new StringBuilder();
		
		for (FieldForm campoForm : campos) {
			
			if (campoForm.isGrid()) {
				String nomeAtributo;
				
				if(campoForm.getTipo().isEnum()){
					nomeAtributo = campoForm.getAtributo() + "Descricao";
				}else{
					nomeAtributo = campoForm.getAtributo();
				}
				
				result.append(new StringBuilder()
						.append("@ArchColumnDataTable(clazzEntity = ")
						.append(nameEntity)
						.append(DOT_CLASS)
						.append("attribute =\"")
						.append(nomeAtributo)
						.append("\", title = \"")
						.append(campoForm.getBundleCodigoJava())
						.append("\", width = ")
						.append(campoForm.getTamanho())
						.append(", type = FieldType.")
						.append(campoForm.getTipo())
						.append(")\n")
						.toString());
			}
			
		}
		
		return result.toString(); 
	}
	
	/**
	 * Both the package name and the folder come from Utils.getPathSource, which appends
	 * nameSubPackage and a trailing "/" to the folder of the annotated element's
	 * package-info.java.
	 */
	private void configure(Element element, String nameSubPackage){
		this.namePackage = Utils.getPackage(element, nameSubPackage);
		
		// mkdir creates only the last level, so the parent folder must already exist. A failure is
		// not reported. This is the source folder the file below is written into.
		final File folder = new File(Utils.getPathSource(element, nameSubPackage));
		
		if(!folder.exists()){
			folder.mkdir();
		}
		
		// The path already ends with "/", so this gives e.g. ".../cad/package-info.java".
		this.filePackageInfo = new File(Utils.getPathSource(element, nameSubPackage) + "package-info.java");
	}

}
