/*
 * Adds write operations to the read facade. Insert, change and delete pass through to the injected
 * manager, wrapped in CDI events that observers of each qualifier can handle, and createEntity,
 * cloneEntity and the before and valid methods fire the matching events on demand. A single-entity
 * insert or change fires the shared insert-change before event, then the specific one, calls the
 * manager, then fires the specific after event and then the shared one, all in one transaction.
 * Collection writes fire only the specific events: every entity's before event comes ahead of the
 * single manager call, and every entity's after event comes after it.
 */
package com.pelredex.crud.fachada;

import com.pelredex.annotation.ArchEventFacadeAfterChange;
import com.pelredex.annotation.ArchEventFacadeAfterDelete;
import com.pelredex.annotation.ArchEventFacadeAfterInsert;
import com.pelredex.annotation.ArchEventFacadeAfterInsertChange;
import com.pelredex.annotation.ArchEventFacadeBeforeChange;
import com.pelredex.annotation.ArchEventFacadeBeforeDelete;
import com.pelredex.annotation.ArchEventFacadeBeforeInsert;
import com.pelredex.annotation.ArchEventFacadeBeforeInsertChange;
import com.pelredex.annotation.ArchEventFacadeCloneEntity;
import com.pelredex.annotation.ArchEventFacadeCreateEntity;
import com.pelredex.annotation.ArchEventValidChange;
import com.pelredex.annotation.ArchEventValidDelete;
import com.pelredex.annotation.ArchEventValidInsert;
import com.pelredex.annotation.ArchEventValidInsertChange;
import com.pelredex.bv.BeanValidationUtils;
import com.pelredex.crud.action.ErroEntityForm;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.manager.ICrudManager;
import com.pelredex.jpa.CloneEntityUtils;
import com.pelredex.util.LogUtils;

import java.util.Collection;

import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.transaction.Transactional;

/**
 * A partir dessa classe pode-se delegar todas as chamadas para a classe de
 * manager, ou personalizar apenas um dos métodos específicos.
 *
 */
@SuppressWarnings("UseSpecificCatch")
public abstract class CrudFacade<E extends ICrudEntity, M extends ICrudManager<E>> extends BaseFacade<E, M>
        implements ICrudFacade<E> {

    /**
     * Each Event is injected with its own qualifier, so firing it reaches only observers declared
     * for that qualifier; CDI delivers these synchronously, so an exception from an observer stops
     * the calling method at that point.
     */
    @Inject
    @ArchEventFacadeCreateEntity
    private Event<E> eventFacadeCreateEntity;
    @Inject
    @ArchEventFacadeCloneEntity
    private Event<E> eventFacadeCloneInstance;
    @Inject
    @ArchEventFacadeBeforeInsert
    private Event<E> eventFacadeBeforeInsert;
    @Inject
    @ArchEventFacadeBeforeInsertChange
    private Event<E> eventFacadeBeforeInsertChange;
    @Inject
    @ArchEventFacadeBeforeChange
    private Event<E> eventFacadeBeforeChange;
    @Inject
    @ArchEventFacadeBeforeDelete
    private Event<E> eventFacadeBeforeDelete;
    @Inject
    @ArchEventFacadeAfterInsert
    private Event<E> eventFacadeAfterInsert;
    @Inject
    @ArchEventFacadeAfterInsertChange
    private Event<E> eventFacadeAfterInsertChange;
    @Inject
    @ArchEventFacadeAfterChange
    private Event<E> eventFacadeAfterChange;
    @Inject
    @ArchEventFacadeAfterDelete
    private Event<E> eventFacadeAfterDelete;
    @Inject
    @ArchEventValidInsert
    private Event<E> eventValidInsert;
    @Inject
    @ArchEventValidChange
    private Event<E> eventValidChange;
    @Inject
    @ArchEventValidInsertChange
    private Event<E> eventValidInsertChange;
    @Inject
    @ArchEventValidDelete
    private Event<E> eventValidDelete;

    /**
     * Before-observers receive the same object the manager then inserts; after-events carry the
     * argument, not the manager's returned instance, and are skipped when the manager throws,
     * because the exception leaves the method first.
     */
    @Override
    @Transactional
    public E insert(E entidade, Class<?>... classValidation) {
        eventFacadeBeforeInsertChange.fire(entidade);
        eventFacadeBeforeInsert.fire(entidade);
        E e = getManager().insert(entidade, classValidation);
        eventFacadeAfterInsert.fire(entidade);
        eventFacadeAfterInsertChange.fire(entidade);
        return e;
    }

    /**
     * The returned error list does not decide the after-events: every entity in the input
     * collection gets an after-insert event, whether or not it appears among the errors.
     */
    @Override
    @Transactional
    public Collection<ErroEntityForm<E>> insert(Collection<E> entidades, Class<?>... classValidation) {
        entidades.stream().forEach(e -> eventFacadeBeforeInsert.fire(e));
        Collection<ErroEntityForm<E>> listErrors = getManager().insert(entidades, classValidation);
        entidades.stream().forEach(e -> eventFacadeAfterInsert.fire(e));
        return listErrors;

    }

    @Override
    @Transactional
    public E change(E entidade, Class<?>... classValidation) {
        eventFacadeBeforeInsertChange.fire(entidade);
        eventFacadeBeforeChange.fire(entidade);
        E e = getManager().change(entidade, classValidation);
        eventFacadeAfterChange.fire(entidade);
        eventFacadeAfterInsertChange.fire(entidade);
        return e;
    }

    /**
     * Same pattern as the collection insert, so no shared insert-change events fire here, unlike
     * the single-entity change.
     */
    @Override
    @Transactional
    public Collection<ErroEntityForm<E>> change(Collection<E> entidades, Class<?>... classValidation) {
        entidades.stream().forEach(e -> eventFacadeBeforeChange.fire(e));
        Collection<ErroEntityForm<E>> listErrors = getManager().change(entidades, classValidation);
        entidades.stream().forEach(e -> eventFacadeAfterChange.fire(e));
        return listErrors;
    }

    /**
     * Delete has no shared event pair; only the before-delete and after-delete events wrap the
     * manager call.
     */
    @Override
    @Transactional
    public void delete(E entidade, Class<?>... classValidation) {
        eventFacadeBeforeDelete.fire(entidade);
        getManager().delete(entidade, classValidation);
        eventFacadeAfterDelete.fire(entidade);
    }

    @Override
    @Transactional
    public Collection<ErroEntityForm<E>> delete(Collection<E> entidades, Class<?>... classValidation) {
        entidades.stream().forEach(e -> eventFacadeBeforeDelete.fire(e));
        Collection<ErroEntityForm<E>> listErrors = getManager().delete(entidades, classValidation);
        entidades.stream().forEach(e -> eventFacadeAfterDelete.fire(e));
        return listErrors;
    }

    @Override
    public E loadCrud(Long id) {
        return getManager().loadCrud(id);
    }

    @Override
    public E loadCrudAndDetach(Long id) {
        return getManager().loadCrudAndDetach(id);
    }

    /**
     * Instantiates E through reflection and fires the create event so observers receive the fresh
     * instance before the caller does; if reflection cannot create it, the error is logged and
     * null is returned without firing.
     */
    @Override
    @SuppressWarnings("UseSpecificCatch")
    public E createEntity() {
        try {
            E e = classEntity().newInstance();
            eventFacadeCreateEntity.fire(e);
            return e;
        } catch (IllegalAccessException | InstantiationException ex) {
            LogUtils.generate(ex);
            return null;
        }
    }

    /**
     * Defaults to reloading, so a source that has an id is cloned from what loadCrud returns
     * rather than from the passed object.
     */
    @Override
    public E cloneEntity(E entidadeOrigem) {
        return cloneEntity(entidadeOrigem, true);
    }

    /**
     * Example: a source with id 7 and reloadCrud true is cloned from loadCrud(7); a source with a
     * null id, or with reloadCrud false, is cloned as passed. The clone event carries the copy,
     * not the source.
     */
    @Override
    @Transactional
    public E cloneEntity(E entidadeOrigem, boolean reloadCrud) {
        E entidadeClonar;
        if (entidadeOrigem.getId() != null && reloadCrud) {
            entidadeClonar = this.loadCrud(entidadeOrigem.getId());
        } else {
            entidadeClonar = entidadeOrigem;
        }
        E entityClone = CloneEntityUtils.clone(entidadeClonar);
        eventFacadeCloneInstance.fire(entityClone);
        return entityClone;
    }

    /**
     * Fires only the facade before-insert event; the shared insert-change event that insert fires
     * is not fired here.
     */
    @Override
    public void beforeInsert(E entidade) {
        eventFacadeBeforeInsert.fire(entidade);
    }

    @Override
    public void beforeChange(E entidade) {
        eventFacadeBeforeChange.fire(entidade);
    }

    @Override
    public void beforeDelete(E entidade) {
        eventFacadeBeforeDelete.fire(entidade);
    }

    /**
     * Bean Validation runs first, then the specific valid event, then the shared insert-change
     * one, which is specific-then-shared, the reverse of the before-event order in insert.
     */
    @Override
    public void validInsert(E entidade) {
        BeanValidationUtils.validation(entidade);
        eventValidInsert.fire(entidade);
        eventValidInsertChange.fire(entidade);
    }

    @Override
    public void validChange(E entidade) {
        BeanValidationUtils.validation(entidade);
        eventValidChange.fire(entidade);
        eventValidInsertChange.fire(entidade);
    }

    /**
     * Delete skips Bean Validation; only the valid-delete event is fired.
     */
    @Override
    public void validDelete(E entidade) {
        eventValidDelete.fire(entidade);
    }

}
