package com.pelredex.util;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Utilitarios de reflexao. Nao depende de CDI nem de JSF, pois tambem roda dentro do javac.
 */
public final class ReflectionUtils {

	private ReflectionUtils() {
		super();
	}

	/**
	 * Executa o metodo na instancia, tornando-o acessivel.
	 *
	 * @param target instancia
	 * @param method metodo
	 * @param args argumentos
	 * @return retorno do metodo
	 * @throws InvocationTargetException o metodo lancou uma excecao
	 * @throws IllegalAccessException acesso negado
	 */
	public static Object executeMethod(Object target, Method method, Object... args)
			throws InvocationTargetException, IllegalAccessException {
		method.setAccessible(true);
		return method.invoke(target, args);
	}

	/**
	 * Executa o metodo de nome informado, escolhido pelos tipos dos argumentos: primeiro a
	 * classe exata de cada argumento, depois as interfaces e superclasses.
	 *
	 * @param target instancia
	 * @param methodName nome do metodo
	 * @param args argumentos
	 * @return retorno do metodo
	 * @throws InvocationTargetException o metodo lancou uma excecao
	 * @throws IllegalAccessException acesso negado
	 */
	public static Object executeMethod(Object target, String methodName, Object... args)
			throws InvocationTargetException, IllegalAccessException {
		Object[] params = args;
		Class<?>[] types = new Class<?>[params.length];
		for (int i = 0; i < params.length; i++) {
			types[i] = params[i] == null ? null : params[i].getClass();
		}

		Method method = Arrays.asList(types).contains(null) ? null : getMethod(target.getClass(), methodName, types);
		if (method == null) {
			method = findCompatibleMethod(target.getClass(), methodName, params);
		}
		if (method == null) {
			throw new ReflectionException(new NoSuchMethodException(target.getClass().getName() + "." + methodName));
		}
		return executeMethod(target, method, params);
	}

	private static Method findCompatibleMethod(Class<?> clazz, String methodName, Object[] params) {
		for (Method method : getAllMethods(clazz)) {
			if (method.getName().equals(methodName) && method.getParameterCount() == params.length
					&& isCompatible(method.getParameterTypes(), params)) {
				return method;
			}
		}
		return null;
	}

	private static boolean isCompatible(Class<?>[] types, Object[] params) {
		for (int i = 0; i < types.length; i++) {
			Class<?> type = types[i].isPrimitive() ? wrapper(types[i]) : types[i];
			if (params[i] == null ? types[i].isPrimitive() : !type.isInstance(params[i])) {
				return false;
			}
		}
		return true;
	}

	private static List<Method> getAllMethods(Class<?> clazz) {
		List<Method> methods = new ArrayList<>(Arrays.asList(clazz.getMethods()));
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			methods.addAll(Arrays.asList(c.getDeclaredMethods()));
		}
		return methods;
	}

	/**
	 * Recupera o metodo com os tipos exatos de parametros, publico ou declarado na classe ou
	 * numa superclasse.
	 *
	 * @param clazz classe
	 * @param name nome do metodo
	 * @param paramTypes tipos dos parametros
	 * @return metodo, ou null quando nao existe
	 */
	public static Method getMethod(Class<?> clazz, String name, Class<?>... paramTypes) {
		try {
			return clazz.getMethod(name, paramTypes);
		} catch (NoSuchMethodException ex) {
			for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
				try {
					return c.getDeclaredMethod(name, paramTypes);
				} catch (NoSuchMethodException e) {
					// procura na superclasse
				}
			}
			return null;
		}
	}

	/**
	 * Recupera o campo pelo nome, procurando nas superclasses; aceita caminho com ponto
	 * (<code>pessoa.nome</code>).
	 *
	 * @param clazz classe
	 * @param name nome do campo
	 * @return campo, ou null quando nao existe
	 */
	public static Field getField(Class<?> clazz, String name) {
		Class<?> current = clazz;
		Field field = null;
		for (String part : name.split("\\.")) {
			field = null;
			for (Class<?> c = current; c != null && field == null; c = c.getSuperclass()) {
				field = Arrays.stream(c.getDeclaredFields()).filter(f -> f.getName().equals(part)).findFirst().orElse(null);
			}
			if (field == null) {
				return null;
			}
			current = getGenericClass(field);
		}
		return field;
	}

	/**
	 * Recupera o campo pelo nome como {@link #getField(Class, String)}.
	 *
	 * @param clazz classe
	 * @param name nome do campo
	 * @param accessible torna o campo acessivel
	 * @return campo, ou null quando nao existe
	 */
	public static Field getField(Class<?> clazz, String name, boolean accessible) {
		Field field = getField(clazz, name);
		if (field != null && accessible) {
			field.setAccessible(true);
		}
		return field;
	}

	/**
	 * Recupera o campo pelo nome na classe da instancia.
	 *
	 * @param instance instancia
	 * @param name nome do campo
	 * @param accessible torna o campo acessivel
	 * @return campo, ou null quando nao existe
	 */
	public static Field getField(Object instance, String name, boolean accessible) {
		return getField(instance.getClass(), name, accessible);
	}

	/**
	 * Recupera os campos da classe.
	 *
	 * @param clazz classe
	 * @param superclass inclui os campos das superclasses
	 * @param accessible torna os campos acessiveis
	 * @return campos
	 */
	public static Field[] getArrayFields(Class<?> clazz, boolean superclass, boolean accessible) {
		List<Field> fields = new ArrayList<>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = superclass ? c.getSuperclass() : null) {
			fields.addAll(Arrays.asList(c.getDeclaredFields()));
		}
		if (accessible) {
			fields.forEach(ReflectionUtils::setAttributesAcessible);
		}
		return fields.toArray(new Field[0]);
	}

	/**
	 * Recupera os campos da classe da instancia.
	 *
	 * @param instance instancia
	 * @param superclass inclui os campos das superclasses
	 * @param accessible torna os campos acessiveis
	 * @return campos
	 */
	public static Field[] getArrayFields(Object instance, boolean superclass, boolean accessible) {
		return getArrayFields(instance.getClass(), superclass, accessible);
	}

	/**
	 * Recupera os campos da classe da instancia como lista.
	 *
	 * @param instance instancia
	 * @param superclass inclui os campos das superclasses
	 * @param accessible torna os campos acessiveis
	 * @return campos
	 */
	public static List<Field> getListFields(Object instance, boolean superclass, boolean accessible) {
		return new ArrayList<>(Arrays.asList(getArrayFields(instance, superclass, accessible)));
	}

	/**
	 * Recupera o indice-esimo argumento de tipo da superclasse generica, subindo na hierarquia
	 * ate a primeira superclasse parametrizada (subclasses e proxies CDI).
	 *
	 * @param clazz classe
	 * @param index indice do argumento de tipo
	 * @return classe do argumento (tipo cru: os chamadores o usam como Class&lt;E&gt;, com ou sem cast)
	 */
	@SuppressWarnings("rawtypes")
	public static Class getGenericClass(Class<?> clazz, int index) {
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			Type type = c.getGenericSuperclass();
			if (type instanceof ParameterizedType) {
				return rawClass(((ParameterizedType) type).getActualTypeArguments()[index]);
			}
		}
		return null;
	}

	/**
	 * Recupera a classe do elemento de um campo parametrizado (<code>List&lt;X&gt;</code> da X);
	 * para um campo nao parametrizado, o tipo do proprio campo.
	 *
	 * @param field campo
	 * @return classe
	 */
	public static Class<?> getGenericClass(Field field) {
		Type type = field.getGenericType();
		if (type instanceof ParameterizedType) {
			return rawClass(((ParameterizedType) type).getActualTypeArguments()[0]);
		}
		return field.getType();
	}

	private static Class<?> rawClass(Type type) {
		if (type instanceof Class) {
			return (Class<?>) type;
		}
		if (type instanceof ParameterizedType) {
			return (Class<?>) ((ParameterizedType) type).getRawType();
		}
		return Object.class;
	}

	/**
	 * Recupera o getter (<code>get</code> ou <code>is</code>) do atributo.
	 *
	 * @param instance instancia
	 * @param attribute atributo
	 * @return getter, ou null quando nao existe
	 */
	public static Method getGetter(Object instance, String attribute) {
		String name = CaracterUtils.firstCaracterUpperCase(attribute);
		Method getter = getMethod(instance.getClass(), "get" + name);
		return getter != null ? getter : getMethod(instance.getClass(), "is" + name);
	}

	/**
	 * Recupera o valor do campo, tornando-o acessivel.
	 *
	 * @param target instancia
	 * @param field campo
	 * @return valor
	 */
	public static Object getValueByField(Object target, Field field) {
		try {
			field.setAccessible(true);
			return field.get(target);
		} catch (IllegalAccessException ex) {
			throw new ReflectionException(ex);
		}
	}

	/**
	 * Recupera o valor do atributo pelo nome (campo da hierarquia ou getter); aceita caminho com
	 * ponto (<code>pessoa.nome</code>), dando null quando um valor intermediario e nulo.
	 *
	 * @param target instancia
	 * @param attribute atributo
	 * @return valor
	 */
	public static Object getValueByName(Object target, String attribute) {
		Object value = target;
		for (String part : attribute.split("\\.")) {
			if (value == null) {
				return null;
			}
			Field field = getField(value.getClass(), part);
			if (field != null) {
				value = getValueByField(value, field);
			} else {
				Method getter = getGetter(value, part);
				if (getter == null) {
					throw new ReflectionException(new NoSuchFieldException(value.getClass().getName() + "." + part));
				}
				try {
					value = executeMethod(value, getter);
				} catch (InvocationTargetException | IllegalAccessException ex) {
					throw new ReflectionException(ex);
				}
			}
		}
		return value;
	}

	/**
	 * Indica se o campo e uma colecao.
	 *
	 * @param field campo
	 * @return true para Collection e subtipos
	 */
	public static boolean isCollection(Field field) {
		return Collection.class.isAssignableFrom(field.getType());
	}

	/**
	 * Cria uma instancia pelo construtor sem argumentos.
	 *
	 * @param clazz classe
	 * @return instancia
	 */
	public static Object createInstance(Class<?> clazz) {
		try {
			Constructor<?> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (ReflectiveOperationException ex) {
			throw new ReflectionException(ex);
		}
	}

	/**
	 * Cria uma instancia pelo construtor de uma String (ex.: <code>Long("12")</code>); tipos
	 * primitivos usam a sua classe invólucro.
	 *
	 * @param clazz classe
	 * @param value valor
	 * @return instancia
	 */
	public static Object createInstance(Class<?> clazz, String value) {
		try {
			Class<?> type = clazz.isPrimitive() ? wrapper(clazz) : clazz;
			Constructor<?> constructor = type.getDeclaredConstructor(String.class);
			constructor.setAccessible(true);
			return constructor.newInstance(value);
		} catch (ReflectiveOperationException ex) {
			throw new ReflectionException(ex);
		}
	}

	private static Class<?> wrapper(Class<?> primitive) {
		return MethodType.methodType(primitive).wrap().returnType();
	}

	/**
	 * Torna o campo acessivel.
	 *
	 * @param field campo
	 */
	public static void setAttributesAcessible(Field field) {
		field.setAccessible(true);
	}

	/**
	 * Atribui o valor ao campo da instancia.
	 *
	 * @param field campo
	 * @param target instancia
	 * @param value valor
	 */
	public static void setValue(Field field, Object target, Object value) {
		try {
			field.setAccessible(true);
			field.set(target, value);
		} catch (IllegalAccessException ex) {
			throw new ReflectionException(ex);
		}
	}

}
