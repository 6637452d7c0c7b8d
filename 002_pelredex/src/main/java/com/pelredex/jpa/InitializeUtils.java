/*
 * Forces Hibernate lazy proxies and collections to load, for a single value, for every field of an
 * entity, or recursively through collections of entities. Fields are read by reflection after
 * setAccessible, and a field is skipped when Hibernate already reports it as initialized.
 * Reflection and Hibernate failures are logged through LogUtils instead of being thrown.
 */
package com.pelredex.jpa;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Collection;

import javax.persistence.ElementCollection;
import javax.persistence.Embeddable;
import javax.transaction.Transactional;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;

public final class InitializeUtils {

  private InitializeUtils() {

  }

  @Transactional
  public static void initialize(Object value) {
    Hibernate.initialize(value);
  }

  @Transactional
  public static void initializeCollectionLazy(Object entity) {

    // Keeps fields whose generic type is an IBaseEntity or that are marked @ElementCollection;
    // each is loaded, and if it is a collection, each element is walked in turn.
    ReflectionUtils.getListFields(entity, true, false).stream()
        .filter(field -> IBaseEntity.class.isAssignableFrom(ReflectionUtils.getGenericClass(field)) || field.isAnnotationPresent(ElementCollection.class)).forEach(field -> {

          if (!isObjectInitialize(entity, field)) {
            objectInitialize(entity, field);
          }

          // Checks again after loading because objectInitialize logs and swallows failures, so a
          // field that is still not loaded is not traversed.
          if (isObjectInitialize(entity, field) && Collection.class.isAssignableFrom(field.getType())) {

            try {

              // The read relies on isObjectInitialize having already made the field accessible.
              Collection<Object> colecaoE = (Collection<Object>) field.get(entity);

              // Embeddable element types end the recursion; entity elements go back through this
              // method.
              if (colecaoE != null && !ReflectionUtils.getGenericClass(field).isAnnotationPresent(Embeddable.class)) {
                colecaoE.forEach(e -> InitializeUtils.initializeCollectionLazy(e));
              }

            } catch (IllegalArgumentException | IllegalAccessException e) {
              LogUtils.generate(e);
            }

          }

        });

  }

  @Transactional
  public static <E extends IBaseEntity> void initializeAllFields(E entity) {

    for (Field field : ReflectionUtils.getArrayFields(entity, true, false)) {
      objectInitialize(entity, field);
    }

  }

  @Transactional
  public static boolean isCollectionInitialized(Collection<?> collection) {
    return Hibernate.isInitialized(collection);
  }

  @Transactional
  public static boolean isObjectInitialize(Object entity, Field field) {
    try {
      field.setAccessible(true);
      // Returns false when reflection fails, so callers treat the field as not loaded.
      return Hibernate.isInitialized(field.get(entity));
    } catch (SecurityException | IllegalAccessException ex) {
      LogUtils.generate(ex);
      return false;
    }
  }

  @Transactional
  public static boolean isObjectInitialize(Object value) {
    return Hibernate.isInitialized(value);
  }

  @Transactional
  public static void objectInitialize(Object entity, Field field) {
    try {

      // Values Hibernate already reports as initialized are left untouched.
      if (isObjectInitialize(entity, field)) {
        return;
      }

      field.setAccessible(true);

      Hibernate.initialize(field.get(entity));
    } catch (HibernateException | IllegalAccessException ex) {
      LogUtils.generate(ex);
    }

  }

}
