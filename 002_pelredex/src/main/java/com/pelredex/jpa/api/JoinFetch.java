package com.pelredex.jpa.api;

import com.pelredex.crud.entity.IBaseEntity;

import java.util.Optional;

/**
 * Um JOIN FETCH da consulta. Ex.: JoinFetch.leftJoin("itens").as("item") gera
 * "LEFT JOIN FETCH cliente.itens item"; from("item") parte de outro alias.
 *
 * @param <E> tipo da entidade
 */
public final class JoinFetch<E extends IBaseEntity> {

	private final String field;
	private final boolean left;
	private String fromAlias;
	private String newAlias;

	private JoinFetch(final String field, final boolean left) {
		this.field = field;
		this.left = left;
	}

	public static <E extends IBaseEntity> JoinFetch<E> join(final String field) {
		return new JoinFetch<>(field, false);
	}

	public static <E extends IBaseEntity> JoinFetch<E> leftJoin(final String field) {
		return new JoinFetch<>(field, true);
	}

	/**
	 * Alias of the joined attribute; without it the field name is the alias.
	 */
	public JoinFetch<E> as(final String alias) {
		this.newAlias = alias;
		return this;
	}

	/**
	 * Alias the join starts from; without it the entity alias is used.
	 */
	public JoinFetch<E> from(final String alias) {
		this.fromAlias = alias;
		return this;
	}

	public boolean isLeft() {
		return left;
	}

	public String getField() {
		return field;
	}

	public Optional<String> getFromAlias() {
		return Optional.ofNullable(fromAlias);
	}

	public Optional<String> getNewAlias() {
		return Optional.ofNullable(newAlias);
	}

}
