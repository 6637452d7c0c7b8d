/*
 * Runs the registered annotation processors end to end through the Javac helper. Each test writes
 * a package-info carrying @JArchLogic* annotations into a temporary project tree and runs javac
 * with -proc:only, so the processors write files but nothing is compiled. It then checks the
 * written sources, pages and bundle by substring, and parses each page as XML whose label targets
 * must exist. Tests that call assertCompiles reuse the same Javac, and so the same tree, out
 * folder and diagnostics, for a second javac run over every .java file under src/main/java.
 */
package com.pelredex.apt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.tools.Diagnostic;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * G1-G4: a package-info with @JArchLogic* compiled with the registered processors writes the
 * application's sources, pages and bundle keys; a second javac pass compiles what was written.
 */
public class GenerateFromAnnotationTest {

	private static final String IMPORTS = "\npackage com.app;\n\nimport com.pelredex.annotation.*;\nimport com.pelredex.type.FieldType;\n";

	/**
	 * Gives each test method its own root, deleted afterwards, so files written by one test can
	 * never be found by, or stop a write in, another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A checkout path with a "java/" above src/main/java. */
	private File root() {
		// Builds a new File each call but always the same path, so several Javac instances in one
		// test share one tree.
		return new File(folder.getRoot(), "java/app");
	}

	/**
	 * Generation pass: a failed javac run fails the test at once, with every diagnostic in the
	 * failure message.
	 */
	private Javac generate(final String annotations) throws Exception {
		final Javac javac = new Javac(root());
		// Only the package-info is passed in; -proc:only makes javac run the processors and stop,
		// so generated sources land on disk but are not compiled here.
		javac.compile(Collections.singletonList(javac.write("com/app/package-info.java", annotations + IMPORTS)), "-proc:only");
		assertTrue(javac.diagnostics.toString(), javac.success);
		return javac;
	}

	/** Second pass, processors on as in the example's build: everything under src/main/java compiles against the framework. */
	private static void assertCompiles(final Javac javac) throws Exception {
		// No options, so the processors run again; sources() now also returns what the first pass
		// wrote. Because the helper passes -s and -d both pointing at out, anything generated in
		// this pass lands in target/classes, not in src/main/java.
		javac.compile(javac.sources());
		// Only errors make the pass fail and are shown; warnings are allowed.
		assertTrue(javac.messages(Diagnostic.Kind.ERROR).toString(), javac.success);
	}

	/**
	 * Paths are relative to the com/app package folder under src/main/java.
	 */
	private static String read(final Javac javac, final String path) throws Exception {
		return Javac.read(new File(javac.java, "com/app/" + path));
	}

	/** The page is well-formed and each label's "for" names an id on the page. */
	private static String page(final Javac javac, final String path) throws Exception {
		// Turning off the Xerces load-external-dtd feature stops a DOCTYPE from pulling in an
		// external DTD while the page is parsed.
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// Only well-formedness is checked: parse throws on malformed markup and the test fails;
		// the result is discarded.
		factory.newDocumentBuilder().parse(javac.page(path));
		final String page = Javac.read(javac.page(path));
		// Captures every for="..." value; each must occur as id="..." somewhere in the text, for
		// example for="nome" needs id="nome". The match is on plain text, not on XML ids.
		final Matcher forId = Pattern.compile("for=\"([^\"]+)\"").matcher(page);
		while (forId.find()) {
			assertTrue(forId.group(1), page.contains("id=\"" + forId.group(1) + "\""));
		}
		// Returns the raw text for the caller's substring checks.
		return page;
	}

	@Test
	public void crudWritesAllFilesKeepsExistingOnesAndCompiles() throws Exception {
		new Javac(root()).write("com/app/cliente/ClienteFacade.java",
				"package com.app.cliente;\npublic class ClienteFacade extends com.pelredex.crud.facade.CrudFacade<ClienteEntity, IClienteManager> { /* mine */ }\n");

		// allowDelete = false is expected to show up as hideDelete="true" on the list page, and
		// the TIPO field situacao as a SituacaoType attribute, a JPA converter and a combobox
		// search field.
		final Javac javac = generate("@JArchLogicCrud(nameSubPackage = \"cliente\", allowDelete = false, master = @JArchMaster(name = \"Cliente\", tableName = \"tb_cliente\", fields = {\n"
				+ "	@JArchField(fieldName = \"nome\", fieldTable = \"nm_cliente\", description = \"Nome\", type = FieldType.NOME, required = true, showSearch = true, showDataTable = true),\n"
				+ "	@JArchField(fieldName = \"situacao\", fieldTable = \"tp_situacao\", description = \"Situação\", type = FieldType.TIPO, showSearch = true, showDataTable = true, columnDataXhtml = 2),\n"
				+ "	@JArchField(fieldName = \"nascimento\", fieldTable = \"dt_nascimento\", description = \"Nascimento\", type = FieldType.DATA, rowDataXhtml = 2),\n"
				+ "	@JArchField(fieldName = \"ativo\", fieldTable = \"fl_ativo\", description = \"Ativo\", type = FieldType.BOOLEAN, rowDataXhtml = 2, columnDataXhtml = 2)}))");

		assertTrue(read(javac, "cliente/ClienteEntity.java").contains("private SituacaoType situacao;"));
		assertTrue(read(javac, "cliente/SituacaoJpaConverter.java").contains("AttributeConverter<SituacaoType, String>"));
		assertTrue(read(javac, "cliente/IClienteManager.java").contains("interface IClienteManager"));
		assertTrue(read(javac, "cliente/ClienteManager.java").contains("class ClienteManager"));
		assertTrue(read(javac, "cliente/ClienteFacade.java").contains("/* mine */"));
		assertTrue(read(javac, "cliente/ClienteObserver.java").contains("@Observes @ArchEventLoadCrud ClienteEntity"));
		// The two generated actions navigate to each other: the list action to dadosCliente.jsf
		// and the data action back to listaCliente.jsf.
		assertTrue(read(javac, "cliente/ListaClienteAction.java").contains("return \"dadosCliente.jsf\";"));
		assertTrue(read(javac, "cliente/DadosClienteAction.java").contains("return \"listaCliente.jsf\";"));
		assertTrue(read(javac, "cliente/package-info.java").contains("@ArchSearchFieldCombobox(clazzEntity = ClienteEntity.class, attribute = \"situacao\""));
		assertTrue(page(javac, "cliente/listaCliente.xhtml").contains("actionList=\"#{listaClienteAction}\" hideDelete=\"true\""));
		final String data = page(javac, "cliente/dadosCliente.xhtml");
		assertTrue(data.contains("actionData=\"#{dadosClienteAction}\""));
		assertTrue(data.contains("value=\"#{dadosClienteAction.entity.nome}\""));
		final String bundle = Javac.read(javac.bundle());
		assertTrue(bundle, bundle.contains("label.cliente=Cliente") && bundle.contains("label.situacao=Situa\\u00e7\\u00e3o"));

		// The second pass must compile the written sources against the framework classes on the
		// test classpath.
		assertCompiles(javac);
		// the ISearch and DataDetail that the generated actions inject
		assertTrue(new File(javac.out, "com/app/cliente/ClienteSearch.java").exists());
		assertTrue(new File(javac.out, "com/app/cliente/ClienteDataDetail.java").exists());
	}

	@Test
	public void packageInfoAloneIsWrittenIntoTheSourceFolder() throws Exception {
		// Every generation flag but the package-info is off, and nothing is compiled afterwards,
		// so only that one file is checked.
		final Javac javac = generate("@JArchLogicCrud(nameSubPackage = \"cliente\", entity = false, facade = false, manager = false, observer = false,\n"
				+ "	action = false, xhtml = false, updateBundle = false, master = @JArchMaster(name = \"Cliente\", tableName = \"tb_cliente\",\n"
				+ "	fields = @JArchField(fieldName = \"nome\", fieldTable = \"nm_cliente\", description = \"Nome\", type = FieldType.NOME, showSearch = true)))");

		assertTrue(read(javac, "cliente/package-info.java").contains("package com.app.cliente;"));
	}

	@Test
	public void masterDetailWritesDetailEntityDataDetailAndTab() throws Exception {
		// The detail name "Item Pedido" is expected to lose its space and become ItemPedido in
		// types and tab ids and itemPedido in fields and bundle keys, as the assertions below
		// trace.
		final Javac javac = generate("@JArchLogicMasterDetail(nameSubPackage = \"pedido\",\n"
				+ "	master = @JArchMaster(name = \"Pedido\", tableName = \"tb_pedido\", fields = @JArchField(fieldName = \"numero\", fieldTable = \"nr_pedido\", description = \"Número\", type = FieldType.NUMERO)),\n"
				+ "	details = @JArchDetail(name = \"Item Pedido\", tableName = \"tb_item_pedido\", fields = @JArchField(fieldName = \"valor\", fieldTable = \"vl_item\", description = \"Valor\", type = FieldType.VALOR, required = true)))");

		// The detail entity points back to its master through a @ManyToOne field named after the
		// master.
		assertTrue(read(javac, "pedido/ItemPedidoEntity.java").contains("@ManyToOne"));
		assertTrue(read(javac, "pedido/ItemPedidoEntity.java").contains("private PedidoEntity pedido;"));
		assertTrue(read(javac, "pedido/PedidoEntity.java").contains("private Set<ItemPedidoEntity> listaItemPedido;"));
		assertTrue(read(javac, "pedido/DadosPedidoAction.java").contains("private DataDetail<ItemPedidoEntity> dataDetailItemPedido;"));
		final String data = page(javac, "pedido/dadosPedido.xhtml");
		assertTrue(data.contains("<a:tab id=\"tabItemPedido\">"));
		// Detail inputs bind through the data action's dataDetail<Name> property, not its own
		// entity.
		assertTrue(data.contains("value=\"#{dadosPedidoAction.dataDetailItemPedido.entity.valor}\""));
		assertTrue(data.contains("required=\"#{dadosPedidoAction.dataDetailItemPedido.required}\""));
		assertTrue(Javac.read(javac.bundle()).contains("label.itemPedido=Item Pedido"));

		assertCompiles(javac);
	}

	@Test
	public void masterSubDetailWritesNestedTab() throws Exception {
		// Three levels: master Nota, detail Item and a sub-detail Imposto nested inside the
		// detail.
		final Javac javac = generate("@JArchLogicMasterSubDetail(nameSubPackage = \"nota\",\n"
				+ "	master = @JArchMaster(name = \"Nota\", tableName = \"tb_nota\", fields = @JArchField(fieldName = \"emissao\", fieldTable = \"dt_emissao\", description = \"Emissão\", type = FieldType.DATA)),\n"
				+ "	details = @JArchDetailSubDetail(name = \"Item\", tableName = \"tb_item\", fields = @JArchField(fieldName = \"produto\", fieldTable = \"ds_produto\", description = \"Produto\", type = FieldType.DESCRICAO),\n"
				+ "		subDetails = @JArchSubDetail(name = \"Imposto\", tableName = \"tb_imposto\", fields = @JArchField(fieldName = \"taxa\", fieldTable = \"vl_taxa\", description = \"Taxa\", type = FieldType.TAXA))))");

		assertTrue(read(javac, "nota/ImpostoEntity.java").contains("private ItemEntity item;"));
		assertTrue(read(javac, "nota/ItemEntity.java").contains("private Set<ImpostoEntity> listaImposto;"));
		assertTrue(read(javac, "nota/DadosNotaAction.java").contains("private DataDetail<ImpostoEntity> dataDetailImposto;"));
		final String data = page(javac, "nota/dadosNota.xhtml");
		// indexOf gives -1 when the text is missing, so each missing marker fails the check below.
		final int tabItem = data.indexOf("<a:tab id=\"tabItem\">");
		final int tabImposto = data.indexOf("<a:tab id=\"tabImposto\">");
		// The detail tab must be present and not at position 0, the sub-detail tab must come after
		// it, and both must come before the first </e:tabBody>; a missing </e:tabBody> gives -1
		// and also fails.
		assertTrue(tabItem > 0 && tabImposto > tabItem && tabImposto < data.indexOf("</e:tabBody>"));
		// The sub-detail component is tied to its parent detail's dataDetail.
		assertTrue(data.contains("dataDetailParent=\"#{dadosNotaAction.dataDetailItem}\""));

		assertCompiles(javac);
	}

	@Test
	public void twoOfOneKindAreEachGeneratedAndCreatedOnesSkipped() throws Exception {
		// One shared field fragment keeps the five annotations alike except in name, kind and
		// created.
		final String field = "fields = @JArchField(fieldName = \"nome\", fieldTable = \"nm\", description = \"Nome\", type = FieldType.NOME)";
		// Two CRUDs share package a, two master-details share b with Gama marked created, and the
		// one master-sub-detail in c is marked created; details = {} gives masters with no
		// details.
		final Javac javac = generate("@JArchLogicCrud(nameSubPackage = \"a\", master = @JArchMaster(name = \"Alfa\", tableName = \"tb_alfa\", " + field + "))\n"
				+ "@JArchLogicCrud(nameSubPackage = \"a\", master = @JArchMaster(name = \"Beta\", tableName = \"tb_beta\", " + field + "))\n"
				+ "@JArchLogicMasterDetail(nameSubPackage = \"b\", created = true, master = @JArchMaster(name = \"Gama\", tableName = \"tb_gama\", " + field + "), details = {})\n"
				+ "@JArchLogicMasterDetail(nameSubPackage = \"b\", master = @JArchMaster(name = \"Delta\", tableName = \"tb_delta\", " + field + "), details = {})\n"
				+ "@JArchLogicMasterSubDetail(nameSubPackage = \"c\", created = true, master = @JArchMaster(name = \"Epsilon\", tableName = \"tb_epsilon\", " + field + "), details = {})");

		// One page from each CRUD shows that both repeats of the same annotation were processed.
		assertTrue(page(javac, "a/listaAlfa.xhtml").contains("#{listaAlfaAction}"));
		assertTrue(page(javac, "a/dadosBeta.xhtml").contains("#{dadosBetaAction}"));
		assertTrue(new File(javac.java, "com/app/b/DeltaEntity.java").exists());
		// The created master-detail gets no files while its sibling in the same package does.
		assertFalse(new File(javac.java, "com/app/b/GamaEntity.java").exists());
		// The package folder itself is absent, since its only annotation was marked created.
		assertFalse(new File(javac.java, "com/app/c").exists());
		// generate() already checked success; this also rules out errors reported with a passing
		// run. This test does not run the second compile.
		assertEquals(0, javac.messages(Diagnostic.Kind.ERROR).size());
	}
}
