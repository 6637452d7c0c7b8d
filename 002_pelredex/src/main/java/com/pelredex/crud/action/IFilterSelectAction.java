package com.pelredex.crud.action;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.facade.IBaseFacade;

/**
 * <h1>Interface de ação com dados para Select.</h1>
 * 
 * @param <E>
 *            Entidade
 * @param <F>
 *            Facade
 */
@Deprecated
public interface IFilterSelectAction<E extends IBaseEntity, F extends IBaseFacade<E>>
		extends IBaseFilterSelectAction<E> {

}
