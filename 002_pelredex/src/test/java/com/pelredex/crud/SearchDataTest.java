/*
 * Checks the facade's read API against four clients of tenant 12. These are Ana, Bruno, Carla and
 * Daniel, with codes 101 to 104 and valor 10 to 40, so valor sums to 100. The test covers counts,
 * aggregates, filtered and ordered lists, single results, JPQL strings, the paginated Search with
 * its filter fields, the lazy table model, a DATA_HORA day filter and the fluent ClientJpaql
 * builder. Every test reads the same rows. The one test that writes, the day filter, writes only
 * PedidoEntity rows.
 */
package com.pelredex.crud;

import static com.pelredex.crud.CoreHost.bean;
import static com.pelredex.crud.CoreHost.inTransaction;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelredex.crud.CoreModel.ClienteEntity;
import com.pelredex.crud.CoreModel.ClienteFacade;
import com.pelredex.crud.CoreModel.ClienteSearch;
import com.pelredex.crud.CoreModel.PedidoEntity;
import com.pelredex.crud.CoreModel.PedidoFacade;
import com.pelredex.crud.CoreModel.PedidoSearch;
import com.pelredex.crud.search.IPaginator;
import com.pelredex.jpa.api.IAggregate;
import com.pelredex.jpa.param.MapParamValueBuilder;
import com.pelredex.jpa.param.ParamFieldValueBuilder;
import com.pelredex.jpa.param.ParamFieldValues;
import com.pelredex.type.OrderType;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.primefaces.model.SortOrder;

/**
 * R12: the data API of the facade (BaseManager, Search, ClientJpaql) returns what its filters select.
 */
public class SearchDataTest {

	/**
	 * The one tenant all the rows below are stamped with and read from.
	 */
	private static final long TENANT = 12L;

	private ClienteFacade clientes;

	/**
	 * Runs once per class, so the four clients exist only once for all tests.
	 */
	@BeforeClass
	public static void data() {
		CoreHost.login(TENANT, 1L);
		ClienteFacade clientes = bean(ClienteFacade.class);
		clientes.insert(new ClienteEntity("Ana", 101L, 10));
		clientes.insert(new ClienteEntity("Bruno", 102L, 20));
		clientes.insert(new ClienteEntity("Carla", 103L, 30));
		clientes.insert(new ClienteEntity("Daniel", 104L, 40));
	}

	@Before
	public void login() {
		CoreHost.login(TENANT, 1L);
		clientes = bean(ClienteFacade.class);
	}

	/**
	 * Maps the clients to their names in their own order, so the assertions also check the order.
	 */
	private static List<String> nomes(Collection<ClienteEntity> lista) {
		return lista.stream().map(ClienteEntity::getNome).collect(Collectors.toList());
	}

	@Test
	public void managerQueries() {
		// valor greater than 15 keeps Bruno, Carla and Daniel, so the count is 3. The cached count
		// must give the same result.
		ParamFieldValues acima15 = ParamFieldValueBuilder.newInstance().addFieldValueLarger("valor", BigDecimal.valueOf(15)).build();
		assertEquals(4, clientes.count());
		assertEquals(3, clientes.countFilter(acima15));
		assertEquals(3, clientes.countFilterCache(acima15));
		// 10 + 20 + 30 + 40 gives 100.00, with the scale of the column, and the largest codigo is
		// 104.
		assertArrayEquals(new Object[] {new BigDecimal("100.00"), 104L},
				clientes.aggregate(new String[] {"SUM(cliente.valor)", "MAX(cliente.codigo)"}, new ParamFieldValues()));
		// The contains match ignores case. "A" finds Ana, Carla and Daniel but not Bruno, so COUNT
		// gives 3.
		assertArrayEquals(new Object[] {3L}, clientes.aggregate(new String[] {"COUNT(cliente)"},
				ParamFieldValueBuilder.newInstance().addFieldValueContains("nome", "A").build()));

		assertEquals(4, clientes.searchAll().size());
		// "AN" matches Ana and Daniel. Sorting nome descending puts Daniel first.
		assertEquals(asList("Daniel", "Ana"), nomes(clientes.searchAllFilter(
				ParamFieldValueBuilder.newInstance().addFieldValueContains("nome", "AN").build(), "nome", OrderType.DESC)));
		assertEquals(1, clientes.searchAllFilter(ClienteEntity.class, MapParamValueBuilder.newInstance().add("nome", "ANA").build(), false).size());
		// The largest valor, 40, belongs to Daniel.
		assertEquals("Daniel", clientes.searchAllOrderBy("valor", OrderType.DESC).iterator().next().getNome());
		ClienteEntity bruno = clientes.searchUniqueFilter(ParamFieldValueBuilder.newInstance().addFieldValueEqual("codigo", 102L).build());
		assertEquals("Bruno", bruno.getNome());
		assertEquals("Bruno", clientes.find(bruno.getId()).getNome());
		// Looks up one client by codigo and initializes its collections.
		assertEquals("Ana", clientes.searchUniqueFilterAndInitializeCollections("codigo", 101L).getNome());
		assertEquals("Carla", clientes.searchWithJpaqlSingleResult("SELECT c FROM cliente c WHERE c.codigo = :codigo",
				MapParamValueBuilder.newInstance().add("codigo", 103L).build()).getNome());
		// valor below 25 leaves Ana (10) and Bruno (20), in the order of the query.
		assertEquals(asList("Ana", "Bruno"), nomes(clientes.searchWithJpaqlResultList("SELECT c FROM cliente c WHERE c.valor < :valor ORDER BY c.valor",
				MapParamValueBuilder.newInstance().add("valor", BigDecimal.valueOf(25)).build())));
		// The lookup takes the code as text; "104" finds Daniel.
		assertEquals("Daniel", clientes.searchCodeLookup("104").getNome());
		// A text that matches no client gives null, not an exception.
		assertNull(clientes.searchCodeLookup("__/-"));
	}

	/**
	 * The search's fields come from the entity's @ArchSearchField: nome (contains), valorMinimo (>=).
	 */
	@Test
	public void pagesASearch() {
		ClienteSearch search = bean(ClienteSearch.class);
		// The name filter is "contains", so "a" matches every name except Bruno.
		search.setValue("nome", "a");
		// valorMinimo is ">=", which drops Ana (10). With the name filter, only Carla and Daniel
		// are left, a total of 2.
		search.setValue("valorMinimo", BigDecimal.valueOf(15));
		// With one row per page, the first page holds only Carla.
		search.setQuantidade(1);
		IPaginator<ClienteEntity> pagina = clientes.searchAllFilterWithPaginator(search);
		assertEquals(2, pagina.getTotal());
		assertEquals(asList("Carla"), nomes(pagina.getLista()));
		// a start past the end moves to the last page
		search.setInicio(5);
		// Two rows of size one give a last page at start 1, so the start of 5 is moved back to 1
		// and the page is Daniel.
		pagina = clientes.searchAllFilterWithPaginator(search);
		assertEquals(1, pagina.getInicio());
		assertEquals(asList("Daniel"), nomes(pagina.getLista()));
		assertEquals(2, clientes.countFilter(search));
		// The description of the filter includes the name value as ": a".
		assertTrue(search.getDescriptionFilter(), search.getDescriptionFilter().contains(": a"));

		// Sorting by valor descending gives Daniel (40) before Carla (30). The search's filters
		// still apply.
		List<ClienteEntity> tabela = clientes.createDataModel(search).load(0, 10, "valor", SortOrder.DESCENDING, Collections.emptyMap());
		assertEquals(asList("Daniel", "Carla"), nomes(tabela));

		// a descending order of two attributes sorts by each of them descending
		ClienteSearch ordem = bean(ClienteSearch.class);
		// valor is added as an ascending order first; orderByDesc then applies to both attributes.
		ordem.addAttributeOrder("valor");
		ordem.orderByDesc("codigo");
		assertEquals(asList("Daniel", "Carla", "Bruno", "Ana"), nomes(clientes.searchAllFilter(ordem)));
	}

	/**
	 * A DATA_HORA field searched with the day the filter's calendar gives lists the rows of that day.
	 */
	@Test
	public void dateTimeFieldSearchesTheDay() {
		PedidoFacade pedidos = bean(PedidoFacade.class);
		// Two rows fall on 11 December, one of them a few seconds before midnight. The third is
		// exactly at the following midnight, to test both edges of the day.
		pedidos.insert(new PedidoEntity("Manhã", LocalDateTime.of(2026, 12, 11, 10, 30)));
		pedidos.insert(new PedidoEntity("Noite", LocalDateTime.of(2026, 12, 11, 23, 59, 30)));
		pedidos.insert(new PedidoEntity("Seguinte", LocalDateTime.of(2026, 12, 12, 0, 0)));
		PedidoSearch search = bean(PedidoSearch.class);
		// The filter gets midnight of that day in the system zone, as a calendar would give it.
		search.setValue("emissao", Date.from(LocalDate.of(2026, 12, 11).atStartOfDay(ZoneId.systemDefault()).toInstant()));

		// Sorting the descriptions makes the check independent of the query order.
		assertEquals(asList("Manhã", "Noite"), pedidos.searchAllFilterWithPaginator(search).getLista().stream()
				.map(PedidoEntity::getDescricao).sorted().collect(Collectors.toList()));
	}

	@Test
	public void clientJpaql() throws Exception {
		// Names with "a", and either valor above 30 or codigo 101. That keeps Daniel (40) and Ana
		// (101). Carla's 30 is not above 30. Descending valor puts Daniel first.
		assertEquals(asList("Daniel", "Ana"), nomes(inTransaction(() -> clientes.clientJpaql().where().contains("nome", "a").and()
				.openParenthesis().greaterThan("valor", BigDecimal.valueOf(30)).or().equalsTo("codigo", 101L).closeParenthesis()
				.orderByDesc("valor").collect().list())));
		// A raw JPQL fragment with its own parameter sits inside the parentheses. Either valor >=
		// 30 or codigo 101 keeps Ana, Carla and Daniel, and all three contain "a", so the count is
		// 3.
		assertEquals(3L, (long) inTransaction(() -> clientes.clientJpaql().where().openParenthesis()
				.jpaql("cliente.valor >= :minimo", MapParamValueBuilder.newInstance().add("minimo", BigDecimal.valueOf(30)).build())
				.or().equalsTo("codigo", 101L).closeParenthesis().and().contains("nome", "A").collect().count()));
		// Sum of valor 100.00 and count of ids 4, with no where clause.
		assertArrayEquals(new Object[] {new BigDecimal("100.00"), 4L}, inTransaction(() -> clientes.clientJpaql().collect()
				.aggregate(IAggregate.sum(ClienteEntity.class, "valor"), IAggregate.count(ClienteEntity.class, "id"))));
		assertEquals("Bruno", inTransaction(() -> clientes.clientJpaql().where().equalsTo("codigo", 102L).collect().single()).getNome());
		// the offset of a page does not apply to the count
		assertEquals(4L, (long) inTransaction(() -> clientes.clientJpaql().firstResult(2).collect().count()));
	}

}
