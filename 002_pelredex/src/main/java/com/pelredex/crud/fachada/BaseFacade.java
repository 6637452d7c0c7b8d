package com.pelredex.crud.fachada;

import com.pelredex.crud.action.ColumnsList;
import com.pelredex.crud.action.LazyDataModelPaginator;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.manager.IBaseManager;
import com.pelredex.crud.pesquisa.IPaginator;
import com.pelredex.crud.pesquisa.ISearch;
import com.pelredex.crud.pesquisa.ParamFieldValues;
import com.pelredex.jpa.api.ClientJpaqlBuilder;
import com.pelredex.jpa.param.MapParamValue;
import com.pelredex.type.OrderType;
import com.pelredex.util.ReflectionUtils;

import java.io.Serializable;
import java.util.Collection;

import javax.inject.Inject;
import javax.persistence.LockModeType;
import javax.persistence.NoResultException;
import javax.persistence.criteria.Predicate;

/**
 * <p>
 * Facade para criação das regras padrões das consultas de dados.<br>
 * A partir dessa classe pode-se delegar todas as chamadas para a classe de
 * manager, ou personalizar apenas um dos métodos específicos.
 * <p>
 */
public abstract class BaseFacade<E extends IBaseEntity, M extends IBaseManager<E>> implements IBaseFacade<E>, Serializable {

    /**
     * Filled by CDI injection, so it is null until the container has injected this facade.
     */
    @Inject
    private M manager;

    protected M getManager() {
        return manager;
    }

    @Override
    public Object[] aggregate(String[] aggregateFields, ParamFieldValues paramFieldValues) {
        return manager.aggregate(aggregateFields, paramFieldValues);
    }

    /**
     * Index 0 is read from the runtime class, so a concrete subclass must bind E as its first type
     * argument for this to return the entity class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Class<E> classEntity() {
        return (Class<E>) ReflectionUtils.getGenericClass(getClass(), 0);
    }

    @Override
    public ClientJpaqlBuilder<E> clientJpaqlBuilder() {
        return getManager().clientJpaqlBuilder();
    }

    @Override
    public Long count() {
        return manager.count();
    }

    @Override
    public Long countFilter(ISearch<E> search) {
        return manager.countFilter(search);
    }

    @Override
    public Long countFilter(ParamFieldValues paramFieldValues) {
        return manager.countFilter(paramFieldValues);
    }

    @Override
    public Long countFilterCache(ParamFieldValues paramFieldValues) {
        return manager.countFilterCache(paramFieldValues);
    }

    /**
     * Each call builds a new paginator bound to this facade and the given search; no model is
     * cached here.
     */
    @Override
    public LazyDataModelPaginator<E, ISearch<E>> createDataModel(ISearch<E> pesquisa) {
        return new LazyDataModelPaginator<E, ISearch<E>>(this, pesquisa);
    }

    @Override
    public E find(Long id) {
        return manager.find(id);
    }

    @Override
    public E find(Long id, MapParamValue mapParamValue) {
        return manager.find(id, mapParamValue);
    }

    @Override
    public E find(Long id, LockModeType lockModeType) {
        return manager.find(id, lockModeType);
    }

    @Override
    public E find(Long id, LockModeType lockModeType, MapParamValue mapParamValue) {
        return manager.find(id, lockModeType, mapParamValue);
    }

    @Override
    public E findWithFetchGraph(Long id, String graphName) {
        return manager.findWithFetchGraph(id, graphName);
    }

    @Override
    public E findWithLoadGraph(Long id, String graphName) {
        return manager.findWithLoadGraph(id, graphName);
    }

    @Override
    @Deprecated
    public ColumnsList getColumns() {
        return getColumns(classEntity());
    }

    @Override
    @Deprecated
    public ColumnsList getColumns(final Class<E> classe) {
        return ColumnsList.createFromClassEntity(classe);
    }

    @Override
    public Collection<E> searchAll() {
        return manager.searchAll();
    }

    @Override
    public Collection<E> searchAllFilter(ISearch<E> pesquisa) {
        return manager.searchAllFilter(pesquisa);
    }

    @Override
    public Collection<E> searchAllFilter(ParamFieldValues paramFieldValues, String orderBy, OrderType order) {
        return manager.searchAllFilter(paramFieldValues, orderBy, order);
    }

    @Override
    public Collection<IBaseEntity> searchAllFilter(Class<? extends IBaseEntity> clazz, MapParamValue mapParamValue, boolean caseSensitive) {
        return manager.searchAllFilter(clazz, mapParamValue, caseSensitive);
    }

    @Override
    public Collection<E> searchAllOrderBy(String orderBy, OrderType orderType) {
        return manager.searchAllOrderBy(orderBy, orderType);
    }

    @Override
    public IPaginator<E> searchAllFilterWithPaginator(ISearch<E> search) {
        return manager.searchAllFilterWithPaginator(search);
    }

    /**
     * Returns null when the code is blank, when nothing matches, or when any exception occurs; the
     * exception is only printed.
     */
    @Override
    public E searchCodeLookup(ISearch<E> search, Object conteudoCodigo) {
        // Underscores, hyphens and slashes are removed before the emptiness test, so input such as
        // "__/__-" counts as blank and no query runs.
        if (conteudoCodigo != null && !conteudoCodigo.toString().replaceAll("_", "")
                .replaceAll("-", "")
                .replaceAll("/", "").isEmpty()) {
            try {
                // The caller's current filter is saved first because the next two steps overwrite
                // it with a code-only filter.
                search.saveLastSearch(this.classEntity());
                search.clearFilter();
                search.addCodeLookup(conteudoCodigo);
                // An empty result becomes NoResultException, which the catch turns into null; only
                // the first match is returned when several exist.
                return manager.searchAllFilter(search).stream().findFirst().orElseThrow(NoResultException::new);
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            } finally {
                search.clearCodeLookup();
                search.restoreLastSearch(this.classEntity());
            }
        } else {
            return null;
        }
    }

    @Override
    public E searchUniqueFilter(ParamFieldValues paramFieldValues) {
        return manager.searchUniqueFilter(paramFieldValues);
    }

    @Override
    public E searchUniqueFilter(Predicate predicate) {
        return manager.searchUniqueFilter(predicate);
    }

    @Override
    public E searchUniqueFilterId(Long id, boolean initialize) {
        return manager.searchUniqueFilterId(id, initialize);
    }

    @Override
    public E searchUniqueFilterAndInitializeCollections(String attribute, Object value) {
        return manager.searchUniqueFilterAndInitializeCollections(attribute, value);
    }

    @Override
    public E searchWithJpaqlSingleResult(String jpaql, MapParamValue mapParamValue) {
        return manager.searchWithJpaqlSingleResult(jpaql, mapParamValue);
    }

    @Override
    public Collection<E> searchWithJpaqlResultList(String jpaql, MapParamValue mapParamValue) {
        return manager.searchWithJpaqlResultList(jpaql, mapParamValue);
    }
}
