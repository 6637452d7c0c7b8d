package com.pelredex.cdi;

import javax.enterprise.inject.Produces;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Produz para o CDI o EntityManager do container (transacional, da única unidade de persistência
 * da aplicação), injetado nos gerenciadores e procurado pelos listeners via CdiUtils.
 */
public class EntityManagerProducer {

	@Produces
	@PersistenceContext
	private EntityManager entityManager;

}
