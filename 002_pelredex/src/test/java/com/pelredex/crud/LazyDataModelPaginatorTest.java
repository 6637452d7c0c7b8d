/*
 * Checks the lazy data model that the client facade builds from a search ordered by codigo. The
 * test inserts five clients under tenant 51 and reads pages by first row and page size. Each page
 * holds only its own rows, and the row count is always the total of the filter.
 */
package com.pelredex.crud;

import static com.pelredex.crud.CoreHost.bean;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.pelredex.crud.CoreModel.ClienteEntity;
import com.pelredex.crud.CoreModel.ClienteFacade;
import com.pelredex.crud.CoreModel.ClienteSearch;
import com.pelredex.crud.action.LazyDataModelPaginator;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * R2: the list's lazy model asks the facade for one page at a time, with the total of the filter.
 */
public class LazyDataModelPaginatorTest {

	@Test
	public void loadsThePageAskedWithTheTotalOfTheFilter() {
		CoreHost.login(51L, 1L);
		ClienteFacade clientes = bean(ClienteFacade.class);
		// For codigo 1 to 5, the code is 510 + codigo, so the clients get codes 511 to 515.
		for (long codigo = 1; codigo <= 5; codigo++) {
			clientes.insert(new ClienteEntity("Cliente " + codigo, 510 + codigo, 1));
		}
		ClienteSearch search = bean(ClienteSearch.class);
		// The fields are built before the order is added, so the search has no filter value and
		// selects all five clients of the tenant.
		search.createFields(null);
		search.addAttributeOrder("codigo");
		LazyDataModelPaginator<ClienteEntity> model = clientes.createDataModel(search);

		// First row 2 with page size 2 skips 511 and 512, so the page is 513 and 514. The row
		// count is still 5, the total of the filter, not the size of the page.
		List<ClienteEntity> page = model.load(2, 2, null, null, Collections.emptyMap());
		assertEquals(Arrays.asList(513L, 514L), page.stream().map(ClienteEntity::getCodigo).collect(toList()));
		assertEquals(5, model.getRowCount());
		// The row key of a loaded row, turned into a String, finds the very same instance among
		// the rows already loaded.
		assertSame(page.get(1), model.getRowData(model.getRowKey(page.get(1)).toString()));

		// First row 4 with size 2 goes past the end, so only 515 is left and the last page is
		// short.
		assertEquals(Arrays.asList(515L), model.load(4, 2, null, null, Collections.emptyMap()).stream()
				.map(ClienteEntity::getCodigo).collect(toList()));
	}

}
