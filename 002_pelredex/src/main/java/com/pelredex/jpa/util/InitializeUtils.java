/*
 * Forces Hibernate to load lazy proxies and collections held in entity fields, reading those
 * fields through reflection. The recursive walk selects fields whose generic type is an
 * IBaseEntity, or that carry @ElementCollection, and initializes each one. It then descends into
 * the elements of each initialized collection, keeping an identity set so that no object is walked
 * twice. The single-field helpers isObjectInitialize and objectInitialize serve both the walk and
 * initializeAllFields. Reflection and Hibernate failures in those helpers are logged rather than
 * thrown.
 */
package com.pelredex.jpa.util;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import javax.persistence.ElementCollection;
import javax.persistence.Embeddable;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;

public final class InitializeUtils {

    private InitializeUtils() {

    }

    public static void initialize(final Object object) {
        Hibernate.initialize(object);
    }

    public static void initializeCollectionLazy(final Object entidade) {
        // The set compares by reference, so two distinct instances that are equal() are both
        // walked, while the same instance reached twice is walked once.
        initializeCollectionLazy(entidade, Collections.newSetFromMap(new IdentityHashMap<>()));
    }

    /**
     * Each entity is walked once, so entities that reach each other through collections (a
     * bidirectional relationship) end the walk.
     */
    private static void initializeCollectionLazy(final Object entidade, final Set<Object> visitados) {
        // add returns false for an object already in the set, and that return is what stops
        // cycles; null collection elements stop here too.
        if (entidade == null || !visitados.add(entidade)) {
            return;
        }
        ReflectionUtils.getListFields(entidade, true, false)
            .stream()
            .filter(campo -> IBaseEntity.class.isAssignableFrom(ReflectionUtils.getGenericClass(campo)) || campo.isAnnotationPresent(ElementCollection.class))
            .forEach(campo -> {
                if (!isObjectInitialize(entidade, campo)) {
                    objectInitialize(entidade, campo);
                }
                // Checked again after the attempt, because objectInitialize logs failures instead
                // of throwing; a collection that is still not loaded is skipped rather than
                // iterated.
                if (isObjectInitialize(entidade, campo)
                    && Collection.class.isAssignableFrom(campo.getType())) {
                    try {
                        // The earlier isObjectInitialize call already made the field accessible,
                        // which this read depends on.
                        final Collection<Object> colecaoE =
                            (Collection<Object>) campo.get(entidade);
                        // Elements of an @Embeddable type are values, not entities, so there is
                        // nothing below them to walk.
                        if (colecaoE != null && !ReflectionUtils.getGenericClass(campo).isAnnotationPresent(Embeddable.class)) {
                            colecaoE.forEach(item -> initializeCollectionLazy(item, visitados));
                        }
                    } catch (final IllegalArgumentException | IllegalAccessException ex) {
                        LogUtils.generate(ex);
                    }
                }
            });
    }

    public static <E extends IBaseEntity> void initializeAllFields(final E entidade) {
        // Only the entity's own fields are initialized; unlike initializeCollectionLazy, nothing
        // below them is visited.
        for (final Field field : ReflectionUtils.getArrayFields(entidade, true, false)) {
            objectInitialize(entidade, field);
        }
    }

    public static boolean isCollectionInitialized(final Collection<?> lista) {
        return Hibernate.isInitialized(lista);
    }

    public static boolean isObjectInitialize(final Object entidade, final Field field) {
        try {
            field.setAccessible(true);
            // Hibernate reports plain objects and null as initialized, so only unloaded proxies
            // and collections give false.
            return Hibernate.isInitialized(field.get(entidade));
        } catch (SecurityException | IllegalAccessException ex) {
            LogUtils.generate(ex);
            // Returning false on an access failure makes callers such as objectInitialize go on to
            // attempt a load.
            return Boolean.FALSE;
        }
    }

    public static boolean isObjectInitialize(final Object entidade) {
        return Hibernate.isInitialized(entidade);
    }

    public static void objectInitialize(final Object entidade, final Field campo) {
        try {
            if (isObjectInitialize(entidade, campo)) {
                return;
            }
            campo.setAccessible(true);
            Hibernate.initialize(campo.get(entidade));
        } catch (HibernateException | IllegalAccessException ex) {
            LogUtils.generate(ex);
        }
    }
}
