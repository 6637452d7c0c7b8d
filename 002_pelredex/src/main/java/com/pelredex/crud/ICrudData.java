package com.pelredex.crud;

import com.pelredex.crud.action.ErroEntityForm;
import com.pelredex.crud.entity.ICrudEntity;

import java.util.Collection;

/**
 * Gravações de uma entidade de CRUD, comuns às fachadas e aos gerenciadores. Os grupos de
 * validação (Bean Validation) são opcionais.
 *
 * @param <E> tipo da entidade
 */
public interface ICrudData<E extends ICrudEntity> {

	E insert(E entity, Class<?>... classValidation);

	/**
	 * Each entity that fails gives one ErroEntityForm; the others are written.
	 */
	Collection<ErroEntityForm<E>> insert(Collection<E> entities, Class<?>... classValidation);

	E change(E entity, Class<?>... classValidation);

	Collection<ErroEntityForm<E>> change(Collection<E> entities, Class<?>... classValidation);

	void delete(E entity, Class<?>... classValidation);

	Collection<ErroEntityForm<E>> delete(Collection<E> entities, Class<?>... classValidation);

	/**
	 * The entity with its lazy collections loaded, as a data screen edits it.
	 */
	E loadCrud(Long id);

	E loadCrudAndDetach(Long id);

}
