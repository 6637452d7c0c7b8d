/*
 * Reads JPA and Hibernate annotations to derive entity names, aliases and id paths for JPQL text.
 * It also classifies fields as one-to-many collections that are lazy or carry a given cascade.
 * removeRelationship uses these checks to compare a changed entity with its stored copy and delete
 * the children that were dropped. Those children are deleted logically with a timestamp or
 * physically through the EntityManager. Logical deletion is recognized by a Hibernate @Where
 * clause equal to a shared constant.
 */
package com.pelredex.jpa;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.constant.Constant;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.util.CaracterUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;

import org.hibernate.annotations.Where;

public class JpaUtils {

	public static String nameEntity(Class<?> clazz) {
		Entity anotacao = clazz.getAnnotation(Entity.class);

		if (anotacao.name() == null || anotacao.name().isEmpty()) {
			return clazz.getName();
		}

		return anotacao.name();
	}

	public static String aliasEntity(Class<?> clazz) {
		Entity anotacao = clazz.getAnnotation(Entity.class);

		return anotacao.name() == null || anotacao.name().isEmpty() ? CaracterUtils.firstCaracterLowerCase(clazz.getSimpleName()) : anotacao.name();
	}

	public static <E extends IBaseEntity> boolean collectionOneToManyWithCascadeAllOrCascadeRemove(E entity, Field field) {
		return collectionOneToManyWithCascade(entity, field, CascadeType.REMOVE);
	}

	public static <E extends IBaseEntity> boolean collectionOneToManyWithCascadeAllOrCascadeMerge(E entity, Field field) {
		return collectionOneToManyWithCascade(entity, field, CascadeType.MERGE);
	}

	private static <E extends IBaseEntity> boolean collectionOneToMany(E entity, Field field) {

		// All three checks must hold: a collection field, loaded by Hibernate, and annotated
		// @OneToMany; isObjectInitialize also makes the field accessible for later reads.
		boolean result = true;

		result &= ReflectionUtils.isCollection(field);

		result &= InitializeUtils.isObjectInitialize(entity, field);

		result &= field.isAnnotationPresent(OneToMany.class);

		return result;
	}

	/**
	 * Unlike collectionOneToMany, this checks only the field's type and annotations and never
	 * reads its value.
	 */
	public static boolean collectioOneToManyWithLazy(Field field) {

		if (!ReflectionUtils.isCollection(field)) {
			return false;
		}

		if (!field.isAnnotationPresent(OneToMany.class)) {
			return false;
		}

		OneToMany oneToMany = field.getAnnotation(OneToMany.class);

		return oneToMany.fetch() == FetchType.LAZY;

	}

	public static boolean deleteLogic(Class<? extends IBaseEntity> clazzEntity) {
		Where whereAnnotation = clazzEntity.getAnnotation(Where.class);
		// Logical deletion is detected only by an exact match of the @Where clause text with
		// Constant.WHERE_LOGIC_EXCLUSION.
		return whereAnnotation != null && whereAnnotation.clause().equals(Constant.WHERE_LOGIC_EXCLUSION);
	}

	public static boolean deletePhysical(Class<? extends ICrudEntity> clazzEntity) {
		return !deleteLogic(clazzEntity);
	}

	public static <E extends IBaseEntity> void removeRelationship(Class<E> classeEntidade, EntityManager em, E entidade) {
		// Verifica entidades filhas (@OneToMany)

		for (Field field : entidade.getClass().getDeclaredFields()) {

			if (!collectionOneToManyWithCascadeAllOrCascadeRemove(entidade, field)) {
				continue;
			}

			// Loads the stored state for comparison; this happens once for each qualifying field.
			E entidadeAntesAlteracao = em.find(classeEntidade, entidade.getId());

			Object valorAntesAlteracao = ReflectionUtils.getValueByField(entidadeAntesAlteracao, field);
			Object valorAlteracao = ReflectionUtils.getValueByField(entidade, field);

			// A field that is null on either side is not compared.
			if (valorAntesAlteracao == null || valorAlteracao == null) {
				continue;
			}

			Collection<E> listaEntidadeAntesAlteracao = (Collection<E>) valorAntesAlteracao;
			Collection<E> listaEntidadeAlteracao = (Collection<E>) valorAlteracao;

			for (Object objetoLista : listaEntidadeAntesAlteracao) {

				if (!(objetoLista instanceof ICrudEntity)) {
					continue;
				}

				ICrudEntity crudEntity = (ICrudEntity) objetoLista;

				// A stored child is kept when the new collection contains it by equals or holds an
				// element with the same non-null id; e.g. stored ids {1, 2} against new ids {1,
				// null} remove only 2.
				if (listaEntidadeAlteracao != null
						&& (listaEntidadeAlteracao.contains(crudEntity) || !listaEntidadeAlteracao.stream().filter(a -> a.getId() != null)
								.noneMatch(a -> a.getId().equals(crudEntity.getId())))) {
					continue;
				}

				// Logically deleted children are re-read, stamped with the current date and
				// merged; others are removed outright.
				if (deleteLogic(crudEntity.getClass())) {
					ICrudEntity excluido = em.find(crudEntity.getClass(), crudEntity.getId());
					excluido.setDateHourLogicExclusion(new Date());
					em.merge(excluido);
				} else {
					em.remove(crudEntity);
				}

			}

		}

	}

	public static String fieldId(Class<?> clazzEntity) {
		return Arrays.stream(clazzEntity.getDeclaredFields()).filter(f -> f.isAnnotationPresent(EmbeddedId.class))
				.map(f -> aliasEntity(clazzEntity) + "." + f.getName()).findAny().orElse(aliasEntity(clazzEntity));
	}

	public static <E extends ICrudEntity> void validationVersionColumnNull(E entity) {

		// An entity that already has an id must carry a version value, otherwise an exception with
		// a bundle message is thrown.
		if (entity.getId() != null && entity.getVersionRegister() == null) {
			throw new RuntimeException(BundleUtils.messageBundle("message.colunaVersaoNull", entity.getClass().getSimpleName()));
		}

		// Recurses into public fields, including inherited ones, that hold non-null ICrudEntity
		// values.
		for (Field field : entity.getClass().getFields()) {

			try {
				if (ICrudEntity.class.isAssignableFrom(field.getType()) && field.get(entity) != null) {
					validationVersionColumnNull((ICrudEntity) field.get(entity));
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

			if (!collectionOneToMany(entity, field)) {
				continue;
			}

		}

	}

	private static <E extends IBaseEntity> boolean collectionOneToManyWithCascade(E entity, Field field, CascadeType cascadeAcao) {

		if (!collectionOneToMany(entity, field)) {
			return false;
		}

		OneToMany oneToMany = field.getAnnotation(OneToMany.class);

		boolean cascade = false;

		for (CascadeType cascadeType : oneToMany.cascade()) {
			if (cascadeType.equals(CascadeType.ALL) || cascadeType.equals(cascadeAcao)) {
				cascade = true;
				break;
			}
		}

		return cascade;

	}
}
