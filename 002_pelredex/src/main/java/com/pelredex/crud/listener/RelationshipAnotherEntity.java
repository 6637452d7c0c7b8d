/*
 * Blocks removal of an entity that another entity still references. It scans the JPA metamodel for
 * entity types with an attribute of the deleted class. For each such attribute a count query
 * checks whether any row points to the entity's id. The first hit ends the check with a
 * DeleteException naming the referencing entity.
 */
package com.pelredex.crud.listener;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.exception.DeleteException;
import com.pelredex.jpa.util.JpaUtils;

import java.util.Optional;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.metamodel.Attribute;
import javax.persistence.metamodel.EntityType;

/**
 * Verifica se este registro esta em relacionamento com outra tabela
 * e bloqueia a execucao da operacao de remocao
 */
class RelationshipAnotherEntity {

	private EntityManager entityManager;

	RelationshipAnotherEntity(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	void verify(ICrudEntity entityDelete, Class<?> clazzEntity) {
		Optional<EntityType<?>> optionalEntityType =
				entityManager
					.getMetamodel()
					.getEntities()
					.stream()
					.filter(e -> {
						// The first filter keeps entity types with an attribute of the deleted
						// class that do not remove it through a one-to-many or one-to-one cascade.
						return e
							.getAttributes()
							.stream()
							.anyMatch(a -> a.getJavaType() == clazzEntity) &&
							!JpaUtils.isOneToManyAndCascadeRemove(entityDelete, e) &&
							!JpaUtils.isOneToOneAndCascadeRemove(entityDelete, e);
					})
					.collect(Collectors.toList())
					.stream()
					.filter(e -> {

					// The second filter runs one count query per matching attribute, and findAny
					// stops at the first entity type with a referencing row.
					return e
						.getAttributes()
						.stream()
						.anyMatch(a -> {
							return
								a.getJavaType() == clazzEntity &&
								existsRegister(entityDelete, e.getJavaType(), a);
						});
					})
					.findAny();

		if (optionalEntityType.isPresent()) {
			//Converte o nome da entidade na chave da label: sem o sufixo Entity e com a inicial minuscula
			String label = optionalEntityType.get().getName();
			// Example: "OrderItemEntity" loses its suffix to give "OrderItem", then "orderItem",
			// so the message uses the bundle key "label.orderItem".
			label = label.endsWith("Entity") ? label.substring(0, label.length() - "Entity".length()) : label;
			label = label.substring(0, 1).toLowerCase().concat(label.substring(1));

			throw new DeleteException(BundleUtils.messageBundle("message.registroComVinculoEncontradoEm", BundleUtils.messageBundle("label." + label)));
		}
	}

	private Boolean existsRegister(ICrudEntity entityDelete, Class<?> classAnotherEntity, Attribute<?, ?> a) {
		// Example: an attribute named customer gives "WHERE a.customer.id = :id". Any count above
		// 0 means a row still points to the deleted entity.
		return entityManager
			.createQuery("SELECT COUNT(a) FROM " + JpaUtils.aliasEntity(classAnotherEntity) + " a WHERE a." + a.getName() + ".id = :id", Long.class)
			.setParameter("id", entityDelete.getId())
			.getSingleResult() > 0L;

	}
}
