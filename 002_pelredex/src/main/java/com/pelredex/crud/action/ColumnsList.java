package com.pelredex.crud.action;

import com.pelredex.annotation.ArchColumnDataTable;
import com.pelredex.annotation.ArchColumnDataTableShow;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.type.FieldType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Colunas de uma dataTable, de {@link ArchColumnDataTable} nos atributos, na classe e no pacote da entidade e na
 * classe e no pacote da action; {@link ArchColumnDataTableShow} da action restringe as colunas exibidas.
 */
public class ColumnsList extends ArrayList<IColumnList> {

	private static final long serialVersionUID = 1L;

	/**
	 * Colunas da entidade, sem action.
	 *
	 * @param classEntity Classe da entidade
	 * @return Colunas ordenadas por <code>position</code>
	 */
	public static ColumnsList createFromClassEntity(Class<?> classEntity) {
		return createFromClassAction(classEntity, null);
	}

	/**
	 * Colunas da entidade para a action. Uma anotação com <code>clazzEntity</code> de outra entidade é ignorada; um
	 * atributo repetido mantém a última anotação lida (entidade, depois action).
	 *
	 * @param classEntity Classe da entidade
	 * @param classAction Classe da action (pode ser <code>null</code>)
	 * @return Colunas ordenadas por <code>position</code>
	 */
	public static ColumnsList createFromClassAction(Class<?> classEntity, Class<?> classAction) {
		final Map<String, Column> columns = new LinkedHashMap<>();
		for (final Field field : classEntity.getDeclaredFields()) {
			addColumns(classEntity, field.getName(), field.getAnnotationsByType(ArchColumnDataTable.class), columns);
		}
		addColumns(classEntity, "", classEntity.getAnnotationsByType(ArchColumnDataTable.class), columns);
		addColumns(classEntity, "", classEntity.getPackage().getAnnotationsByType(ArchColumnDataTable.class), columns);
		if (classAction != null) {
			addColumns(classEntity, "", classAction.getAnnotationsByType(ArchColumnDataTable.class), columns);
			addColumns(classEntity, "", classAction.getPackage().getAnnotationsByType(ArchColumnDataTable.class), columns);
		}
		final ArchColumnDataTableShow show = classAction == null ? null : classAction.getAnnotation(ArchColumnDataTableShow.class);
		final List<String> shown = show == null ? null : Arrays.asList(show.attributeOrId());
		final ColumnsList columnsList = new ColumnsList();
		columns.values().stream()
				.filter(c -> shown == null || shown.contains(c.getAtributo()))
				.sorted(Comparator.comparingInt(Column::getPosition))
				.forEach(columnsList::add);
		return columnsList;
	}

	private static void addColumns(Class<?> classEntity, String fieldName, ArchColumnDataTable[] annotations, Map<String, Column> columns) {
		for (final ArchColumnDataTable annotation : annotations) {
			if (annotation.clazzEntity() == void.class || annotation.clazzEntity() == classEntity) {
				// An empty attribute on a field is the field's name.
				final String atributo = annotation.attribute().isEmpty() ? fieldName : annotation.attribute();
				columns.put(atributo, new Column(atributo, BundleUtils.messageBundle(annotation.title()), annotation.type(),
						annotation.width(), annotation.position()));
			}
		}
	}

	/**
	 * Uma coluna lida de {@link ArchColumnDataTable}.
	 */
	private static final class Column implements IColumnList {

		private static final long serialVersionUID = 1L;

		private final String atributo;
		private final String titulo;
		private final FieldType tipo;
		private final Integer tamanho;
		private final int position;

		private Column(String atributo, String titulo, FieldType tipo, Integer tamanho, int position) {
			this.atributo = atributo;
			this.titulo = titulo;
			this.tipo = tipo;
			this.tamanho = tamanho;
			this.position = position;
		}

		@Override
		public String getAtributo() {
			return atributo;
		}

		@Override
		public String getTitulo() {
			return titulo;
		}

		@Override
		public FieldType getTipo() {
			return tipo;
		}

		@Override
		public Integer getTamanho() {
			return tamanho;
		}

		int getPosition() {
			return position;
		}

	}

}
