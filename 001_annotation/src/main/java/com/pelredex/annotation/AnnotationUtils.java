/*
 * Adds annotation instances to a class's runtime annotation maps, and calls each method declared
 * on an object that carries a given annotation. Both public add methods delegate to one private
 * method; the only difference is which map it writes. The two process methods filter the object's
 * declared methods and route each call through a helper. That helper rewraps failures as
 * ReflectionException.
 */
package com.pelredex.annotation;

import com.pelredex.exception.BaseException;
import com.pelredex.util.ReflectionException;
import com.pelredex.util.ReflectionUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

public final class AnnotationUtils {

	private AnnotationUtils() {
	}

	/**
	 * These are the names of the private JDK method and fields read by reflection. They must match
	 * the running JDK's Class internals, or the lookups throw NoSuchMethodException or
	 * NoSuchFieldException.
	 */
	private static final String ANNOTATION_DATA = "annotationData";

	private static final String ANNOTATION_DECLARED = "declaredAnnotations";

	private static final String ANNOTATIONS = "annotations";

	public static void addAnnotationClass(Class<?> targetClass, Class<? extends Annotation> targetAnnotation,
			Annotation targetValue) throws NoSuchFieldException, NoSuchMethodException, InvocationTargetException,
			IllegalAccessException {
		addAnnotationClass(targetClass, targetAnnotation, targetValue, false);
	}

	public static void addDeclarationAnnotationClass(Class<?> targetClass, Class<? extends Annotation> targetAnnotation,
			Annotation targetValue) throws NoSuchFieldException, NoSuchMethodException, InvocationTargetException,
			IllegalAccessException {
		addAnnotationClass(targetClass, targetAnnotation, targetValue, true);
	}

	@SuppressWarnings("unchecked")
	private static void addAnnotationClass(Class<?> targetClass, Class<? extends Annotation> targetAnnotation,
			Annotation targetValue, boolean declared) throws NoSuchFieldException, NoSuchMethodException,
			InvocationTargetException, IllegalAccessException {
		// Calling the private annotationData method on targetClass returns the holder object whose
		// maps back that class's annotation lookups.
		Method method = Class.class.getDeclaredMethod(ANNOTATION_DATA);
		method.setAccessible(true);
		Object annotationData = method.invoke(targetClass);

		// When declared is true, this picks the map of annotations declared directly on the class.
		// When false, it picks the map that also includes inherited ones.
		Field annotations = annotationData.getClass()
				.getDeclaredField(declared ? ANNOTATION_DECLARED : ANNOTATIONS);
		annotations.setAccessible(true);

		Map<Class<? extends Annotation>, Annotation> map = (Map<Class<? extends Annotation>, Annotation>) annotations
				.get(annotationData);
		// Map.put replaces any existing entry for the same annotation type. Calling twice with one
		// targetAnnotation keeps only the last targetValue.
		map.put(targetAnnotation, targetValue);

	}

	public static <A extends Annotation> void processMethodAnnotedIntoInstance(Class<A> classAnnotation,
			Object instance) {
		// getDeclaredMethods skips superclass methods and returns methods in no guaranteed order.
		// A throw inside forEach stops the stream, so annotated methods after a failing one are
		// not called.
		Arrays.stream(instance.getClass().getDeclaredMethods())
				.filter(method -> method.getAnnotation(classAnnotation) != null)
				.forEach(method -> callMethod(instance, method));
	}

	public static <A extends Annotation> void processMethodAnnotedIntoInstance(Class<A> classAnnotation,
			Object instance, Object... params) {
		// The same params array is passed to every matched method, so each of those methods must
		// accept that argument list.
		Arrays.stream(instance.getClass().getDeclaredMethods())
				.filter(method -> method.getAnnotation(classAnnotation) != null)
				.forEach(method -> callMethodParams(instance, method, params));
	}

	private static void callMethod(Object instance, Method method) {
		try {
			ReflectionUtils.executeMethod(instance, method);
		} catch (InvocationTargetException | IllegalAccessException ex) {
			// If the invoked method threw a BaseException, that exception is wrapped so its type
			// survives. Otherwise the reflective exception itself is wrapped, for example an
			// IllegalAccessException with no cause.
			if (ex.getCause() != null && BaseException.class.isAssignableFrom(ex.getCause().getClass())) {
				throw new ReflectionException((BaseException) ex.getCause());
			} else {
				throw new ReflectionException(ex);
			}
		}
	}

	private static void callMethodParams(Object instance, Method method, Object[] params) {
		try {
			ReflectionUtils.executeMethod(instance, method, params);
		} catch (InvocationTargetException | IllegalAccessException ex) {
			if (ex.getCause() != null && BaseException.class.isAssignableFrom(ex.getCause().getClass())) {
				throw new ReflectionException((BaseException) ex.getCause());
			} else {
				throw new ReflectionException(ex);
			}
		}
	}
}
