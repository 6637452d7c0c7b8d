package com.pelredex.crud.manager;

import com.pelredex.crud.ICrudData;
import com.pelredex.crud.entity.ICrudEntity;

/**
 * Gerenciador de uma entidade de CRUD: consultas e gravações.
 *
 * @param <E> tipo da entidade
 */
public interface ICrudManager<E extends ICrudEntity> extends IBaseManager<E>, ICrudData<E> {

}
