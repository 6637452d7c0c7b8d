/*
 * The chained step that follows each condition in the JPQL builder. The and and or methods record
 * the pending operator on the shared builder and return a fresh ConditionJpaql over that same
 * builder. closeParenthesis edits the condition added last. The remaining methods delegate to the
 * builder and so leave the condition chain. Every instance wraps the one ClientJpaqlBuilder, so
 * conditions, operator and ordering accumulate there across the chain.
 */
package com.pelredex.jpa.api;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.jpa.param.ParamFieldValue;

/**
 * Passo encadeado após uma condição: o operador da próxima condição, o fechamento de parênteses,
 * a ordenação, a paginação e a execução.
 *
 * @param <E> tipo da entidade
 */
public final class OperatorJpaql<E extends IBaseEntity> {

	private final ClientJpaqlBuilder<E> clientJpaqlBuilder;

	OperatorJpaql(final ClientJpaqlBuilder<E> clientJpaqlBuilder) {
		this.clientJpaqlBuilder = clientJpaqlBuilder;
	}

	public ConditionJpaql<E> and() {
		// The operator is only stored on the builder here; it applies to the condition added next
		// through the returned ConditionJpaql.
		clientJpaqlBuilder.operator = ParamFieldValue.OperatorType.AND;
		return new ConditionJpaql<>(clientJpaqlBuilder);
	}

	public ConditionJpaql<E> or() {
		clientJpaqlBuilder.operator = ParamFieldValue.OperatorType.OR;
		return new ConditionJpaql<>(clientJpaqlBuilder);
	}

	/**
	 * The ")" is written after the last condition added.
	 */
	public OperatorJpaql<E> closeParenthesis() {
		final ParamFieldValue last = clientJpaqlBuilder.listParamJpaql.get(clientJpaqlBuilder.listParamJpaql.size() - 1);
		// Each call appends one more ")" to the last condition's end text, so two calls leave "))"
		// after it.
		last.setEndOperatorLogic(last.getEndOperatorLogic() + ")");
		return this;
	}

	public ClientJpaql<E> orderBy(final String field) {
		return clientJpaqlBuilder.orderBy(field);
	}

	public ClientJpaql<E> orderByDesc(final String field) {
		return clientJpaqlBuilder.orderByDesc(field);
	}

	public ClientJpaql<E> joinFetch(final JoinFetch<? super E> joinFetch) {
		return clientJpaqlBuilder.joinFetch(joinFetch);
	}

	public ClientJpaql<E> entityGraph(final String entityGraph) {
		return clientJpaqlBuilder.entityGraph(entityGraph);
	}

	public ClientJpaql<E> cacheable() {
		return clientJpaqlBuilder.cacheable();
	}

	public ClientJpaql<E> firstResult(final int firstResult) {
		return clientJpaqlBuilder.firstResult(firstResult);
	}

	public ClientJpaql<E> maxResults(final int maxResults) {
		return clientJpaqlBuilder.maxResults(maxResults);
	}

	public CollectorJpaql<E> collect() {
		return clientJpaqlBuilder.collect();
	}

}
