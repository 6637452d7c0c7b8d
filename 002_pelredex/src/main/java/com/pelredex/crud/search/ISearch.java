/*
 * Declares the operations a search screen runs against its filters for entity type E. getFilters
 * returns FieldSearch objects keyed by String id, the same map shape that FieldSearchFactory fills
 * from ArchSearchField annotations. The deprecated default methods hold no state and only forward
 * to their replacements, so an implementation supplies just the abstract methods.
 */
package com.pelredex.crud.search;

import com.pelredex.type.ConditionSearchType;
import com.pelredex.type.FieldType;
import com.pelredex.type.OrderType;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.Query;

/**
 * Search state over entity type E: filters keyed by id, paging (inicio, quantidade, total),
 * ordering, and the where and order-by text for the query.
 */
public interface ISearch<E> {

	void addAttributeOrder(String atributo);

	void addCodeLookup(Object codeLookup);

	void clearCodeLookup();

	/**
	 * Kept for compatibility; it delegates to setValue with the same arguments.
	 */
	@Deprecated
	default void setValueForId(String idAttribute, Object conteudo){
		// Because this default forwards unchanged, an implementation that overrides setValue also
		// changes what the deprecated name does.
		setValue(idAttribute, conteudo);
	}

	void setValue(String idAttribute, Object conteudo);

	void setDescriptionValueForId(String id, String descricao, Object conteudo);

	/**
	 * Delegates to addParamArchWhereJpa with the same arguments.
	 */
	@Deprecated
	default void adicionaConteudoArchWhereJpa(String id, String parametro, Object conteudo) {
		// Forwards to the three-argument addParamArchWhereJpa, not to
		// activeAndAddParamArchWhereJpa.
		addParamArchWhereJpa(id, parametro, conteudo);
	}

	void addParamArchWhereJpa(String id, Map<String, Object> conteudos);

	void activeAndAddParamArchWhereJpa(String id, String parametro, Object conteudo);

	void addParamArchWhereJpa(String id, String parametro, Object conteudo);

	/**
	 * Map variant; it delegates to addParamArchWhereJpa(id, conteudos).
	 */
	@Deprecated
	default void adicionaConteudoArchWhereJpa(String id, Map<String, Object> conteudos) {
		// Forwards to the map overload, not to activeAndAddParamsArchWhereJpa.
		addParamArchWhereJpa(id, conteudos);
	}

	void activeAndAddParamsArchWhereJpa(String id, Map<String, Object> parametros);

	void activeArchWhereJpa(String id);

	void deactiveArchWhereJpa(String id);

	void changeCondition(String idAttribute, ConditionSearchType condicao);

	int getInicio();

	void setInicio(int inicio);

	int getQuantidade();

	void setQuantidade(int quantidade);

	long getTotal();

	void setTotal(long total);

	void clearFilter();

	void removeFiltro(String idSearchField);

	void createFields(Class<?> classAction);

	/**
	 * Ids may contain dots, while FieldSearch.getParametroJpaql gives the same id with dots turned
	 * into underscores for use as a JPQL parameter name.
	 */
	Map<String, FieldSearch> getFilters();

	Integer columns(String nameTab, Integer line);

	Integer quantidadeLinhas();

	List<FieldSearch> orderedRowColumn(String nameTab, Integer line);

	Integer maxRow(String nameTab);

	Set<String> getAttributesOrder();

	OrderType getOrdenacao();

	void setOrdenacao(OrderType ordenacao);

	List<String> abas();

	void orderByDesc(String attributeName);

	Class<E> classEntity();

	/**
	 * Receives a javax.persistence Query that already exists, and
	 * FieldSearch.conteudoTratadoComoParametroJpaql is the conversion that type offers for a
	 * filter's parameter value.
	 */
	void addValueFilterSearch(Query query);

	void addParamValueWhereJpaId(String id, String nameParam, Object valueParam);

	void removeParamValueWhereJpaId(String id, String nameParam);

	String generateClauseWhere();

	String generateClauseOrderBy();

	void savePageDataTable(int page);

	void saveLastSearch(Class<?> classAction);

	void restoreLastSearch(Class<?> classAction);

	FieldSearch newSearchField(FieldType fieldType, String atributo, Object conteudo);

	/**
	 * Resumo dos filtros com valor, ex.: "Título: abc; Destinatário: 1".
	 */
	String getDescriptionFilter();

	boolean isNullValue(String atributo);

	boolean isNotNullValue(String atributo);

	Object getValue(String atributo);

	FieldSearch getFieldSearch(String atributo);

}
