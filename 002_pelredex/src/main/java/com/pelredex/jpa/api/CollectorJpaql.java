package com.pelredex.jpa.api;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.jpa.util.CachedUtils;
import com.pelredex.jpa.util.ClauseFromUtils;
import com.pelredex.jpa.util.ClauseWhereUtils;
import com.pelredex.jpa.util.JpaUtils;
import com.pelredex.jpa.util.ValueWhereUtils;
import com.pelredex.type.OrderType;

import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.TypedQuery;
import javax.persistence.metamodel.Attribute;
import javax.persistence.metamodel.SingularAttribute;

/**
 * Facilitador para metodos de select de entities por jpaql.
 *
 * @param <E>
 */
public final class CollectorJpaql<E extends IBaseEntity> {

	/**
	 * Query state (entity class, filters, join fetches, ordering, paging) is read from this
	 * client, so changes made here affect later queries built from it.
	 */
	ClientJpaql<E> clientJpaql;

	CollectorJpaql(ClientJpaql<E> clientJpaql) {
		this.clientJpaql = clientJpaql;
		}

	/**
	 * Executa o aggregate solicitado na query. Ex.: SELECT {aggregate
	 * param1}, {aggregate param2}...
	 *
	 * @param aggregateCommands
	 * @return
	 */
	public Object[] aggregate(IAggregate<? super E>... aggregateCommands) {
		// Commands are joined with ", " into one SELECT list; getSingleResult throws unless
		// exactly one row comes back.
		return getQuerySelect(Arrays.stream(aggregateCommands)
				.map(IAggregate::getCommand)
				.collect(Collectors.joining(", ")), Object[].class)
					.getSingleResult();
		}

	/**
	 * Executa o aggregate solicitado na query retornando uma instancia da
	 * classe especificada. Ex.: SELECT new java.util.Date({aggregate
	 * param1}, {aggregate param2})
	 *
	 * @param clazz
	 * @param aggregateCommands
	 * @return
	 */
	public <T> T aggregate(Class<T> clazz, IAggregate<? super E>... aggregateCommands) {
		// Builds a JPQL constructor expression, so the class needs a constructor whose parameters
		// match the aggregates in order.
		return getQuerySelect("new " + clazz.getName()
				+ "(" + Arrays.stream(aggregateCommands)
						.map(IAggregate::getCommand)
						.collect(Collectors.joining(", ")) + ")", clazz).getSingleResult();
		}

	/**
	 * Executa o count na clausula select da query.
	 *
	 * @return
	 */
	public Long count() {
		return getQueryCount().getSingleResult();
		}

	/**
	 * Executa o count na clausula select da query e retorna se existe ou
	 * nao.
	 *
	 * @return
	 */
	public boolean exists() {
		// Runs a full COUNT, not a limited lookup.
		return count() > 0;
		}

	/**
	 * Executa a query selecionando as entidades solicitadas ou todos os
	 * campos. Ex.: SELECT entidade FROM Entidade entidade...
	 *
	 * @return
	 */
	public Collection<E> list() {
		return getQuerySelect(alias(), classEntity()).getResultList();
		}

	/**
	 * Executa a query selecionando as entidades solicitadas ou todos os
	 * campos. Ex.: SELECT entidade FROM Entidade entidade...
	 *
	 * @return
	 */
	@Deprecated
    public Collection<E> list(final String entityGraph) {
        // The graph name is stored on the shared client and stays for later queries.
        this.clientJpaql.entityGraph = entityGraph;
		return getQuerySelect(alias(), classEntity()).getResultList();
    }

	/**
	 * Executa a query selecionando as entidades solicitadas ou todos os
	 * campos. Ex.: SELECT entidade FROM Entidade entidade...
	 *
	 * @return
	 */
	@Deprecated
    public Collection<E> list(final JoinFetch<E>... joinFetches) {
	    // Join fetches are appended to the client's list and stay for later calls.
	    Arrays.stream(joinFetches)
	        .forEach(jf -> clientJpaql.joinFetchs.add(jf));
        return getQuerySelect(alias(), classEntity()).getResultList();
    }

	/**
	 * Executa a query selecionando apenas os campos solicitados. Ex.:
	 * SELECT new {Class}(entidade.{field}, ...) FROM Entidade entidade...
	 *
	 * @param clazz
	 * @param fields
	 * @return
	 */
	public <T> Collection<T> list(Class<T> clazz, final String... fields) {
		// Field texts go into the constructor expression unchanged, so each must be a valid JPQL
		// path.
		return getQuerySelect("new " + clazz.getName()
				+ "(" + Arrays.stream(fields)
						.collect(Collectors.joining(", ")) + ")", clazz).getResultList();
		}

	/**
	 * @param clazz
	 * @param singularAttributes
	 * @return
	 */
	public <T> Collection<T> list(Class<T> clazz, final SingularAttribute... singularAttributes) {
		// Names are joined into one string passed as a single argument; "id" and "nome" give "new
		// X(id, nome)", the same as passing them separately.
		return list(clazz, Arrays.stream(singularAttributes)
				.map(Attribute::getName)
				.collect(Collectors.joining(", ")));
		}

	/**
	 * Executa a query selecionando a entidade solicitada. Ex.: SELECT
	 * entidade FROM Entidade entidade ...
	 *
	 * @return
	 */
	public E single() {
		return getQuerySelect(alias(), classEntity()).getSingleResult();
		}

	public Optional<E> singleOptional() {
		try {
			// No row and more than one row both map to an empty Optional.
			return Optional.of(single());
		} catch (final NoResultException | NonUniqueResultException e) {
			return Optional.empty();
			}
		}

	/**
	 * Executa a query selecionando a entidade solicitada. Ex.: SELECT
	 * entidade FROM Entidade entidade ...
	 *
	 * @return
	 */
	@Deprecated
	public E single(final JoinFetch<E>... joinFetches) {
        Arrays.stream(joinFetches)
            .forEach(jf -> clientJpaql.joinFetchs.add(jf));
		return getQuerySelect(alias(), classEntity()).getSingleResult();
    }

	@Deprecated
	public Optional<E> singleOptional(final JoinFetch<E>... joinFetches) {
		try {
			return Optional.of(single(joinFetches));
		} catch (final NoResultException | NonUniqueResultException e) {
			return Optional.empty();
			}
        }

	/**
	 * Retorna o query jpaql de count.
	 *
	 * @return
	 */
	private TypedQuery<Long> getQueryCount() {
		// The count query uses no join fetches and no ORDER BY, so it counts root entities
		// filtered only by the where values.
		String jpaql = "SELECT COUNT(" + JpaUtils.aliasEntity(classEntity()) + ") ";
		jpaql += ClauseFromUtils.generateClauseFrom(classEntity()) + " ";
		jpaql += ClauseWhereUtils.generateClauseWhere(classEntity(), clientJpaql.paramFieldValues);
		final TypedQuery<Long> query = clientJpaql.getEntityManager().createQuery(jpaql, Long.class);
		setConfiguration(query);
		// The count is a single row: the paging offset of the list does not apply to it.
		query.setFirstResult(0);
		return query;
		}

	/**
	 * Retorna o select jpaql com os parametros de selecao para o tipo do
	 * metodo de consulta.
	 *
	 * @param paramsSelect
	 * @param classReturn
	 * @return
	 */
	private <T> TypedQuery<T> getQuerySelect(String paramsSelect, Class<T> classReturn) {
		// Parts are joined in the order SELECT, FROM with join fetches, WHERE, ORDER BY; the added
		// spaces keep clauses apart.
		String jpaql = "SELECT " + paramsSelect  + " ";
		jpaql += ClauseFromUtils.generateClauseFrom(classEntity(), clientJpaql.joinFetchs) + " ";
		jpaql += ClauseWhereUtils.generateClauseWhere(classEntity(), clientJpaql.paramFieldValues) + " ";
		jpaql += getClauseOrderBy();
		TypedQuery<T> query = clientJpaql.getEntityManager().createQuery(jpaql, classReturn);
		setConfiguration(query);
		return query;
		}

	/**
	 * Retorna o alias da entidade da query.
	 *
	 * @return
	 */
	private String alias() {
		return JpaUtils.aliasEntity(classEntity());
		}

	/**
	 * Retorna o class da entidade da query.
	 *
	 * @return
	 */
	private Class<E> classEntity() {
		return clientJpaql.getClassEntity();
		}

	/**
	 * Seta a configuracao para o query de counter/select.
	 *
	 * @param typedQuery
	 */
	private void setConfiguration(TypedQuery typedQuery) {
	    // With a fetchgraph, attributes outside the named graph are treated as lazy; an unknown
	    // graph name makes getEntityGraph throw.
	    if (clientJpaql.entityGraph != null
                && !clientJpaql.entityGraph.isEmpty()) {
            typedQuery.setHint("javax.persistence.fetchgraph",
                    clientJpaql.getEntityManager()
                        .getEntityGraph(clientJpaql.entityGraph));
	        }
		if (clientJpaql.cacheable) {
			CachedUtils.forceCache(typedQuery);
			}
		// Values come from the same paramFieldValues that built the WHERE clause, so placeholders
		// and values line up.
		ValueWhereUtils.addValueParam(typedQuery, clientJpaql.paramFieldValues);
		// Zero or a negative value means no offset and no limit.
		if (clientJpaql.firstResult > 0) {
			typedQuery.setFirstResult(clientJpaql.firstResult);
			}
		if (clientJpaql.maxResults > 0) {
			typedQuery.setMaxResults(clientJpaql.maxResults);
			}
       }

	/**
	 * Constroi a clausula ORDER BY para o select da query.
	 *
	 * @return
	 */
	private String getClauseOrderBy() {
		// With no ordering the query ends without an ORDER BY clause.
		if (clientJpaql.orderBys.isEmpty()) {
			return "";
			}
		final String aliasEntidade = JpaUtils.aliasEntity(classEntity());
		// Ascending writes no keyword since ASC is the default; any other value, null included,
		// writes DESC. Field "nome" descending gives "alias.nome DESC".
		return "ORDER BY "
				+ clientJpaql.orderBys.stream()
					.map(f -> aliasEntidade + "." + f.field
						+ " " + (OrderType.ASC.equals(f.order) ? "" : "DESC"))
					.collect(Collectors.joining(", "));
		}

}
