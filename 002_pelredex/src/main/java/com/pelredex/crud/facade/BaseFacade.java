/*
 * Serves as the read side for an entity type E by passing most query, count, find and aggregate
 * calls unchanged to an injected manager M, so a subclass can override one method and inherit the
 * rest. searchCodeLookup has its own logic and reuses a second injected search object. It clears
 * that object's filters, adds a code filter, runs the search through the manager, and clears the
 * code filter again, so that search object keeps state between calls.
 */
package com.pelredex.crud.facade;

import com.pelredex.crud.action.LazyDataModelPaginator;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.manager.IBaseManager;
import com.pelredex.crud.search.IPaginator;
import com.pelredex.crud.search.ISearch;
import com.pelredex.jpa.api.ClientJpaql;
import com.pelredex.jpa.param.MapParamValue;
import com.pelredex.jpa.param.ParamFieldValues;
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
     * Injected manager that receives every delegated call; subclasses reach it through getManager.
     */
    @Inject
    private M manager;

    /**
     * Private search of this facade, used only by searchCodeLookup.
     */
    @Inject
    private ISearch<E> search;

    protected M getManager() {
        return manager;
    }

    @Override
    public Object[] aggregate(String[] aggregateFields, ParamFieldValues paramFieldValues) {
        return manager.aggregate(aggregateFields, paramFieldValues);
    }

    /**
     * Resolves E at run time by asking ReflectionUtils for the generic argument at position 0 of
     * the concrete subclass, the position E holds in BaseFacade<E, M>; the unchecked cast depends
     * on that argument being E.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Class<E> classEntity() {
        return (Class<E>) ReflectionUtils.getGenericClass(getClass(), 0);
    }

    @Override
    public ClientJpaql<E> clientJpaql() {
        return getManager().clientJpaql();
    }

    @Override
    public long count() {
        return manager.count();
    }

    @Override
    public long countFilter(ISearch<E> search) {
        return manager.countFilter(search);
    }

    @Override
    public long countFilter(ParamFieldValues paramFieldValues) {
        return manager.countFilter(paramFieldValues);
    }

    @Override
    public long countFilterCache(ParamFieldValues paramFieldValues) {
        return manager.countFilterCache(paramFieldValues);
    }

    /**
     * Builds a new paginator on every call, handing it this facade and the given search, so the
     * paginator is bound to this facade instance rather than to the manager.
     */
    @Override
    public LazyDataModelPaginator<E> createDataModel(ISearch<E> pesquisa) {
        return new LazyDataModelPaginator<>(this, pesquisa);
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
    public Collection<E> searchAll() {
        return manager.searchAll();
    }

    @Override
    public Collection<E> searchAllFilter(ISearch<E> pesquisa) {
        return manager.searchAllFilter(pesquisa);
    }

    /**
     * Overload without ordering: it passes null for both orderBy and order to the manager's
     * three-argument form.
     */
    public Collection<E> searchAllFilter(ParamFieldValues paramFieldValues) {
        return manager.searchAllFilter(paramFieldValues, null, null);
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
     * Returns null without querying when the value is null or contains nothing but underscores,
     * hyphens and slashes; for example "__/--" yields null, while "12-3" goes on to the lookup
     * with its original, unstripped value.
     */
    @Override
    public E searchCodeLookup(Object conteudoCodigo) {
        if (conteudoCodigo != null && !conteudoCodigo.toString().replaceAll("_", "")
                .replaceAll("-", "")
                .replaceAll("/", "").isEmpty()) {
            try {
                // The facade's own search is cleared and given a code-only filter.
                search.clearFilter();
                search.addCodeLookup(conteudoCodigo);
                // Takes the first match in the collection's iteration order; an empty result
                // raises NoResultException, which the catch below turns into a null return.
                return manager.searchAllFilter(search).stream().findFirst().orElseThrow(NoResultException::new);
            } catch (Exception ex) {
                // Any failure, including no match, is printed to standard error and reaches the
                // caller only as null.
                ex.printStackTrace();
                return null;
            } finally {
                // Runs on success and on failure, so the code filter does not stay on the shared
                // search; its other filters are cleared only at the start of the next lookup.
                search.clearCodeLookup();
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

    /**
     * Resolves by primary key through manager.find, the same call as find(Long).
     */
    @Override
    public E searchUniqueFilterId(Long id) {
        return manager.find(id);
    }

    /**
     * With initialize true it asks the manager to also initialize the entity's collections; with
     * false it is the same as find(id).
     */
    @Override
    @Deprecated
    public E searchUniqueFilterId(Long id, boolean initialize) {
        return initialize ? manager.searchUniqueFilterIdAndInitializeCollections(id) : manager.find(id);
    }

    @Override
    public void setIdDynamic(String idDynamic) {
        manager.setIdDynamic(idDynamic);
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
