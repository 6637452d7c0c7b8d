package com.pelredex.cdi;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.enterprise.context.ApplicationScoped;

/**
 * Valores da aplicacao (ex.: o cliente de uma thread sem sessao, pelo nome da thread).
 */
@ApplicationScoped
public class ApplicationInformation implements Serializable {

	private final Map<String, Object> valores = new ConcurrentHashMap<>();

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
	 * Grava o valor da chave.
	 *
	 * @param key
	 * @param value
	 */
	public void put(String key, Object value) {
		valores.put(key, value);
	}

	/**
	 * Remove a chave.
	 *
	 * @param key
	 */
	public void remove(String key) {
		valores.remove(key);
	}

}
