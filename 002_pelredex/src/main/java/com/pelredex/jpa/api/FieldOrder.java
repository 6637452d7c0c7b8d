/*
 * Holds one ORDER BY entry, a field name and its direction; it can only be built through the asc
 * and desc factories.
 */
package com.pelredex.jpa.api;

import com.pelredex.type.OrderType;

/**
 * Classe para configuracao do order by da query.
 */
final class FieldOrder {

	String field;
	OrderType order;

	private FieldOrder(String field, OrderType order) {
		this.field = field;
		this.order = order;
		}

	static FieldOrder asc(String field) {
		return new FieldOrder(field, OrderType.ASC);
		}

	static FieldOrder desc(String field) {
		return new FieldOrder(field, OrderType.DESC);
		}

}
