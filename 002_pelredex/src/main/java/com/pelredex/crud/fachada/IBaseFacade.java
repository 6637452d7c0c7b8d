/*
 * Declares the read-side facade contract for E on top of the search contract: single-entity lookup
 * by a code value against a caller-supplied search, the entity class, a paginated data model bound
 * to a search, and two deprecated column listings.
 */
package com.pelredex.crud.fachada;

import com.pelredex.crud.ISearchData;
import com.pelredex.crud.action.ColumnsList;
import com.pelredex.crud.action.LazyDataModelPaginator;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.pesquisa.ISearch;

import java.io.Serializable;

/**
 * @see com.pelredex.crud.fachada.BaseFacade
 */
public interface IBaseFacade<E extends IBaseEntity> extends ISearchData<E>, Serializable {

    @Deprecated
    ColumnsList getColumns();

    @Deprecated
    ColumnsList getColumns(Class<E> classe);

    /**
     * Carrega um objeto único através do conteúdo de código informado para o
     * lookup.
     */
    E searchCodeLookup(ISearch<E> search, Object conteudoCodigo);

    Class<E> classEntity();

    LazyDataModelPaginator<E, ISearch<E>> createDataModel(ISearch<E> pesquisa);

}
