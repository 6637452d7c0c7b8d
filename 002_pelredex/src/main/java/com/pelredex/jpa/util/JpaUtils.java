/*
 * Static helpers that read JPA and Hibernate mapping annotations through reflection. They give the
 * entity name and alias, tell whether a field is a loaded @OneToMany collection with a given
 * cascade or with lazy fetch, and tell whether an entity uses logical deletion through @Where or
 * @Filter. removeRelationship builds on these checks. It compares each cascade-remove collection
 * of an edited entity with the copy loaded through the EntityManager, and removes, or marks as
 * logically deleted, the children that are missing. validationVersionColumnNull applies a version
 * check to the entity and to the entities it refers to.
 */
package com.pelredex.jpa.util;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.constant.Constant;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.entity.ICrudEntity;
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
import javax.persistence.OneToOne;
import javax.persistence.metamodel.EntityType;

import org.hibernate.annotations.Filter;
import org.hibernate.annotations.Where;

public class JpaUtils {

    public static String nameEntity(final Class<?> clazz) {
        final Entity anotacao = clazz.getAnnotation(Entity.class);
        if (anotacao.name() != null && !anotacao.name().isEmpty()) {
            return anotacao.name();
        }
        return clazz.getName();
    }

    public static String aliasEntity(final Class<?> clazz) {
        final Entity anotacao = clazz.getAnnotation(Entity.class);
        return anotacao.name() != null && !anotacao.name().isEmpty()
            ? anotacao.name()
            : clazz.getSimpleName();
    }

    /**
     * CascadeType.ALL also counts, as collectionOneToManyWithCascade accepts it for any requested
     * action.
     */
    public static <E extends IBaseEntity> boolean isCollectionOneToManyWithCascadeAllOrCascadeRemove(final E entidade, final Field field) {
        return collectionOneToManyWithCascade(entidade, field, CascadeType.REMOVE);
    }

    public static <E extends IBaseEntity> boolean collectionOneToManyWithCascadeAllOrCascadeMerge(final E entidade, final Field field) {
        return collectionOneToManyWithCascade(entidade, field, CascadeType.MERGE);
    }

    public static boolean collectioOneToManyWithLazy(final Field campo) {
        if (!ReflectionUtils.isCollection(campo)) {
            return false;
        }
        if (!campo.isAnnotationPresent(OneToMany.class)) {
            return false;
        }
        final OneToMany anotacao = campo.getAnnotation(OneToMany.class);
        return anotacao.fetch() == FetchType.LAZY;
    }

    public static boolean isExclusionLogic(final Class<? extends IBaseEntity> clazzEntity) {
        final Where whereAnnotation = clazzEntity.getAnnotation(Where.class);
        if (whereAnnotation != null) {
            if (whereAnnotation.clause().equals(Constant.WHERE_LOGIC_EXCLUSION)) {
                return true;
            }
        }

        return Arrays.stream(clazzEntity.getAnnotationsByType(Filter.class))
            .anyMatch(a -> a.name().equals(Constant.LOGIC_EXCLUSION) && a.condition().equals(Constant.WHERE_LOGIC_EXCLUSION));
    }

    public static boolean deletePhysical(final Class<? extends ICrudEntity> clazzEntity) {
        return !isExclusionLogic(clazzEntity);
    }

    public static String attributeId(final Class<?> clazzEntity) {
        return Arrays.stream(clazzEntity.getDeclaredFields())
            .filter(f -> f.isAnnotationPresent(EmbeddedId.class))
            .map(f -> aliasEntity(clazzEntity) + "." + f.getName())
            .findAny().orElse(aliasEntity(clazzEntity));
    }

    public static boolean isOneToManyAndCascadeRemove(final IBaseEntity entityMaster, final EntityType<?> entiyType) {
        var fields = entityMaster.getClass().getDeclaredFields();
        for (var field: fields) {
            if (Collection.class.isAssignableFrom(field.getType()) && ReflectionUtils.getGenericClass(field).equals(entiyType.getJavaType()) ) {
                final OneToMany oneToMany = field.getAnnotation(OneToMany.class);
                if (oneToMany != null) {
                    return Arrays.stream(oneToMany.cascade())
                        .anyMatch(c -> CascadeType.ALL.equals(c) || CascadeType.REMOVE.equals(c));
                }
            }
        }
        return false;
    }

    public static boolean isOneToOneAndCascadeRemove(final ICrudEntity entityMaster, final EntityType<?> entiyType) {
        var fields = entityMaster.getClass().getDeclaredFields();
        for (var field: fields) {
            if (ReflectionUtils.getGenericClass(field).equals(entiyType.getJavaType()) ) {
                final OneToOne oneToOne = field.getAnnotation(OneToOne.class);
                if (oneToOne != null) {
                    return Arrays.stream(oneToOne.cascade())
                        .anyMatch(c -> CascadeType.ALL.equals(c) || CascadeType.REMOVE.equals(c));
                }
            }
        }
        return false;
    }

    public static <E extends IBaseEntity> boolean isCollectionOneToMany(final E entidade, final Field field) {
        // The non-short-circuit &= evaluates all three checks, so isObjectInitialize always runs.
        // A lazy collection that has not been loaded counts as not being a @OneToMany collection.
        boolean result = true;
        result &= ReflectionUtils.isCollection(field);
        result &= InitializeUtils.isObjectInitialize(entidade, field);
        result &= field.isAnnotationPresent(OneToMany.class);
        return result;
    }

    public static <E extends IBaseEntity> boolean collectionOneToManyWithCascade(final E entidade, final Field field, final CascadeType cascadeAcao) {
        if (!isCollectionOneToMany(entidade, field)) {
            return false;
        }
        final OneToMany anotacao = field.getAnnotation(OneToMany.class);
        boolean ret = false;
        // ALL satisfies every requested action. For example, cascade {PERSIST, ALL} with MERGE
        // requested returns true.
        for (final CascadeType cascade : anotacao.cascade()) {
            if (cascade.equals(CascadeType.ALL)
                || cascade.equals(cascadeAcao)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public static <E extends IBaseEntity> void removeRelationship(Class<E> classeEntidade, EntityManager em, E entidade) {
        // Verifica entidades filhas (@OneToMany)

        for (Field field : entidade.getClass().getDeclaredFields()) {

            if (!isCollectionOneToManyWithCascadeAllOrCascadeRemove(entidade, field)) {
                continue;
            }

            // Loads the stored state by id for each qualifying field, so the entity must already
            // have an id.
            E entidadeAntesAlteracao = em.find(classeEntidade, entidade.getId());

            Object valorAntesAlteracao = ReflectionUtils.getValueByField(entidadeAntesAlteracao, field);
            Object valorAlteracao = ReflectionUtils.getValueByField(entidade, field);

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

                // A previous child is kept when the new collection contains it by equals or holds
                // an item with the same non-null id. For example, with previous ids {1, 2} and new
                // items {id 2, unsaved}, only child 1 goes on to be deleted.
                if (listaEntidadeAlteracao != null
                        && (listaEntidadeAlteracao.contains(crudEntity) || !listaEntidadeAlteracao.stream().filter(a -> a.getId() != null)
                                .noneMatch(a -> a.getId().equals(crudEntity.getId())))) {
                    continue;
                }

                // Entities with logical deletion are reloaded by id, stamped with the current time
                // and merged; all others are removed outright.
                if (isExclusionLogic(crudEntity.getClass())) {
                    ICrudEntity excluido = em.find(crudEntity.getClass(), crudEntity.getId());
                    excluido.setDateHourLogicExclusion(new Date());
                    em.merge(excluido);
                } else {
                    em.remove(crudEntity);
                }

            }

        }

    }

    /**
     * An entity that already has an id must carry a version value. Entity-typed fields (of the
     * class and its superclasses, whatever their visibility) are checked the same way, recursively.
     */
    public static <E extends ICrudEntity> void validationVersionColumnNull(E entity) {

        // The entity is checked before its fields, so the message names the outermost entity that
        // fails.
        if (entity.getId() != null && entity.getVersionRegister() == null) {
            throw new RuntimeException(BundleUtils.messageBundle("message.colunaVersaoNull", entity.getClass().getSimpleName()));
        }

        // Only fields whose declared type is an ICrudEntity are followed; collections of entities
        // are not examined.
        for (Field field : ReflectionUtils.getListFields(entity, true, false)) {
            if (ICrudEntity.class.isAssignableFrom(field.getType())) {
                Object value = ReflectionUtils.getValueByField(entity, field);
                if (value != null) {
                    validationVersionColumnNull((ICrudEntity) value);
                }
            }
        }

    }
}
