package com.pelredex.crud.action;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.facade.IBaseFacade;

/**
 * <h1>Ação dos dados para Select.</h1>
 * 
 * @param <E>
 *            Entidade
 * @param <F>
 *            Facade
 */
@Deprecated
public abstract class FilterSelectAction<E extends IBaseEntity, F extends IBaseFacade<E>>
		extends BaseFilterSelectAction<E> implements IFilterSelectAction<E, F> {

}
