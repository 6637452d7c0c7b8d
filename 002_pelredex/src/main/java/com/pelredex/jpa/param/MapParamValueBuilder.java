/*
 * Chains add calls into one MapParamValue; a repeated name replaces its earlier value, and build
 * hands out that same map, so later adds still change it.
 */
package com.pelredex.jpa.param;

/**
 * <p><b>Construtor dos parâmetros nomeados de uma consulta</b>
 * <p>
 *
 */
public final class MapParamValueBuilder {

	private MapParamValue mapParamValue;

	private MapParamValueBuilder() {
		super();
		this.mapParamValue = new MapParamValue();
	}

	public static MapParamValueBuilder newInstance() {
		return new MapParamValueBuilder();
	}

	public MapParamValueBuilder add(String param, Object value) {
		this.mapParamValue.put(param, value);
		return this;
	}

	public MapParamValue build() {
		return this.mapParamValue;
	}

}
