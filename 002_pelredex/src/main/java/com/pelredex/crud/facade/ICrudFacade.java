package com.pelredex.crud.facade;

import com.pelredex.crud.ICrudData;
import com.pelredex.crud.entity.ICrudEntity;

/**
 * <b>Fachada de CrudEntity</b>
 *
 * @see com.pelredex.crud.facade.BaseFacade
 */
public interface ICrudFacade<E extends ICrudEntity> extends IBaseFacade<E>, ICrudData<E> {

    /**
     * Returns null when the entity class cannot be instantiated by reflection.
     */
    E createEntity();

    /**
     * Reloads the source from the database before cloning when it has an id, the same as passing
     * true for reloadCrud.
     */
    E cloneEntity(E entidadeOrigem);

    E cloneEntity(E entidadeOrigem, boolean reloadCrud);

    /***
     * Esse método invoca as regras vinculadas com os eventos ArchEventBeforeSaveInsert,
     * ArchEventBeforeSaveInsertChange, ArchEventFacadeBeforeInsert e ArchEventFacadeBeforeInsertChange.
     */
    void beforeInsert(E entidade);

    /***
     * Esse método invoca as regras vinculadas com os eventos ArchEventBeforeSaveChange,
     * ArchEventBeforeSaveInsertChange, ArchEventFacadeBeforeChange e ArchEventFacadeBeforeInsertChange.
     */
    void beforeChange(E entidade);

    /**
     * Esse método apenas invoca a regra vinculada com o evento ArchEventFacadeBeforeDelete.
     */
    void beforeDelete(E entidade);

    /**
     * Valida a entidade com Bean Validation e invoca as regras vinculadas com os
     * eventos ArchEventValidInsert e ArchEventValidInsertChange.
     */
    void validInsert(E entidade);

    /**
     * Valida a entidade com Bean Validation e invoca as regras vinculadas com os
     * eventos ArchEventValidChange e ArchEventValidInsertChange.
     */
    void validChange(E entidade);

    /**
     * Esse método apenas invoca a regra vinculada com o evento ArchEventValidDelete.
     */
    void validDelete(E entidade);

}
