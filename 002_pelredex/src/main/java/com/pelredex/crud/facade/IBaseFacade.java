/*
 * Facade contract for one entity type. It gives the entity class, builds a lazy paginated data
 * model from a search, and finds single entities by lookup code or by the @Id value.
 */
package com.pelredex.crud.facade;

import com.pelredex.crud.ISearchData;
import com.pelredex.crud.action.LazyDataModelPaginator;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.search.ISearch;

import java.io.Serializable;

public interface IBaseFacade<E extends IBaseEntity> extends ISearchData<E>, Serializable {

	Class<E> classEntity();

	LazyDataModelPaginator<E> createDataModel(ISearch<E> search);

	E searchCodeLookup(Object codigo);

	/**
	 * Pesquisa entidade com @Id
	 */
	E searchUniqueFilterId(Long id);

	/**
	 * Pesquisa entidade com @Id
	 * @deprecated utilize searchUniqueFilterId(id).
	 */
	@Deprecated
	E searchUniqueFilterId(Long id, boolean initialize);
}
