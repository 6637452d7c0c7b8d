/*
 * Generates JPA entity source files from annotation values read during annotation processing. Each
 * of the three constructors stores one layout annotation (plain CRUD, master with details, or
 * master with details and sub-details), copies its sub-package, secret and exclusion-logic flags,
 * and prepares the target package and folder. create() then walks the levels in order: master,
 * each detail, and each detail's sub-details. For every level, loadImportsFieldsGetsSetsEnums
 * refills the four shared instance collections, saveEntity writes the class text from them, and
 * saveEnums emits enum and converter files for enum-typed fields. The collections are reused and
 * cleared for each entity, so they must be loaded immediately before each saveEntity call.
 */
package com.pelredex.apt.generate.annotation;

import com.pelredex.annotation.JArchDetail;
import com.pelredex.annotation.JArchDetailSubDetail;
import com.pelredex.annotation.JArchLogicCrud;
import com.pelredex.annotation.JArchLogicMasterDetail;
import com.pelredex.annotation.JArchLogicMasterSubDetail;
import com.pelredex.annotation.JArchSubDetail;
import com.pelredex.apt.generate.FieldForm;
import com.pelredex.type.FieldType;
import com.pelredex.util.FileUtils;
import com.pelredex.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.lang.model.element.Element;

final class Entity {

	private final String STRING = "String";
	private Element element;
	/**
	 * Only one of these three layout annotations is set per instance, and create() tests them in
	 * this order.
	 */
	private JArchLogicCrud jArchLogicCrud;
	private JArchLogicMasterDetail jArchLogicMasterDetail;
	private JArchLogicMasterSubDetail jArchLogicMasterSubDetail;
	private String nameSubPackage;
	private boolean secret;
	private boolean exclusionLogic;
	private File folder;
	private String namePackage;
	/**
	 * Shared across all entities written by one instance and cleared before each entity. Being a
	 * HashSet, it drops repeated import lines, and the generated imports appear in hash order
	 * rather than insertion order.
	 */
	private Set<String> imports = new HashSet<>();
	private List<String> fields = new ArrayList<>();
	private List<String> getSets = new ArrayList<>();
	private List<String> getSetEnums = new ArrayList<>();

	/**
	 * Constructors only record state; no file is written until create() is called.
	 */
	Entity(Element element, JArchLogicCrud jArchLogicCrud) {
		this.element = element;
		this.jArchLogicCrud = jArchLogicCrud;
		this.nameSubPackage = jArchLogicCrud.nameSubPackage();
		this.secret = jArchLogicCrud.secret();
		this.exclusionLogic = jArchLogicCrud.exclusionLogic();
		preparaAmbiente();
	}

	Entity(Element element, JArchLogicMasterDetail jArchLogicMasterDetail) {
		this.element = element;
		this.jArchLogicMasterDetail = jArchLogicMasterDetail;
		this.nameSubPackage = jArchLogicMasterDetail.nameSubPackage();
		this.secret = jArchLogicMasterDetail.secret();
		this.exclusionLogic = jArchLogicMasterDetail.exclusionLogic();
		preparaAmbiente();
	}

	Entity(Element element, JArchLogicMasterSubDetail jArchLogicMasterSubDetail) {
		this.element = element;
		this.jArchLogicMasterSubDetail = jArchLogicMasterSubDetail;
		this.nameSubPackage = jArchLogicMasterSubDetail.nameSubPackage();
		this.secret = jArchLogicMasterSubDetail.secret();
		this.exclusionLogic = jArchLogicMasterSubDetail.exclusionLogic();
		preparaAmbiente();
	}

	/**
	 * Chooses the branch by whichever layout annotation is non-null. The CRUD branch passes "" as
	 * master name and the others pass null for the master entity; both mean "no master" to the
	 * null-or-empty checks further down.
	 */
	void create() {

		if (jArchLogicCrud != null) {

			// A CRUD layout yields one entity with no master relation and no detail collections,
			// followed by its enum files.
			List<FieldForm> fieldForms = Utils.getListFieldForm(jArchLogicCrud.master().fields());
			loadImportsFieldsGetsSetsEnums(fieldForms, imports, fields, getSets, getSetEnums);
			saveEntity(jArchLogicCrud.master().name(), jArchLogicCrud.master().tableName(),
					imports, fields, getSets, getSetEnums, "", new ArrayList<>());
			saveEnums(fieldForms);

		} else if (jArchLogicMasterDetail != null) {

			List<FieldForm> fieldForms = Utils.getListFieldForm(jArchLogicMasterDetail.master().fields());
			loadImportsFieldsGetsSetsEnums(fieldForms, imports, fields, getSets, getSetEnums);
			// The master receives the names of all details, so for details A and B it gets
			// collections for A and B, while each detail later gets a many-to-one back to the
			// master.
			saveEntity(jArchLogicMasterDetail.master().name(), jArchLogicMasterDetail.master().tableName(),
					imports, fields, getSets, getSetEnums, null,
					Arrays.stream(jArchLogicMasterDetail.details()).map(JArchDetail::name).collect(Collectors.toList()));
			saveEnums(fieldForms);

			// Each detail passes the master's name as its master and an empty detail list, so it
			// gets a back-reference but no collection fields.
			for (int i = 0; i < jArchLogicMasterDetail.details().length; i ++) {
				fieldForms = Utils.getListFieldForm(jArchLogicMasterDetail.details()[i].fields());
				loadImportsFieldsGetsSetsEnums(fieldForms, imports, fields, getSets, getSetEnums);
				saveEntity(jArchLogicMasterDetail.details()[i].name(), jArchLogicMasterDetail.details()[i].tableName(),
						imports, fields, getSets, getSetEnums, jArchLogicMasterDetail.master().name(),
						new ArrayList<>());
				saveEnums(fieldForms);
			}

		} else if (jArchLogicMasterSubDetail != null) {

			List<FieldForm> fieldForms = Utils.getListFieldForm(jArchLogicMasterSubDetail.master().fields());
			loadImportsFieldsGetsSetsEnums(fieldForms, imports, fields, getSets, getSetEnums);
			// Same master step as the two-level layout, with detail names taken from the
			// sub-detail-capable detail annotations.
			saveEntity(jArchLogicMasterSubDetail.master().name(), jArchLogicMasterSubDetail.master().tableName(),
					imports, fields, getSets, getSetEnums, null,
					Arrays.stream(jArchLogicMasterSubDetail.details()).map(JArchDetailSubDetail::name).collect(Collectors.toList()));
			saveEnums(fieldForms);

			for (int i = 0; i < jArchLogicMasterSubDetail.details().length; i ++) {
				fieldForms = Utils.getListFieldForm(jArchLogicMasterSubDetail.details()[i].fields());
				loadImportsFieldsGetsSetsEnums(fieldForms, imports, fields, getSets, getSetEnums);
				// A detail in this layout is both a child of the master and a parent of its own
				// sub-details, so it receives both a master name and a list of sub-detail names.
				saveEntity(jArchLogicMasterSubDetail.details()[i].name(), jArchLogicMasterSubDetail.details()[i].tableName(),
						imports, fields, getSets, getSetEnums, jArchLogicMasterSubDetail.master().name(),
						Arrays.stream(jArchLogicMasterSubDetail.details()[i].subDetails()).map(JArchSubDetail::name).collect(Collectors.toList()));
				saveEnums(fieldForms);

				// Sub-details name their enclosing detail, not the top master, as their master,
				// and get no collections of their own.
				for (int j = 0; j < jArchLogicMasterSubDetail.details()[i].subDetails().length; j ++) {
					fieldForms = Utils.getListFieldForm(jArchLogicMasterSubDetail.details()[i].subDetails()[j].fields());
					loadImportsFieldsGetsSetsEnums(fieldForms, imports, fields, getSets, getSetEnums);
					saveEntity(jArchLogicMasterSubDetail.details()[i].subDetails()[j].name(), jArchLogicMasterSubDetail.details()[i].subDetails()[j].tableName(),
							imports, fields, getSets, getSetEnums, jArchLogicMasterSubDetail.details()[i].name(),
							new ArrayList<>());
					saveEnums(fieldForms);
				}
			}
		}
	}

	/**
	 * Builds the full class text for one entity and writes it as the sanitized name plus
	 * "Entity.java" in the source folder. If that file already exists, the method returns before
	 * generating anything, so existing entity files are never overwritten.
	 */
	private void saveEntity(String name, String tableName, Set<String> imports, List<String> fields,
			List<String> getSets, List<String> getSetEnums, String nameMaster, List<String> details) {

		String nomeSemCaracterEspecial = Utils.getNomeSemCaracterEspecial(name);
		String nomeSemCaracterEspecialMinusculo = Utils.getNomeSemCaracterEspecialMinusculo(name);

		File entity = new File(Utils.getPathSource(element, nameSubPackage)
				+ nomeSemCaracterEspecial + "Entity.java");

		if (entity.exists()) {
			return;
		}

		String nameMasterSemCaracterEspecial = Utils.getNomeSemCaracterEspecial(nameMaster);
		String nameMasterSemCaracterEspecialMinusculo = Utils.getNomeSemCaracterEspecialMinusculo(nameMaster);

		// With a sanitized name of "Pedido", the generator is "PedidoIdSequence"; the same string
		// links the @SequenceGenerator and the @GeneratedValue on the id.
		String nomeSequenceGenerator = nomeSemCaracterEspecial + "IdSequence";

		StringBuilder sbEntity = new StringBuilder();
		// Must run before the imports are printed below, because it adds the fixed JPA imports
		// into the same set that was filled with the field-specific ones.
		addImports(imports, nameMaster, details);
		Utils.addCode(sbEntity, "package " + namePackage + ";");
		Utils.addLineBlank(sbEntity);
		imports.forEach(imp -> Utils.addCode(sbEntity, imp));
		Utils.addLineBlank(sbEntity);
		if (secret) {
			Utils.addCode(sbEntity,"@ArchConfidential");
		}
		if (exclusionLogic) {
			Utils.addCode(sbEntity,"@Where(clause = Constant.WHERE_LOGIC_EXCLUSION)\n");
		}
		Utils.addCode(sbEntity,"@Audited");
		Utils.addCode(sbEntity,"@Table(name = \"" + tableName + "\")");
		Utils.addCode(sbEntity,"@Entity(name = \"" + nomeSemCaracterEspecialMinusculo + "\")");
		// Both the sequence name here and the id column name below are derived from the table name
		// through Utils.
		Utils.addCode(sbEntity,"@SequenceGenerator(name = \"" + nomeSequenceGenerator + "\", sequenceName = \"" + Utils.nameSequence(tableName) + "\", allocationSize = 1)");
		Utils.addCode(sbEntity,"public class " + nomeSemCaracterEspecial + "Entity extends CrudMultiTenantEntity {");
		Utils.addLineBlank(sbEntity);
		Utils.addCode(sbEntity,"	@Id");
		Utils.addCode(sbEntity,"	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = \"" + nomeSequenceGenerator + "\")");
		Utils.addCode(sbEntity,"	@Column(name = \"" + Utils.nameIdColumn(tableName) + "\")");
		Utils.addCode(sbEntity,"	private Long id;");
		// The master reference field is emitted right after the id, and its accessors are emitted
		// right after the id accessors, so the two guarded blocks stay paired.
		configureRelationMaster(nameMaster, nameMasterSemCaracterEspecial, nameMasterSemCaracterEspecialMinusculo, sbEntity);
		Utils.addLineBlank(sbEntity);			
		fields.forEach(f -> {
			Utils.addCode(sbEntity, f);
			Utils.addLineBlank(sbEntity);
		});
		// For each detail, a Set field named "lista" plus the detail's sanitized name is emitted.
		// mappedBy uses this entity's lowercase sanitized name, which matches the field the detail
		// receives from configureRelationMaster because both derive from the same master name.
		details.forEach(d -> {
			Utils.addCode(sbEntity,"	@OneToMany(cascade = CascadeType.ALL, mappedBy = \"" + nomeSemCaracterEspecialMinusculo +
					"\", orphanRemoval = true)\n	@ArchValidRequired(\"label." + Utils.getNomeSemCaracterEspecialMinusculo(d) + "\") \n" +
					"	@ArchNoCloneId\n" +
					"	@Filter(name = Constant.TENANT)\n" +
					(exclusionLogic ? "	@Where(clause = Constant.WHERE_LOGIC_EXCLUSION)\n" : "") +
					"	private Set<" + Utils.getNomeSemCaracterEspecial(d) + "Entity> lista" +
					Utils.getNomeSemCaracterEspecial(d) + ";");
			Utils.addLineBlank(sbEntity);
		});
		Utils.addCode(sbEntity,"	@Override");
		Utils.addCode(sbEntity,"	public Long getId() {");
		Utils.addCode(sbEntity,"		return id;");
		Utils.addCode(sbEntity,"	}");
		Utils.addLineBlank(sbEntity);
		Utils.addCode(sbEntity,"	@Override");
		Utils.addCode(sbEntity,"	public void setId(Long id) {");
		Utils.addCode(sbEntity,"		this.id = id;");
		Utils.addCode(sbEntity,"	}");
		Utils.addLineBlank(sbEntity);

		configureGetSetRelationMaster(nameMaster, nameMasterSemCaracterEspecial, nameMasterSemCaracterEspecialMinusculo, sbEntity);
		getSets.forEach(getSet -> {
			Utils.addCode(sbEntity,getSet);
			Utils.addLineBlank(sbEntity);
		});
		// Accessor pair for each detail collection, using the same name pattern as the field
		// above.
		details.forEach(detail -> {
			Utils.addCode(sbEntity, "	public Set<" + Utils.getNomeSemCaracterEspecial(detail) +
					"Entity> getLista" + Utils.getNomeSemCaracterEspecial(detail) + "() {\n" +
					"		return lista" + Utils.getNomeSemCaracterEspecial(detail) + "; \n" +
					"	}\n" +
					"\n" +
					"	public void setLista" + Utils.getNomeSemCaracterEspecial(detail) +
					"(Set<" + Utils.getNomeSemCaracterEspecial(detail) + "Entity> lista"
					+ Utils.getNomeSemCaracterEspecial(detail) + ") { \n" +
					"		this.lista" + Utils.getNomeSemCaracterEspecial(detail) + " = lista"
					+ Utils.getNomeSemCaracterEspecial(detail) + "; \n" +
					"	}");
		});
		Utils.addLineBlank(sbEntity);
		// Enum helper methods are appended last, after all plain accessors.
		getSetEnums.forEach(getSetEnum -> Utils.addCode(sbEntity,getSetEnum));
		Utils.addCode(sbEntity,"}");

		// A write failure is logged and swallowed, so create() continues with the remaining
		// entities.
		try {
			FileUtils.save(entity, sbEntity.toString());
		} catch (IOException e) {
			LogUtils.generate( e);
		}
	}

	/**
	 * Uses the same guard as configureRelationMaster; the field and its accessors must appear
	 * together or the generated class would not compile.
	 */
	private void configureGetSetRelationMaster(String nameMaster, String nameMasterSemCaracterEspecial,
			String nameMasterSemCaracterEspecialMinusculo, StringBuilder sbEntity) {
		if (nameMaster != null && !nameMaster.isEmpty()) {
			Utils.addCode(sbEntity, 	"	public " + nameMasterSemCaracterEspecial + "Entity get" + nameMasterSemCaracterEspecial + "() {");
			Utils.addCode(sbEntity,"		return " + nameMasterSemCaracterEspecialMinusculo + ";");
			Utils.addCode(sbEntity,"	}");
			Utils.addLineBlank(sbEntity);
			Utils.addCode(sbEntity,"	public void set" + nameMasterSemCaracterEspecial + "(" + nameMasterSemCaracterEspecial + "Entity" + " "
					+ nameMasterSemCaracterEspecialMinusculo + ") {");
			Utils.addCode(sbEntity,"		this." + nameMasterSemCaracterEspecialMinusculo + " = " + nameMasterSemCaracterEspecialMinusculo + ";");
			Utils.addCode(sbEntity,"	}");
			Utils.addLineBlank(sbEntity);
		}
	}

	/**
	 * Adds the many-to-one field pointing at the master, joined on a column named "id_" plus the
	 * master's lowercase sanitized name.
	 */
	private void configureRelationMaster(String nameMaster, String nameMasterSemCaracterEspecial, String nameMasterSemCaracterEspecialMinusculo,
			StringBuilder sbEntity) {
		if (nameMaster != null && !nameMaster.isEmpty()) {
			Utils.addLineBlank(sbEntity);
			Utils.addCode(sbEntity, "	@ManyToOne");
			Utils.addCode(sbEntity, "	@JoinColumn(name=\"id_" + nameMasterSemCaracterEspecialMinusculo + "\")");
			Utils.addCode(sbEntity, "	@Filter(name = Constant.TENANT)");
			Utils.addCode(sbEntity, "	private " + nameMasterSemCaracterEspecial + "Entity " + nameMasterSemCaracterEspecialMinusculo + ";");
		}
	}	

	/**
	 * Adds imports needed by the class skeleton and by the optional blocks saveEntity emits.
	 * Constant and Filter are added by several branches; the set keeps only one copy of each. When
	 * there is no master, java.util.Set is imported even if there are no details.
	 */
	private void addImports(Set<String> imports, String nameMaster, List<String> details) {
		imports.add("import javax.persistence.Column;");
		imports.add("import javax.persistence.Entity;");
		imports.add("import javax.persistence.GeneratedValue;");
		imports.add("import javax.persistence.GenerationType;");
		imports.add("import javax.persistence.Id;");
		imports.add("import javax.persistence.SequenceGenerator;");
		imports.add("import javax.persistence.Table;");
		imports.add("import org.hibernate.envers.Audited;");
		imports.add("import com.pelredex.crud.entity.CrudMultiTenantEntity;");
		if (!details.isEmpty()) {
			imports.add("import javax.persistence.OneToMany;");
			imports.add("import com.pelredex.annotation.ArchNoCloneId;");
			imports.add("import com.pelredex.annotation.ArchValidRequired;");
			imports.add("import com.pelredex.constant.Constant;");
			imports.add("import org.hibernate.annotations.Filter;");
			imports.add("import javax.persistence.CascadeType;");
			imports.add("import java.util.Set;");
		}
		if (nameMaster != null && !nameMaster.isEmpty()) {
			imports.add("import javax.persistence.JoinColumn;");
			imports.add("import javax.persistence.ManyToOne;");
			imports.add("import com.pelredex.constant.Constant;");
			imports.add("import org.hibernate.annotations.Filter;");
		} else {
			imports.add("import java.util.Set;");
		}
		// Needed both by the class-level @Where and by the @Where that saveEntity and
		// loadImportsFieldsGetsSetsEnums place on relations.
		if (exclusionLogic) {
			imports.add("import com.pelredex.constant.Constant;");
			imports.add("import org.hibernate.annotations.Where;");
		}
		if (secret) {
			imports.add("import com.pelredex.annotation.ArchConfidential;");
		}
	}

	private void loadImportsFieldsGetsSetsEnums(List<FieldForm> fieldForms,
			Set<String> imports, List<String> fields, List<String> getSets, List<String> getSetEnums) {

		imports.clear();
		fields.clear();
		getSets.clear();
		getSetEnums.clear();

		for (FieldForm campoForm : fieldForms) {

			final String atributoPrimeiroMaisculo = campoForm.getAtributoPrimeiroLetraMaiusculo();
			String definicaoAtributo = "";
			// Always "get", so Boolean fields also get a getX accessor rather than isX.
			String getIs = "get";

			// ENTIDADE fields get no @Column; their mapping is the @OneToOne/@JoinColumn block
			// added further down.
			if (!campoForm.getTipo().equals(FieldType.ENTIDADE)) {
				definicaoAtributo += "	@Column(name = \"" + campoForm.getCampoTabela() + "\"";
				if (campoForm.isObrigatorio()) {
					definicaoAtributo += ", nullable = false";
				}
				// The length attribute is added only when the field type reports a positive column
				// size.
				if (campoForm.getTipo().getSizeColumnDatabase() > 0) {
					definicaoAtributo += ", length = " + campoForm.getTipo().getSizeColumnDatabase();
				}
				if (campoForm.getTipo() == FieldType.NUMERO
						|| campoForm.getTipo() == FieldType.QUANTIDADE
						|| campoForm.getTipo() == FieldType.SEQUENCIAL) {
					definicaoAtributo += ", precision = 8";
				} else if (campoForm.getTipo() == FieldType.TAXA
						|| campoForm.getTipo() == FieldType.VALOR
						|| campoForm.getTipo() == FieldType.PERCENTUAL) {
					definicaoAtributo += ", scale = 2, precision = 12";
				}
				definicaoAtributo += ")" + "\n";
			}

			final String tipo;

			// Enum fields use the attribute name with its first letter upper-cased plus "Type", so
			// "status" becomes StatusType. addGetSetEnum, and the Enum and ConverterJpa generators
			// it pairs with, depend on the same naming. Collection is imported for the helper that
			// addGetSetEnum emits.
			if (campoForm.getTipo().isEnum()) {
				imports.add("import java.util.Collection;");
				tipo = campoForm.getAtributo().substring(0, 1).toUpperCase() + campoForm.getAtributo().substring(1) + "Type";
			} else if (campoForm.getTipo().equals(FieldType.COMPETENCIA)) {
				tipo = "Integer";
			} else if (campoForm.getTipo().equals(FieldType.BINARIO)) { 
				tipo = "byte[]";
				definicaoAtributo += "	@Lob" + "\n";
				definicaoAtributo += "	@Basic(fetch = FetchType.LAZY)" + "\n";
				imports.add("import javax.persistence.Lob;");
				imports.add("import javax.persistence.Basic;");
				imports.add("import javax.persistence.FetchType;");
			} else if (campoForm.getTipo().equals(FieldType.DATA)) { 
				tipo = "LocalDate";
				imports.add("import com.pelredex.jpa.converter.LocalDateJpaConverter;");
				imports.add("import javax.persistence.Convert;");
				imports.add("import java.time.LocalDate;");
				definicaoAtributo += "	@Convert(converter = LocalDateJpaConverter.class)" + "\n";
			} else if (campoForm.getTipo().equals(FieldType.DATA_HORA)) {
				tipo = "LocalDateTime";
				imports.add("import com.pelredex.jpa.converter.LocalDateTimeJpaConverter;");
				imports.add("import javax.persistence.Convert;");
				imports.add("import java.time.LocalDateTime;");
				definicaoAtributo += "	@Convert(converter = LocalDateTimeJpaConverter.class)" + "\n";
			} else if (campoForm.getTipo().equals(FieldType.VALOR)
					|| campoForm.getTipo().equals(FieldType.TAXA)
					|| campoForm.getTipo().equals(FieldType.PERCENTUAL)) {
				tipo = "BigDecimal";
				imports.add("import java.math.BigDecimal;");
			} else if (campoForm.getTipo().equals(FieldType.QUANTIDADE)
					|| campoForm.getTipo().equals(FieldType.SEQUENCIAL)
					|| campoForm.getTipo().equals(FieldType.NUMERO)) {
				tipo = "Long";
			} else if (campoForm.getTipo().equals(FieldType.CNPJ)) { 
				imports.add("import com.pelredex.annotation.ArchValidCnpj;");
				tipo = STRING;
				definicaoAtributo += "	@ArchValidCnpj" + "\n";
			} else if (campoForm.getTipo().equals(FieldType.CNPJ_BASE)) { 
				imports.add("import com.pelredex.annotation.ArchValidCnpjBase;");
				tipo = STRING;
				definicaoAtributo += "	@ArchValidCnpjBase" + "\n";
			} else if (campoForm.getTipo().equals(FieldType.CPF)) { 
				imports.add("import com.pelredex.annotation.ArchValidCpf;");
				tipo = STRING;
				definicaoAtributo += "	@ArchValidCpf" + "\n";
			} else if (campoForm.getTipo().equals(FieldType.CPFCNPJ)) { 
				imports.add("import com.pelredex.annotation.ArchValidCpfCnpj;");
				tipo = STRING;
				definicaoAtributo += "	@ArchValidCpfCnpj" + "\n";
			} else if (campoForm.getTipo().equals(FieldType.TELEFONE)  
					|| campoForm.getTipo().equals(FieldType.CELULAR)) {  
				imports.add("import com.pelredex.annotation.ArchValidPhone;");
				tipo = STRING;
				definicaoAtributo += "	@ArchValidPhone" + "\n";
			} else if (campoForm.getTipo().equals(FieldType.BOOLEAN)) {
				imports.add("import com.pelredex.jpa.converter.br.BooleanSNJpaConverter;");
				imports.add("import javax.persistence.Convert;");
				tipo = "Boolean";
				definicaoAtributo += "	@Convert(converter = BooleanSNJpaConverter.class)" + "\n";
			} else if (campoForm.getTipo().equals(FieldType.EMAIL)) {
				imports.add("import com.pelredex.annotation.ArchValidEmail;");
				tipo = STRING;
				definicaoAtributo += "	@ArchValidEmail" + "\n";
			} else if (campoForm.getTipo().equals(FieldType.SENHA)) {
				tipo = STRING;
			} else if (campoForm.getTipo().equals(FieldType.ENTIDADE)) {
				imports.add("import javax.persistence.OneToOne;");
				tipo = campoForm.getAtributo().substring(0, 1).toUpperCase() + campoForm.getAtributo().substring(1)
				+ "Entity";
			} else {
				tipo = STRING;
			}

			// The validation message key comes from the field's bundle code.
			if (campoForm.isObrigatorio()) {
				imports.add("import com.pelredex.annotation.ArchValidRequired;");
				definicaoAtributo += "	@ArchValidRequired(\"" + campoForm.getBundleCodigoJava() + "\")" + "\n";
			}

			// @Size is added only when the Java type is String and the column size is positive; a
			// String field with size 100 gets @Size(max = 100) with the shared max-size message
			// key.
			if (campoForm.getTipo().getSizeColumnDatabase() > 0
					&& tipo.equals(STRING)) {
				imports.add("import javax.validation.constraints.Size;");
				definicaoAtributo += "	@Size(max = " + campoForm.getTipo().getSizeColumnDatabase() +
						", message = \"{message.maxSizeExceeded}\")" + "\n";
			}

			// The reference is joined on the field's table column, filtered by tenant, and also
			// gets the exclusion @Where when exclusion logic is enabled.
			if (campoForm.getTipo().equals(FieldType.ENTIDADE)) {
				imports.add("import javax.persistence.JoinColumn;");
				imports.add("import com.pelredex.constant.Constant;");
				imports.add("import org.hibernate.annotations.Filter;");
				definicaoAtributo += "	@OneToOne" + "\n";
				definicaoAtributo += "	@JoinColumn(name = \"" + campoForm.getCampoTabela() + "\")" + "\n";
				definicaoAtributo += "	@Filter(name = Constant.TENANT)" + "\n";
				definicaoAtributo += (exclusionLogic ? "	@Where(clause = Constant.WHERE_LOGIC_EXCLUSION)\n" : "");
			}

			definicaoAtributo += "	private " + tipo + " " + campoForm.getAtributo() + ";";

			fields.add(definicaoAtributo);

			// The accessor pair uses the attribute with its first letter capitalized, as supplied
			// by FieldForm, for both getter and setter names.
			String getSet = "	public " + tipo + " " + getIs + atributoPrimeiroMaisculo + "() {\n" +
					"	   return " + campoForm.getAtributo() + ";\n" +
					"	}\n" +
					"\n" +
					"	public void set" + atributoPrimeiroMaisculo + "(" + tipo + " " + campoForm.getAtributo() + ") {\n" +
					"	   this." + campoForm.getAtributo() + " = " + campoForm.getAtributo() + ";\n" +
					"	}";

			getSets.add(getSet);

			addGetSetEnum(getSetEnums, campoForm);
		}
	}

	/**
	 * For enum fields, emits getXs(), which returns the enum's getCollection(), and
	 * getXDescricao(), which returns an empty string when the value is null and the enum's
	 * description otherwise.
	 */
	private void addGetSetEnum(List<String> getSetEnums, FieldForm campoForm) {
		if (campoForm.getTipo().isEnum()) {
			final String nomeEnum = campoForm.getAtributo().substring(0, 1).toUpperCase()
					+ campoForm.getAtributo().substring(1) + "Type";
			getSetEnums.add("	public Collection<" + nomeEnum + "> get" + campoForm.getAtributoPrimeiroLetraMaiusculo() + "s() {\n" +
					"	   return " + nomeEnum + ".getCollection();" + "\n" +
					"	}" + "\n" +
					"\n" +
					"	public " + STRING + " get" + campoForm.getAtributoPrimeiroLetraMaiusculo() + "Descricao() {" + "\n" +
					"	   return " + campoForm.getAtributo() + " == null ? \"\" : " +
					campoForm.getAtributo() + ".getDescricao();" + "\n" +
					"	}");
		}
	}

	/**
	 * For each enum field of the entity just written, generates the enum type and its JPA
	 * converter into the same folder and package as the entity.
	 */
	private void saveEnums(List<FieldForm> fieldForms) {
		fieldForms.stream()
		.filter(f -> f.getTipo().isEnum())
		.forEach(fieldForm -> {
			Enum.create(folder, namePackage, fieldForm);
			ConverterJpa.create(folder, namePackage, fieldForm);
		});
	}

	/**
	 * Computes the target package and source folder from the annotated element and sub-package.
	 * File.mkdir creates only the final directory, not any missing parent directories.
	 */
	private void preparaAmbiente() {
		namePackage = Utils.getPackage(element, nameSubPackage);
		folder = new File(Utils.getPathSource(element, nameSubPackage));
		if (!folder.exists()) {
			folder.mkdir();
		}
	}
}
