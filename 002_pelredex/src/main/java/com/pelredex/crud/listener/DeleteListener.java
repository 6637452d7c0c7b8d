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
	public void preRemove(Object entity) {
		// Throws before removal when another entity still references this one. Owners that cascade
		// the removal are not counted. Only CRUD entities are verified.
		if (entity instanceof ICrudEntity) {
			new RelationshipAnotherEntity(CdiUtils.getInstanceReference(EntityManager.class)).verify((ICrudEntity) entity, entity.getClass());
		}
	}
}
