package com.pelredex.crud;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.search.IPaginator;
import com.pelredex.crud.search.ISearch;
import com.pelredex.jpa.api.ClientJpaql;
import com.pelredex.jpa.param.MapParamValue;
import com.pelredex.jpa.param.ParamFieldValues;
import com.pelredex.type.OrderType;

import java.util.Collection;

import javax.persistence.LockModeType;
import javax.persistence.criteria.Predicate;

/**
 * Consultas de dados de uma entidade, comuns às fachadas e aos gerenciadores.
 *
 * @param <E> tipo da entidade
 */
public interface ISearchData<E extends IBaseEntity> {

	/**
	 * Cada campo é uma expressão JPQL de agregação, ex.: {"MAX(cliente.valor)", "COUNT(cliente)"}.
	 */
	Object[] aggregate(String[] aggregateFields, ParamFieldValues paramFieldValues);

	ClientJpaql<E> clientJpaql();

	long count();

	long countFilter(ParamFieldValues paramFieldValues);

	long countFilter(ISearch<E> search);

	long countFilterCache(ParamFieldValues paramFieldValues);

	E find(Long id);

	E find(Long id, MapParamValue mapParamValue);

	E find(Long id, LockModeType lockModeType);

	E find(Long id, LockModeType lockModeType, MapParamValue mapParamValue);

	E findWithFetchGraph(Long id, String graphName);

	E findWithLoadGraph(Long id, String graphName);

	Collection<E> searchAll();

	Collection<E> searchAllFilter(ISearch<E> search);

	Collection<E> searchAllFilter(ParamFieldValues paramFieldValues, String attributteOrderBy, OrderType orderType);

	/**
	 * Os nomes do mapa são atributos da entidade comparados por igualdade.
	 */
	Collection<IBaseEntity> searchAllFilter(Class<? extends IBaseEntity> clazz, MapParamValue mapParamValue, boolean caseSensitive);

	Collection<E> searchAllOrderBy(String attributteOrderBy, OrderType orderType);

	IPaginator<E> searchAllFilterWithPaginator(ISearch<E> search);

	E searchUniqueFilter(ParamFieldValues paramFieldValues);

	E searchUniqueFilter(Predicate predicate);

	E searchUniqueFilterAndInitializeCollections(String attribute, Object value);

	E searchWithJpaqlSingleResult(String jpaql, MapParamValue mapParamValue);

	Collection<E> searchWithJpaqlResultList(String jpaql, MapParamValue mapParamValue);

	/**
	 * Usado para escrever operações dinâmicas avançadas.
	 * Não faz parte da Application Program Interface ( API )
	 */
	void setIdDynamic(String idDynamic);

}
