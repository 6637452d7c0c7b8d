/*
 * Checks each compile-time rule of the processors with a parameterized table whose rows give a
 * label, a target path, an expected message fragment and a wrong and a right source. Each run
 * compiles the wrong source and then the right one, each in a new temporary folder with
 * -proc:only, and keeps only the errors and warnings the processors tag with ARCH. The wrong
 * source must give at least one message containing the fragment; the right source must give no
 * ARCH message at all, so a warning also fails it.
 */
package com.pelredex.apt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.tools.Diagnostic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * G6: each compile-time check, once with a wrong declaration (its message) and once with the right one
 * (no message of the processors).
 */
@RunWith(Parameterized.class)
public class ProcessorChecksTest {

	/**
	 * Class sources go into A.java so that the public class A matches its file name; package-level
	 * annotations use the package-info path.
	 */
	private static final String CLASS = "com/app/A.java";
	private static final String PACKAGE = "com/app/package-info.java";
	private static final String HEAD = "package com.app;\nimport com.pelredex.annotation.*;\n";
	/**
	 * Appended after package annotations, which have to come before the package clause.
	 */
	private static final String PACKAGE_TAIL = "\npackage com.app;\nimport com.pelredex.annotation.*;\n";

	/**
	 * The first column labels each run in reports.
	 */
	@Parameters(name = "{0}")
	public static Collection<Object[]> checks() {
		// Column order matches the constructor. A fragment may be shared by several rows: the
		// repeated and the nested @ArchSearchField forms expect the same "attribute or whereJpa"
		// text, and the Map-typed @ManyToOne row expects the same tenant text as the plain one.
		// Helper types such as B sit in the same file as A as non-public classes.
		return Arrays.asList(new Object[][] {
			{ "scope without Serializable", CLASS, "Classe CDI com escopo sem implementação do Serializable",
				HEAD + "@ArchViewScoped public class A {}",
				HEAD + "@ArchViewScoped public class A implements java.io.Serializable {}" },
			{ "JSF managed-bean scope", CLASS, "Utilize o escopo do CDI no lugar do JSF",
				HEAD + "@javax.faces.bean.RequestScoped public class A implements java.io.Serializable {}",
				HEAD + "@javax.enterprise.context.RequestScoped public class A implements java.io.Serializable {}" },
			{ "@ManagedBean with CDI scope", CLASS, "@ManagedBean do JSF com escopo do CDI",
				HEAD + "@javax.faces.bean.ManagedBean @javax.enterprise.context.RequestScoped public class A implements java.io.Serializable {}",
				HEAD + "@javax.faces.bean.ManagedBean public class A {}" },
			{ "@Named with an Arch stereotype", CLASS, "estereótipo que ja possuí o @Named",
				HEAD + "@javax.inject.Named @ArchViewScoped public class A implements java.io.Serializable {}",
				HEAD + "@javax.inject.Named @javax.enterprise.context.RequestScoped public class A implements java.io.Serializable {}" },
			{ "EJB annotation on a manager", CLASS, "O Manager não precisa mais conter anotação de EJB",
				HEAD + "@javax.ejb.Stateless public class A extends com.pelredex.crud.manager.BaseManager<com.pelredex.crud.entity.IBaseEntity> {}",
				HEAD + "@javax.ejb.Stateless public class A {}" },
			{ "@ManyToOne to a multi-tenant entity without tenant filter", CLASS, "sem anotação de filtro de tenant",
				HEAD + "public class A { @javax.persistence.ManyToOne B b; }\nabstract class B implements com.pelredex.crud.entity.ICrudMultiTenantEntity {}",
				HEAD + "public class A { @javax.persistence.ManyToOne @org.hibernate.annotations.Filter(name = \"tenant\") B b; }\n"
						+ "abstract class B implements com.pelredex.crud.entity.ICrudMultiTenantEntity {}" },
			{ "@ManyToOne typed as a map without tenant filter", CLASS, "sem anotação de filtro de tenant",
				HEAD + "public class A { @javax.persistence.ManyToOne java.util.Map<String, B> b; }\nabstract class B implements com.pelredex.crud.entity.ICrudMultiTenantEntity {}",
				HEAD + "public class A { @javax.persistence.ManyToOne @org.hibernate.annotations.Filter(name = \"tenant\") java.util.Map<String, B> b; }\n"
						+ "abstract class B implements com.pelredex.crud.entity.ICrudMultiTenantEntity {}" },
			{ "@ManyToOne with logical exclusion", CLASS, "Exclusão lógica não pode conter @ManyToOne",
				HEAD + "public class A { @javax.persistence.ManyToOne @org.hibernate.annotations.Where(clause = \"dh_exclusao IS NULL\") A a; }",
				HEAD + "public class A { @javax.persistence.ManyToOne A a; }" },
			{ "@SequenceGenerator name", CLASS, "@SequenceGenerator com sequenceName vazio",
				HEAD + "@javax.persistence.SequenceGenerator(name = \"s\", sequenceName = \"\") public class A {}",
				HEAD + "@javax.persistence.SequenceGenerator(name = \"s\", sequenceName = \"sq_idcliente\") public class A {}" },
			{ "@ArchLookup field, also in a generic superclass", CLASS, "Atributo nome não localizado na anotação @ArchLookup(descriptionAttribute)",
				HEAD + "@ArchLookup(codeAttribute = \"codigo\", descriptionAttribute = \"nome\") public class A extends B<String> {}\nclass B<T> { T codigo; }",
				HEAD + "@ArchLookup(codeAttribute = \"codigo\", descriptionAttribute = \"nome\") public class A extends B<String> {}\nclass B<T> { T codigo; String nome; }" },
			{ "@ArchOrderBy field", CLASS, "Atributo id não pode ser usado como atributo da anotação @ArchOrderBy",
				HEAD + "@ArchOrderBy(attributes = \"id\") public class A { Long id; }",
				HEAD + "@ArchOrderBy(attributes = \"nome\") public class A { String nome; }" },
			{ "@ArchValidExclusive on id", CLASS, "@ArchValidExclusive não pode ser utilizado no atributo id",
				HEAD + "public class A { @ArchValidExclusive Long id; }",
				HEAD + "public class A { @ArchValidExclusive String codigo; }" },
			{ "@ArchValidExclusives fields", CLASS, "Atributo nome não localizado na anotação @ArchValidExclusives",
				HEAD + "@ArchValidExclusives(attributes = {\"codigo\", \"nome\"}) public class A { String codigo; }",
				HEAD + "@ArchValidExclusives(attributes = {\"codigo\", \"nome\"}) public class A { String codigo; String nome; }" },
			{ "@ArchValidRequired key", CLASS, "fora do padrao para uma chave do bundle",
				HEAD + "public class A { @ArchValidRequired(\"nome\") String nome; }",
				HEAD + "public class A { @ArchValidRequired(\"label.nome\") String nome; }" },
			{ "@ArchSearchField attribute", CLASS, "@ArchSearchField attribute or whereJpa não informado",
				HEAD + "@ArchSearchField(label = \"label.nome\") public class A {}",
				HEAD + "@ArchSearchField(attribute = \"nome\", label = \"label.nome\") public class A {}" },
			{ "repeated @ArchSearchField", CLASS, "@ArchSearchField attribute or whereJpa não informado",
				HEAD + "@ArchSearchField(attribute = \"nome\") @ArchSearchField(label = \"label.nome\") public class A {}",
				HEAD + "@ArchSearchField(attribute = \"nome\") @ArchSearchField(attribute = \"codigo\") public class A {}" },
			{ "@ArchSearchField clazzEntity on a package", PACKAGE, "@ArchSearchField clazzEntity não informado",
				"@ArchSearchField(attribute = \"nome\")" + PACKAGE_TAIL,
				"@ArchSearchField(clazzEntity = String.class, attribute = \"nome\")" + PACKAGE_TAIL },
			{ "@ArchSearchFieldCombobox attribute", CLASS, "@ArchSearchFieldCombobox attribute",
				HEAD + "@ArchSearchFieldCombobox(label = \"l\", attributeItems = \"tipos\", attributeShow = \"descricao\") public class A {}",
				HEAD + "@ArchSearchFieldCombobox(attribute = \"tipo\", label = \"l\", attributeItems = \"tipos\", attributeShow = \"descricao\") public class A {}" },
			{ "@ArchSearchFieldComboboxCommandJpa clazzEntity", PACKAGE, "@ArchSearchFieldComboboxCommandJpa clazzEntity não informado",
				"@ArchSearchFieldComboboxCommandJpa(id = \"x\", label = \"l\", attributeItems = \"i\", attributeShow = \"s\", attributeCommandJpa = \"c\")" + PACKAGE_TAIL,
				"@ArchSearchFieldComboboxCommandJpa(clazzEntity = String.class, id = \"x\", label = \"l\", attributeItems = \"i\", attributeShow = \"s\", attributeCommandJpa = \"c\")" + PACKAGE_TAIL },
			{ "@ArchSearchFieldCheckbox attribute", CLASS, "@ArchSearchFieldCheckbox attribute or whereJpa não informado",
				HEAD + "@ArchSearchFieldCheckbox(label = \"l\") public class A {}",
				HEAD + "@ArchSearchFieldCheckbox(attribute = \"ativo\", label = \"l\") public class A {}" },
			{ "@ArchSearchTab fields", CLASS, "@ArchSearchField attribute or whereJpa não informado",
				HEAD + "@ArchSearchTab(searchFields = @ArchSearchField(label = \"l\")) public class A {}",
				HEAD + "@ArchSearchTab(searchFields = @ArchSearchField(attribute = \"nome\")) public class A {}" },
			{ "@ArchColumnDataTable attribute", CLASS, "@ArchColumnDataTable attribute não informado",
				HEAD + "@ArchColumnDataTable(title = \"t\") public class A {}",
				HEAD + "@ArchColumnDataTable(attribute = \"nome\", title = \"t\") public class A {}" },
			{ "repeated @ArchColumnDataTable on a package", PACKAGE, "@ArchColumnDataTable clazzEntity não informado",
				"@ArchColumnDataTable(clazzEntity = String.class, attribute = \"a\", title = \"t\") @ArchColumnDataTable(attribute = \"b\", title = \"t\")" + PACKAGE_TAIL,
				"@ArchColumnDataTable(clazzEntity = String.class, attribute = \"a\", title = \"t\") @ArchColumnDataTable(clazzEntity = String.class, attribute = \"b\", title = \"t\")" + PACKAGE_TAIL },
		});
	}

	/**
	 * newFolder() takes a separate subfolder on each call, so the wrong and right compiles of one
	 * run never see each other's files.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final String path;
	private final String message;
	private final String wrong;
	private final String right;

	/**
	 * The label is not stored; it is only used through {0} as the run's display name.
	 */
	public ProcessorChecksTest(final String name, final String path, final String message, final String wrong, final String right) {
		this.path = path;
		this.message = message;
		this.wrong = wrong;
		this.right = right;
	}

	@Test
	public void wrongGivesTheMessageRightGivesNone() throws Exception {
		final List<String> wrongMessages = archMessages(wrong);
		// On failure the message lists every ARCH message found, so a changed wording shows up
		// next to the expected fragment.
		assertTrue(wrongMessages.toString(), wrongMessages.stream().anyMatch(m -> m.contains(message)));
		// Comparing with an empty list shows any unexpected ARCH message in the failure output.
		assertEquals(Collections.emptyList(), archMessages(right));
	}

	private List<String> archMessages(final String source) throws Exception {
		final Javac javac = new Javac(folder.newFolder());
		// Whether javac succeeded is not checked; only the diagnostics matter here.
		javac.compile(Collections.singletonList(javac.write(path, source)), "-proc:only");
		final List<String> messages = new ArrayList<>(javac.messages(Diagnostic.Kind.ERROR));
		// Both kinds are gathered because a rule may be reported as an error or as a warning.
		messages.addAll(javac.messages(Diagnostic.Kind.WARNING));
		// Only processor-tagged messages count, so any other compiler diagnostic on these small
		// sources is ignored.
		return messages.stream().filter(m -> m.contains("ARCH ERROR") || m.contains("ARCH WARNING")).collect(Collectors.toList());
	}
}
