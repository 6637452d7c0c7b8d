/*
 * Checks how ColumnsList builds table columns. They come from @ArchColumnDataTable on the entity
 * class and its fields, and on the list action, and are sorted by position. When the action has
 * @ArchColumnDataTableShow, only the attributes it names are kept. A second test uses a real
 * entity and action in the same package and expects the package column only once.
 */
package com.pelredex.crud.action;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;

import com.pelredex.annotation.ArchColumnDataTable;
import com.pelredex.annotation.ArchColumnDataTableShow;
import com.pelredex.communication.CommunicationEntity;
import com.pelredex.communication.CommunicationListAction;
import com.pelredex.type.FieldType;

import java.util.Arrays;

import org.junit.Test;

/**
 * Columns from @ArchColumnDataTable of the entity and the action, ordered by position, restricted by
 * @ArchColumnDataTableShow.
 */
public class ColumnsListTest {

	/**
	 * Only the annotation whose clazzEntity is Nota applies: "outra", bound to String, is not
	 * among the expected columns.
	 */
	@ArchColumnDataTable(clazzEntity = Nota.class, attribute = "cliente.nome", title = "label.nome", position = 1)
	@ArchColumnDataTable(clazzEntity = String.class, attribute = "outra", title = "label.nome")
	static class Nota {

		/**
		 * A field annotation with no attribute takes the field's name, here "valor".
		 */
		@ArchColumnDataTable(title = "label.total", type = FieldType.VALOR, width = 80, position = 2)
		private Object valor;

		/**
		 * Position 0 puts this column first, before the class-level column at position 1.
		 */
		@ArchColumnDataTable(title = "label.dia", position = 0)
		private Object data;

	}

	/**
	 * The show list names "valor", "cliente.nome" and "situacao", so "data" is left out.
	 */
	@ArchColumnDataTableShow(attributeOrId = { "valor", "cliente.nome", "situacao" })
	@ArchColumnDataTable(attribute = "situacao", title = "label.tipo1", position = 3)
	static class ListaNotaAction {
	}

	@Test
	public void columnsOfEntityAndActionInPositionOrder() {
		ColumnsList entity = ColumnsList.createFromClassEntity(Nota.class);
		// The order comes from the positions: data 0, cliente.nome 1, valor 2.
		assertEquals(Arrays.asList("data", "cliente.nome", "valor"), entity.stream().map(IColumnList::getAtributo).collect(toList()));
		// The title key label.total resolves to the text "Total".
		assertEquals("Total", entity.get(2).getTitulo());
		assertEquals(FieldType.VALOR, entity.get(2).getTipo());
		assertEquals(Integer.valueOf(80), entity.get(2).getTamanho());

		ColumnsList shown = ColumnsList.createFromClassAction(Nota.class, ListaNotaAction.class);
		// The kept columns are still in position order, with the action's "situacao" at position 3
		// last.
		assertEquals(Arrays.asList("cliente.nome", "valor", "situacao"), shown.stream().map(IColumnList::getAtributo).collect(toList()));
	}

	@Test
	public void packageColumnsReadOnceWhenEntityAndActionShareThePackage() {
		ColumnsList columns = ColumnsList.createFromClassAction(CommunicationEntity.class, CommunicationListAction.class);
		// The entity and the action are in the same package, and the package's column is counted
		// once, not twice.
		assertEquals(1, columns.size());
		assertEquals("title", columns.get(0).getAtributo());
		assertEquals("Título", columns.get(0).getTitulo());
		assertEquals(Integer.valueOf(500), columns.get(0).getTamanho());
	}

}
