package com.pelredex.cdi;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.enterprise.context.SessionScoped;

/**
 * Valores globais do usuario logado (usuario, tempo de execucao), guardados na sessao.
 */
@SessionScoped
public class GlobalInformation implements Serializable {

	private final Map<String, Object> valores = new HashMap<>();

	/**
	 * Recupera o valor da chave.
	 *
	 * @param key
	 * @return valor, ou null quando nao existe
	 */
	public Object get(String key) {
		return valores.get(key);
	}

	/**
	 * Grava o valor da chave; um valor nulo remove a chave.
	 *
	 * @param key
	 * @param value
	 */
	public void set(String key, Object value) {
		if (value == null) {
			valores.remove(key);
		} else {
			valores.put(key, value);
		}
	}

	/**
	 * Indica se a chave tem valor.
	 *
	 * @param key
	 * @return true quando existe valor nao nulo
	 */
	public boolean exists(String key) {
		return valores.get(key) != null;
	}

}
