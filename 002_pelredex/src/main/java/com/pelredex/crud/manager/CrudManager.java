package com.pelredex.crud.manager;

import com.pelredex.annotation.ArchEntityGraphLoadCrud;
import com.pelredex.annotation.ArchEventLoadCrud;
import com.pelredex.crud.action.ErroEntityForm;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.util.ExclusiveUtils;
import com.pelredex.crud.util.ExclusivesUtils;
import com.pelredex.jpa.util.JpaUtils;
import com.pelredex.type.EntityGraphType;
import com.pelredex.util.BeanValidationUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.function.Consumer;

import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.persistence.EntityManager;

/**
 * Gerenciadores de Entidades de CRUD: inclusão, alteração e exclusão com as validações (Bean
 * Validation, {@code @ArchValidExclusive} e {@code @ArchValidExclusives}) e a carga da entidade
 * para a tela de dados.
 * @param <E> tipo da entidade gerenciada
 */
public abstract class CrudManager<E extends ICrudEntity> extends BaseManager<E> implements ICrudManager<E> {

	/**
	 * Fired by loadCrud with the loaded entity, so observers can initialise more of it.
	 */
	@Inject
	@ArchEventLoadCrud
	private Event<E> eventLoadCrud;

	/**
	 * ## Comportamento técnico
	 * Valida a entidade e os campos exclusivos antes de persistir. O tenant é preenchido pelo
	 * MultiTenantListener.<br/>
	 */
	@Override
	public E insert(E entity, Class<?>... classValidation) {
		validation(entity, classValidation);
		getEntityManager().persist(entity);
		return entity;
	}

	/**
	 * ## Comportamento técnico
	 * Exige a versão do registro, valida, remove os filhos retirados das coleções com cascade
	 * REMOVE e retorna a entidade gerenciada (merge).<br/>
	 */
	@Override
	public E change(E entity, Class<?>... classValidation) {
		JpaUtils.validationVersionColumnNull(entity);
		validation(entity, classValidation);
		EntityManager entityManager = getEntityManager();
		JpaUtils.removeRelationship(getClassEntity(), entityManager, entity);
		return entityManager.merge(entity);
	}

	/**
	 * ## Comportamento técnico
	 * Com exclusão lógica (dh_exclusao) grava a data/hora da exclusão; senão remove o registro,
	 * o que o DeleteListener recusa enquanto outra entidade o referencia.<br/>
	 */
	@Override
	public void delete(E entity, Class<?>... classValidation) {
		EntityManager entityManager = getEntityManager();
		if (JpaUtils.isExclusionLogic(getClassEntity())) {
			E excluded = find(entity.getId());
			excluded.setDateHourLogicExclusion(new Date());
			entityManager.merge(excluded);
		} else {
			entityManager.remove(entityManager.contains(entity) ? entity : entityManager.merge(entity));
		}
	}

	/**
	 * ## Comportamento técnico
	 * Cada entidade recusada (validação, exclusividade) gera um ErroEntityForm com a mensagem;
	 * as demais são gravadas.<br/>
	 */
	@Override
	public Collection<ErroEntityForm<E>> insert(Collection<E> entities, Class<?>... classValidation) {
		return forEach(entities, e -> insert(e, classValidation));
	}

	@Override
	public Collection<ErroEntityForm<E>> change(Collection<E> entities, Class<?>... classValidation) {
		return forEach(entities, e -> change(e, classValidation));
	}

	@Override
	public Collection<ErroEntityForm<E>> delete(Collection<E> entities, Class<?>... classValidation) {
		return forEach(entities, e -> delete(e, classValidation));
	}

	/**
	 * ## Comportamento técnico
	 * Com {@code @ArchEntityGraphLoadCrud} na entidade usa o entity graph (FETCH ou LOAD); senão
	 * inicializa as coleções lazy. Dispara o evento {@code @ArchEventLoadCrud}.<br/>
	 */
	@Override
	public E loadCrud(Long id) {
		ArchEntityGraphLoadCrud entityGraph = getClassEntity().getAnnotation(ArchEntityGraphLoadCrud.class);
		E entity;
		if (entityGraph != null) {
			entity = EntityGraphType.FETCH.equals(entityGraph.type()) ? findWithFetchGraph(id, entityGraph.name())
					: findWithLoadGraph(id, entityGraph.name());
		} else {
			entity = searchUniqueFilterIdAndInitializeCollections(id);
		}
		// No event for an id that finds nothing.
		if (entity != null) {
			eventLoadCrud.fire(entity);
		}
		return entity;
	}

	@Override
	public E loadCrudAndDetach(Long id) {
		E entity = loadCrud(id);
		if (entity != null) {
			getEntityManager().detach(entity);
		}
		return entity;
	}

	private void validation(E entity, Class<?>... classValidation) {
		BeanValidationUtils.validation(entity, classValidation);
		ExclusiveUtils.validationUniqueField(this, entity);
		ExclusivesUtils.validationMultipleFields(this, entity);
	}

	private Collection<ErroEntityForm<E>> forEach(Collection<E> entities, Consumer<E> operation) {
		Collection<ErroEntityForm<E>> errors = new ArrayList<>();
		for (E entity : entities) {
			try {
				operation.accept(entity);
			} catch (RuntimeException ex) {
				errors.add(new ErroEntityForm<>(entity, ex.getMessage()));
			}
		}
		return errors;
	}

}
