/*
 * Builds a Conjunction fluently: newInstance starts one empty Conjunction, clause and or replace
 * its collections and return the builder for chaining, and build hands back that instance.
 */
package com.pelredex.jpa.param;

import java.util.Collection;

public final class ConjunctionBuilder {
	
	private Conjunction conjunction;
	
	private ConjunctionBuilder() {
		conjunction = new Conjunction();
	}
	
	public static ConjunctionBuilder newInstance() {
		return new ConjunctionBuilder();
	}
	
	public ConjunctionBuilder clause(Collection<ParamFieldValue> paramFieldValues) {
		conjunction.clause(paramFieldValues);
		return this;
	}
	
	public ConjunctionBuilder or(Collection<ParamFieldValue> paramFieldValuesOr) {
		conjunction.or(paramFieldValuesOr);
		return this;
	}
	
	/**
	 * Returns the same instance each time, so later clause or or calls on this builder still
	 * change a Conjunction already built.
	 */
	public Conjunction build() {
		return this.conjunction;
	}

}
