package com.pelredex.crud.action;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.primefaces.model.StreamedContent;

/**
 * <h1>Classe com operação reutilizada nas operações dos filtros.</h1>
 */
final class ProcessMethod {

	/**
	 * <p>
	 * Construtor.
	 * </p>
	 */
	private ProcessMethod() {
		super();
	}

	/**
	 * <p>
	 * Executa o método na classe.
	 * </p>
	 * 
	 * @param <T>
	 *            Tipo de classe para ser executado.
	 * @param <T2>
	 *            Tipo de classe para ser passada como parâmetro.
	 * @param instanceClass
	 *            Classe para ser executado.
	 * @param name
	 *            Nome do metodo.
	 * @param dado
	 *            Dado para execução do método.
	 * @throws InvocationTargetException
	 *             Erro ao tentar executar o método.
	 * @throws IllegalAccessException
	 *             Acesso negado.
	 */
	public static <T, T2> void execute(final T instanceClass, final String name, final T2 dado)
			throws InvocationTargetException, IllegalAccessException {
		// Lookup order is ICrudEntity, then IBaseEntity, then dado's exact runtime class, then no
		// arguments. The first match wins, so an ICrudEntity signature shadows an overload for the
		// concrete type. dado must not be null.
		Method method;
		method = ReflectionUtils.getMethod(instanceClass.getClass(), name, new Class[] { ICrudEntity.class });
		if (method != null) {
			method.invoke(instanceClass, dado);
		} else {
			method = ReflectionUtils.getMethod(instanceClass.getClass(), name, new Class[] { IBaseEntity.class });
			if (method != null) {
				method.invoke(instanceClass, dado);
			} else {
				method = ReflectionUtils.getMethod(instanceClass.getClass(), name, new Class[] { dado.getClass() });
				if (method != null) {
					method.invoke(instanceClass, dado);
				} else {
					method = ReflectionUtils.getMethod(instanceClass.getClass(), name, new Class[] {});
					method.invoke(instanceClass);
				}
			}
		}
	}

	/**
	 * <p>
	 * Executa o método na classe.
	 * </p>
	 * 
	 * @param <T>
	 *            Tipo de classe para ser executado.
	 * @param <T2>
	 *            Tipo de classe para ser passada como parâmetro.
	 * @param <T3>
	 *            Tipo de classe para ser passada como parâmetro.
	 * @param instanceClass
	 *            Classe para ser executado.
	 * @param name
	 *            Nome do metodo.
	 * @param dado
	 *            Dado 1 para execução do método.
	 * @param dado2
	 *            Dado 2 para execução do método.
	 * @throws InvocationTargetException
	 *             Erro ao tentar executar o método.
	 * @throws IllegalAccessException
	 *             Acesso negado.
	 */
	public static <T, T2, T3> void execute(final T instanceClass, final String name, final T2 dado, final T3 dado2)
			throws InvocationTargetException, IllegalAccessException {
		// Tries both runtime classes, then ICrudEntity or IBaseEntity paired with dado2's class.
		// The last resort is a no-arg method that drops both values. Neither argument may be null.
		Method method;
		method = ReflectionUtils.getMethod(instanceClass.getClass(), name,
				new Class[] { dado.getClass(), dado2.getClass() });
		if (method != null) {
			method.invoke(instanceClass, dado, dado2);
		} else {
			method = ReflectionUtils.getMethod(instanceClass.getClass(), name,
					new Class[] { ICrudEntity.class, dado2.getClass() });
			if (method != null) {
				method.invoke(instanceClass, dado, dado2);
			} else {
				method = ReflectionUtils.getMethod(instanceClass.getClass(), name,
						new Class[] { IBaseEntity.class, dado2.getClass() });
				if (method != null) {
					method.invoke(instanceClass, dado, dado2);
				} else {
					method = ReflectionUtils.getMethod(instanceClass.getClass(), name, new Class[] {});
					method.invoke(instanceClass);
				}
			}
		}
	}

	/**
	 * <p>
	 * Gera o streamcontent usando um método.
	 * </p>
	 * 
	 * @param <T>
	 *            Tipo de classe para ser executado.
	 * @param <T2>
	 *            Tipo de classe para ser passada como parâmetro.
	 * @param instanceClass
	 *            Classe para ser executado.
	 * @param name
	 *            Nome do metodo.
	 * @param dado
	 *            Dado para execução do método.
	 * @return Arquivo gerado.
	 * @throws InvocationTargetException
	 *             Erro ao tentar executar o método.
	 * @throws IllegalAccessException
	 *             Acesso negado.
	 */
	public static <T, T2> StreamedContent generateStreamedContent(final T instanceClass, final String name,
			final T2 dado) throws InvocationTargetException, IllegalAccessException {
		// Unlike execute, this tries the exact class first. It also moves on when a method exists
		// but returns null, so several overloads can run in one call.
		Object defaultFile = null;
		Method method;
		method = ReflectionUtils.getMethod(instanceClass.getClass(), name, new Class[] { dado.getClass() });
		if (method != null) {
			defaultFile = method.invoke(instanceClass, dado);
		}
		if (defaultFile == null) {
			method = ReflectionUtils.getMethod(instanceClass.getClass(), name, new Class[] { ICrudEntity.class });
			if (method != null) {
				defaultFile = method.invoke(instanceClass, dado);
			}
		}
		if (defaultFile == null) {
			method = ReflectionUtils.getMethod(instanceClass.getClass(), name, new Class[] { IBaseEntity.class });
			if (method != null) {
				defaultFile = method.invoke(instanceClass, dado);
			}
		}
		if (defaultFile == null) {
			method = ReflectionUtils.getMethod(instanceClass.getClass(), name, new Class[] {});
			defaultFile = method.invoke(instanceClass);
		}
		return defaultFile == null ? null : (StreamedContent) defaultFile;
	}

	/**
	 * <p>
	 * Efetua a avaliação se pode exibir o atributo.
	 * </p>
	 * 
	 * @param <T>
	 *            Tipo de classe para ser executado.
	 * @param instanceClass
	 *            Classe com o método.
	 * @param metodo
	 *            Método.
	 * @param linhaTabela
	 *            Linha com informações.
	 * @return Resultado da avaliação.
	 * @throws InvocationTargetException
	 *             Erro ao tentar executar o método.
	 * @throws IllegalAccessException
	 *             Acesso negado.
	 */
	public static <T> boolean evaluation(final T instanceClass, final String metodo, final IBaseEntity linhaTabela)
			throws InvocationTargetException, IllegalAccessException {
		// Only a method taking the row's exact runtime class is used. A null result counts as
		// false.
		final Object resultado = ReflectionUtils
				.getMethod(instanceClass.getClass(), metodo, new Class[] { linhaTabela.getClass() })
				.invoke(instanceClass, linhaTabela);
		if (resultado != null) {
			return (boolean) resultado;
		}
		return false;
	}

}
