package com.pelredex.jpa.api;

import com.pelredex.cdi.CdiUtils;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.jpa.param.ParamFieldValues;
import com.pelredex.tenant.MultiTenant;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

import org.hibernate.Session;

/**
 * Consulta JPQL de uma entidade montada por métodos encadeados. Ex.:
 * ClienteJpaqlBuilder.newInstance().where().equalsTo("nome", nome).and().greaterThan("idade", 18)
 * .orderBy("nome").collect().list()
 *
 * @param <E> tipo da entidade
 */
public abstract class ClientJpaql<E extends IBaseEntity> {

	/**
	 * Read by CollectorJpaql when it builds and configures the query.
	 */
	String entityGraph;
	ParamFieldValues paramFieldValues;
	boolean cacheable;
	int firstResult;
	int maxResults;
	List<FieldOrder> orderBys = new ArrayList<>();
	List<JoinFetch> joinFetchs = new ArrayList<>();

	private final Class<E> classEntity;

	ClientJpaql(final Class<E> classEntity) {
		this.classEntity = classEntity;
	}

	public Class<E> getClassEntity() {
		return classEntity;
	}

	/**
	 * The entity manager is looked up through CDI; the "tenant" and "logicExclusion" filters are
	 * enabled, when defined, as BaseManager.getEntityManager does.
	 */
	public EntityManager getEntityManager() {
		final EntityManager entityManager = CdiUtils.getInstanceReference(EntityManager.class);
		final Session session = entityManager.unwrap(Session.class);
		if (session.getSessionFactory().getDefinedFilterNames().contains("tenant")) {
			session.enableFilter("tenant").setParameter("tenantId", CdiUtils.getInstanceReference(MultiTenant.class).get());
		}
		if (session.getSessionFactory().getDefinedFilterNames().contains("logicExclusion")) {
			session.enableFilter("logicExclusion");
		}
		return entityManager;
	}

	/**
	 * Starts (or continues) the conditions of the WHERE clause.
	 */
	public abstract ConditionJpaql<E> where();

	public ClientJpaql<E> orderBy(final String field) {
		orderBys.add(FieldOrder.asc(field));
		return this;
	}

	public ClientJpaql<E> orderByDesc(final String field) {
		orderBys.add(FieldOrder.desc(field));
		return this;
	}

	public ClientJpaql<E> joinFetch(final JoinFetch<? super E> joinFetch) {
		joinFetchs.add(joinFetch);
		return this;
	}

	public ClientJpaql<E> entityGraph(final String entityGraph) {
		this.entityGraph = entityGraph;
		return this;
	}

	public ClientJpaql<E> cacheable() {
		this.cacheable = true;
		return this;
	}

	public ClientJpaql<E> firstResult(final int firstResult) {
		this.firstResult = firstResult;
		return this;
	}

	public ClientJpaql<E> maxResults(final int maxResults) {
		this.maxResults = maxResults;
		return this;
	}

	/**
	 * Runs the query in one of the forms of CollectorJpaql (list, single, count, aggregate...).
	 */
	public CollectorJpaql<E> collect() {
		return new CollectorJpaql<>(this);
	}

}
