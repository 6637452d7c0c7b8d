/*
 * Builds a runtime ArchEventDynamicAfter qualifier holding a chosen id, so events can be selected
 * or fired by that id.
 */
package com.pelredex.annotation;

import javax.enterprise.util.AnnotationLiteral;

public class ArchEventDynamicAfterQualifier extends AnnotationLiteral<ArchEventDynamicAfter>
		implements ArchEventDynamicAfter {

	private String idDynamic;
	
	public ArchEventDynamicAfterQualifier(final String idDynamic) {
		this.idDynamic = idDynamic;
	}
	
	@Override
	public String value() {
		return idDynamic;
	}

}
