/*
 * Deep-copies a JPA entity graph by reflection: a new instance is created for each entity reached,
 * and plain field values are copied by reference. Related entities that are not ManyToOne targets
 * are cloned recursively. Entity items of OneToMany collections are cloned too, with their
 * back-reference fields pointed at the new owner copy. A source-to-copy map, keyed by the
 * entities' equals and hashCode, is shared through the whole recursion. Each source entity is
 * therefore copied once, and cycles end.
 */
package com.pelredex.jpa.util;

import com.pelredex.annotation.ArchNoClone;
import com.pelredex.annotation.ArchNoCloneId;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.util.ReflectionUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.persistence.Embeddable;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

/**
 * <b>Titulo:</b> CloneEntityUtils<br>
 * <b>Descricao: </b> Duplica uma entidade com seus campos, colecoes e relacionamentos.<br>
 *
 */
public final class CloneEntityUtils {

    private CloneEntityUtils() {
    }

    /**
     * Duplica uma entidade.
     *
     * @param entity
     * @return entity
     */
    @SuppressWarnings("unchecked")
    public static <E extends IBaseEntity> E clone(final E entity) {
        // The entry point starts with an empty cache and sets noCloneId, so the root copy does not
        // get the source's @Id values.
        return clone(entity, new HashMap<>(), true);
    }

    /**
     * Geracao de copias recursivamente de entidades.
     *
     * @param entity
     * @param entityCache Todas as entidades copiadas {@code sourceEntity, copiedEntity}
     * @param noCloneId
     * @return E
     */
    @SuppressWarnings("unchecked")
    private static <E extends IBaseEntity> E clone(final E entity, final Map<Object, Object> entityCache, final boolean noCloneId) {
        // A cached copy is returned as is; e.g. a child pointing back to its parent reuses the
        // parent's copy instead of recursing forever.
        final E cacheCopy = (E) entityCache.get(entity);
        if (cacheCopy != null) {
          return cacheCopy;
          }
        final E entityCopy = (E) ReflectionUtils.createInstance(entity.getClass());
        // The copy is registered before its fields are walked, so a cycle that reaches this entity
        // again finds it in the cache.
        entityCache.put(entity, entityCopy);
        for (final Field entityField : ReflectionUtils.getArrayFields(entity, true, true)) {
            // Final fields and ArchNoClone fields keep whatever value the new instance was created
            // with.
            if (Modifier.isFinal(entityField.getModifiers()) || entityField.isAnnotationPresent(ArchNoClone.class)) {
              continue;
              }
            // noCloneId is true for the root and for entities reached through ArchNoCloneId fields
            // or collections; everywhere else ids are copied.
            if (entityField.isAnnotationPresent(Id.class) && noCloneId) {
              continue;
              }
            // Fields for which InitializeUtils.isObjectInitialize returns false are skipped, so
            // the copy keeps its default value there.
            if (!InitializeUtils.isObjectInitialize(entity, entityField)) {
              continue;
              }
            try {
                Object fieldValue;
                ReflectionUtils.setAttributesAcessible(entityField);
                fieldValue = entityField.get(entity);
                // ManyToOne targets are shared, not cloned: the copy points at the same referenced
                // entity as the source.
                if (!entityField.isAnnotationPresent(ManyToOne.class)
                        && isEntity(fieldValue)) {
                    final E fieldValueCopy = (E) clone((IBaseEntity) fieldValue, entityCache, entityField.isAnnotationPresent(ArchNoCloneId.class));
                    entityCache.put(fieldValue, fieldValueCopy);
                    // A OneToOne field on the child, typed as this entity's class, is looked up so
                    // the child copy can be linked back to this copy rather than to the source.
                    final Field oneToOneBack = getCampoRelacionamento(entityCopy, fieldValue, OneToOne.class);
                    if (oneToOneBack != null) {
                        ReflectionUtils.setValue(oneToOneBack, fieldValueCopy, entityCopy);
                        }
                    fieldValue = fieldValueCopy;
                } else if (fieldValue instanceof Collection) {
                    // Every collection field gets a new collection, so source and copy never share
                    // one; only OneToMany collections have their items cloned.
                    fieldValue = geraCloneColecao(entityCopy, (Collection) fieldValue,
                    	entityField.isAnnotationPresent(OneToMany.class), entityCache, entityField.isAnnotationPresent(ArchNoCloneId.class));
                    }
                entityField.set(entityCopy, fieldValue);
            } catch (final IllegalAccessException ex) {
                // A reflection access failure is rethrown unchecked, which aborts the whole clone.
                throw new RuntimeException(ex);
                }
            }

        return entityCopy;
        }

    /**
     * Geracao de copias recursivamente de colecoes de entidades.
     */
    @SuppressWarnings("unchecked")
    private static <E extends IBaseEntity> Collection<E> geraCloneColecao(final Object entityCopy, final Collection collection,
            final boolean oneToManyRelationship, final Map<Object, Object> entityCache, final boolean limpaId)
            throws IllegalArgumentException, IllegalAccessException {
        // The new collection is a plain one of the source's interface (a Hibernate persistent
        // collection cannot be instantiated without its session).
        final Collection collectionCopy = collection instanceof SortedSet ? new TreeSet<>(((SortedSet) collection).comparator())
                : collection instanceof Set ? new LinkedHashSet<>() : new ArrayList<>();
        // Each item of a OneToMany collection that is an entity or embeddable is cloned with the
        // same id flag as its owning field.
        if (oneToManyRelationship) {
            for (final Object item : collection) {
                if (isEntity(item)) {
                    final Object itemCopy = clone((IBaseEntity) item, entityCache, limpaId);
                    // The back-reference is searched first as a ManyToOne, then as a OneToOne;
                    // e.g. an item with 'ManyToOne Order order' gets order set to the new owner
                    // copy.
                    Field relationshipBackField =
                            getCampoRelacionamento(entityCopy, itemCopy, ManyToOne.class);
                    if (relationshipBackField == null) {
                        relationshipBackField = getCampoRelacionamento(entityCopy, itemCopy, OneToOne.class);
                        }
                    if (relationshipBackField != null) {
                        ReflectionUtils.setAttributesAcessible(relationshipBackField);
                        relationshipBackField.set(itemCopy, entityCopy);
                        }
                    collectionCopy.add(itemCopy);
                    }
                }
        } else {
            // Other collections get a shallow copy: the same element objects in a new collection.
            collectionCopy.addAll(collection);
            }
        return collectionCopy;
        }

    /**
     * Procura na entidade o campo com o tipo de relacionamento informado que aponta para a classe da copia.
     */
    private static Field getCampoRelacionamento(final Object entityCopy, final Object entity, final Class<? extends Annotation> relationshipType) {
        // Only a field whose declared type is exactly the owner copy's class matches, so a field
        // typed as a superclass or interface of the owner is not found.
        for (final Field field : ReflectionUtils.getArrayFields(entity, true, true)) {
            if (field.isAnnotationPresent(relationshipType)
            	&& entityCopy.getClass().equals(field.getType())) {
                return field;
                }
            }
        return null;
        }

    /**
     * Se e ou nao entidade.
     */
    private static boolean isEntity(final Object bean) {
        // Embeddable values count as entities here, so they are deep-copied rather than shared.
        return bean != null
        		&& (bean.getClass().isAnnotationPresent(Entity.class)
            	|| bean.getClass().isAnnotationPresent(Embeddable.class));
        }

} // CloneEntityUtils
