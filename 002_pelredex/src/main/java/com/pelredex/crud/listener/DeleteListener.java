package com.pelredex.crud.listener;

import com.pelredex.cdi.CdiUtils;
import com.pelredex.crud.entity.ICrudEntity;

import javax.persistence.EntityManager;
import javax.persistence.PreRemove;

/**
 * Classe que controla a remocao das entidades de
 * forma a bloquear as que estao associadas a outras
 */
public class DeleteListener {

	@PreRemove
	public void preRemove(ICrudEntity entity) {
		// Throws before removal when another entity still references this one. Owners that cascade
		// the removal are not counted.
		new RelationshipAnotherEntity(CdiUtils.getInstanceReference(EntityManager.class)).verify(entity, entity.getClass());
	}
}
