package com.pelredex.jpa.api;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.jpa.param.ParamFieldValue;

/**
 * Construtor de ClientJpaql. Guarda o estado dos métodos encadeados: a lista de condições, o
 * operador da próxima condição e os parênteses pendentes.
 *
 * @param <E> tipo da entidade
 */
public final class ClientJpaqlBuilder<E extends IBaseEntity> extends ClientJpaql<E> {

	/**
	 * The same list serves as the client's paramFieldValues.
	 */
	final ListParamJpaql listParamJpaql = new ListParamJpaql();

	ParamFieldValue.OperatorType operator = ParamFieldValue.OperatorType.AND;

	String startOperatorLogic = "";

	String endOperatorLogic = "";

	private ClientJpaqlBuilder(final Class<E> classEntity) {
		super(classEntity);
		this.paramFieldValues = listParamJpaql;
	}

	public static <E extends IBaseEntity> ClientJpaql<E> newInstance(final Class<E> classEntity) {
		return new ClientJpaqlBuilder<>(classEntity);
	}

	@Override
	public ConditionJpaql<E> where() {
		return new ConditionJpaql<>(this);
	}

}
