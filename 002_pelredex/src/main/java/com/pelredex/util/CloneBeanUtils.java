/*
 * Deep-copies a bean through commons-beanutils and reflection, and builds a reflective text dump
 * of an object. The public cloneBean takes a shallow copy, then walks its readable properties
 * recursively: simple values and collections are assigned as they are, and nested beans are cloned
 * again. An identity map shared across the recursion gives each nested bean a single clone, so
 * beans that refer to each other do not recurse forever. Before reading properties, list fields
 * whose getter fails or returns null get an empty ArrayList.
 */
package com.pelredex.util;

import com.pelredex.exception.CloneBeanException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * Classe responsável por clonar beans
 */
public final class CloneBeanUtils {

  /**
   * Length of the trailing ", " that createToStringFor cuts off.
   */
  private static final int DOIS = 2;

  private CloneBeanUtils() {
  }

  /**
   * Metodo para clonar bean
   *
   * @param classe     - class do bean
   * @param objectBean - bean
   * @return beanClonado
   */
  public static Object cloneBean(Class<?> classe, Object objectBean) {

    try {
      LogUtils.generate("===>>> " + objectBean.getClass().getName());

      // BeanUtils.cloneBean makes a shallow copy whose properties still point to the same nested
      // objects as the original; the recursive walk below replaces those.
      Object cloneOriginalBean = classe.cast(BeanUtils.cloneBean(objectBean));

      return classe.cast(cloneBean(cloneOriginalBean, cloneOriginalBean, objectBean, new IdentityHashMap<>()));
    } catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException ex) {
      // Checked reflection failures are wrapped in the unchecked CloneBeanException.
      throw new CloneBeanException(ex);
    }
  }

  /**
   * metodo clone bean
   *
   * @param object            - objeto
   * @param cloneOriginalBean - instancia do bean original
   * @param originalBean      - bean original
   * @param clones            - clone de cada bean aninhado ja visitado
   * @return objeto clonado
   */
  private static Object cloneBean(
      Object object,
      Object cloneOriginalBean,
      Object originalBean,
      Map<Object, Object> clones) {

    try {
      // Needs a no-argument constructor on each bean class reached; otherwise the exception is
      // wrapped below.
      Object cloneBean = object.getClass().newInstance();
      // Registered before the properties are walked, so a nested bean that leads back to this
      // object finds this clone instead of starting another recursion.
      clones.put(object, cloneBean);

      Object bean = retornarObjeto(object);

      Map<?, ?> describe = BeanUtils.describe(bean);

      Object propertyValue;
      for (Map.Entry<?, ?> entry : describe.entrySet()) {
        propertyValue = PropertyUtils.getProperty(bean, entry.getKey().toString());
        // Null values keep the fresh instance's default, getClass-style properties holding a Class
        // are skipped, and read-only properties cannot be copied.
        if (propertyValue == null
            || propertyValue.getClass().isAssignableFrom(Class.class)
            || !PropertyUtils.isWriteable(cloneBean, entry.getKey().toString())) {
          continue;
        }

        setProperty(cloneOriginalBean, originalBean, cloneBean, entry, propertyValue, clones);
      }

      return cloneBean;
    } catch (Exception ex) {
      throw new CloneBeanException(ex);
    }
  }

  private static void setProperty(
      Object cloneOriginalBean, Object originalBean, Object cloneBean, Map.Entry<?, ?> entry, Object propertyValue,
      Map<Object, Object> clones)
      throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {

    // Enums, numbers, Character, Boolean, byte arrays, Timestamps, Strings and any Collection are
    // assigned by reference, so the clone shares the same collection instances as the original.
    if ((propertyValue.getClass().isEnum()) || (isPrimitiveWrapper(propertyValue) || isByteArrayTimestampString(propertyValue) ||
        (propertyValue instanceof Collection))) {
      PropertyUtils.setProperty(cloneBean, (String) entry.getKey(), propertyValue);
    } else if (propertyValue.equals(originalBean)) {
      PropertyUtils.setProperty(cloneBean, (String) entry.getKey(), cloneOriginalBean);
    } else if (clones.containsKey(propertyValue)) {
      // A nested bean already cloned (two beans that refer to each other) takes its clone.
      PropertyUtils.setProperty(cloneBean, (String) entry.getKey(), clones.get(propertyValue));
    } else {
      // The current clone becomes the enclosing bean for the nested call. Example: if A holds B
      // and B holds C that points back to B, C's property receives B's clone through the map.
      Object nestedCloneBean = cloneBean(propertyValue, cloneBean, originalBean, clones);
      PropertyUtils.setProperty(cloneBean, (String) entry.getKey(), nestedCloneBean);
    }
  }

  private static boolean isByteArrayTimestampString(Object propertyValue) {
    return propertyValue.getClass().isAssignableFrom(byte[].class) || propertyValue.getClass()
        .isAssignableFrom(Timestamp.class) || propertyValue.getClass().isAssignableFrom(String.class);
  }

  /**
   * metodo de corrigir obj com coleção nao iniciada
   *
   * @param objeto bean
   * @return objeto corrigido
   */
  private static Object retornarObjeto(Object objeto) {
    if (objeto == null) {
      return null;
    }
    // Only fields declared by the runtime class are scanned, and only those whose type is List or
    // a supertype of List such as Collection or Object.
    for (int i = 0; i < objeto.getClass().getDeclaredFields().length; i++) {

      Field field = objeto.getClass().getDeclaredFields()[i];
      if (!field.getType().isAssignableFrom(List.class)) {
        continue;
      }

      try {
        Method metodo = metodoGet(objeto, field.getName());
        // A getter that is missing, throws or returns null leads to setting the field directly.
        // Its accessibility is restored afterwards.
        Collection lista = (Collection) metodo.invoke(objeto);
        // Calling size on a null result throws NullPointerException, which is caught below like a
        // missing or failing getter.
        LogUtils.generate("lista.size() = " + lista.size());
      } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | NullPointerException ex) {
        LogUtils.generate(ex);
        boolean campoAcessivel = true;
        if (!field.isAccessible()) {
          field.setAccessible(true);
          campoAcessivel = false;
        }
        setValueField(objeto, field);
        if (!campoAcessivel) {
          field.setAccessible(false);
        }
      }
    }
    return objeto;
  }

  /**
   * inicializa a colecao do campo inspecionado
   *
   * @param objeto
   * @param field
   */
  private static void setValueField(Object objeto, Field field) {
    try {
      // Only fields declared exactly as List are filled; other types leave the field as it was.
      if (field.getType() == List.class) {
        field.set(objeto, new ArrayList<>());
      } else if (field.getType() == Set.class) {
        field.set(objeto, new TreeSet<>());
      }
    } catch (IllegalAccessException e) {
      LogUtils.generate(e);
    }
  }

  private static Method metodoGet(Object objeto, String campo) throws NoSuchMethodException {
    // Example: field "itens" looks up a public "getItens" with no arguments, inherited ones
    // included.
    String methodName = "get" + Character.toUpperCase(campo.charAt(0)) + campo.substring(1);
    return objeto.getClass().getMethod(methodName);
  }

  private static boolean isPrimitiveWrapper(Object propertyValue) {

    // Number is checked as a supertype, so BigDecimal and other Number subclasses count too.
    return propertyValue.getClass().isAssignableFrom(Character.class)
        || Number.class.isAssignableFrom(propertyValue.getClass())
        || propertyValue.getClass().isAssignableFrom(byte[].class)
        || propertyValue.getClass().isAssignableFrom(Boolean.class);
  }

  /**
   * monta texto com os dados do objeto
   *
   * @param obj
   * @return String
   */
  public static String createToStringFor(Object obj) {
    // Output looks like "Ponto: [x: 1, y: 2]", with values rendered through String.valueOf and
    // inherited fields left out.
    StringBuilder sb = new StringBuilder(obj.getClass().getSimpleName() + ": [");

    Field[] fields = obj.getClass().getDeclaredFields();

    for (Field field : fields) {
      sb.append(field.getName()).append(": ");

      field.setAccessible(true);

      try {
        sb.append(field.get(obj)).append(", ");
      } catch (IllegalArgumentException | IllegalAccessException e) {
        LogUtils.generate(e);
        sb.append(" , ");
      }

      //security
      field.setAccessible(false);
    }

    String aRetornar = sb.substring(0, sb.length() - DOIS);
    aRetornar = aRetornar + "]";
    return aRetornar;
  }
}
