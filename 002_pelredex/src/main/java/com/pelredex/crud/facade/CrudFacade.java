/*
 * Runs the generic create, read, update and delete operations for one entity type and fires CDI
 * events around each write at three levels. Each public insert, change or delete fires the outer
 * events and then calls the matching *Transaction method through FacadeTransaction. That method
 * fires the save-level events, then the facade-level events, calls the manager from getManager()
 * for the write, and then fires the facade-level and save-level after events. The outer after
 * events fire once that call returns. Separate hook methods fire the same event sets, or run
 * validation, without persisting anything.
 */
package com.pelredex.crud.facade;

import com.pelredex.annotation.ArchEventAfterSaveChange;
import com.pelredex.annotation.ArchEventAfterSaveDelete;
import com.pelredex.annotation.ArchEventAfterSaveInsert;
import com.pelredex.annotation.ArchEventAfterSaveInsertChange;
import com.pelredex.annotation.ArchEventBeforeSaveChange;
import com.pelredex.annotation.ArchEventBeforeSaveDelete;
import com.pelredex.annotation.ArchEventBeforeSaveInsert;
import com.pelredex.annotation.ArchEventBeforeSaveInsertChange;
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
import com.pelredex.annotation.JarchEventAfterChange;
import com.pelredex.annotation.JarchEventAfterDelete;
import com.pelredex.annotation.JarchEventAfterInsert;
import com.pelredex.annotation.JarchEventAfterInsertChange;
import com.pelredex.annotation.JarchEventBeforeChange;
import com.pelredex.annotation.JarchEventBeforeDelete;
import com.pelredex.annotation.JarchEventBeforeInsert;
import com.pelredex.annotation.JarchEventBeforeInsertChange;
import com.pelredex.crud.action.ErroEntityForm;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.manager.ICrudManager;
import com.pelredex.util.BeanValidationUtils;
import com.pelredex.util.ReflectionException;
import com.pelredex.jpa.util.CloneEntityUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;

import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.transaction.Transactional;

/**
 * E is the entity type and M its manager; getManager(), classEntity() and find(id) come from
 * BaseFacade. Listeners select an event by the qualifier on each Event field, so renaming or
 * removing a field's qualifier silently detaches its observers.
 */
public abstract class CrudFacade<E extends ICrudEntity, M extends ICrudManager<E>> extends BaseFacade<E, M> implements ICrudFacade<E> {

    /**
     * Fired by createEntity with the newly built instance, before it is returned.
     */
    @Inject
    @ArchEventFacadeCreateEntity
    private Event<E> eventCreateEntity;

    /**
     * Fired by cloneEntity with the clone, never with the source entity.
     */
    @Inject
    @ArchEventFacadeCloneEntity
    private Event<E> eventCloneInstance;

    /**
     * The facade-level before events fire inside the transaction right before the manager call,
     * and are nested inside the save-level before events below.
     */
    @Inject
    @ArchEventFacadeBeforeInsert
    private Event<E> eventFacadeBeforeInsert;
    @Inject
    @ArchEventBeforeSaveInsert
    private Event<E> eventBeforeSaveInsert;

    @Inject
    @ArchEventFacadeBeforeInsertChange
    private Event<E> eventFacadeBeforeInsertChange;
    @Inject
    @ArchEventBeforeSaveInsertChange
    private Event<E> eventBeforeSaveInsertChange;

    @Inject
    @ArchEventFacadeBeforeChange
    private Event<E> eventFacadeBeforeChange;
    @Inject
    @ArchEventBeforeSaveChange
    private Event<E> eventBeforeSaveChange;

    @Inject
    @ArchEventFacadeBeforeDelete
    private Event<E> eventFacadeBeforeDelete;
    @Inject
    @ArchEventBeforeSaveDelete
    private Event<E> eventBeforeSaveDelete;


    /**
     * The after events mirror the before events in reverse nesting: facade-level first, right
     * after the manager call, then save-level.
     */
    @Inject
    @ArchEventFacadeAfterInsert
    private Event<E> eventFacadeAfterInsert;
    @Inject
    @ArchEventAfterSaveInsert
    private Event<E> eventAfterSaveInsert;

    @Inject
    @ArchEventFacadeAfterInsertChange
    private Event<E> eventFacadeAfterInsertChange;
    @Inject
    @ArchEventAfterSaveInsertChange
    private Event<E> eventAfterSaveInsertChange;

    @Inject
    @ArchEventFacadeAfterChange
    private Event<E> eventFacadeAfterChange;
    @Inject
    @ArchEventAfterSaveChange
    private Event<E> eventAfterSaveChange;

    @Inject
    @ArchEventFacadeAfterDelete
    private Event<E> eventFacadeAfterDelete;
    @Inject
    @ArchEventAfterSaveDelete
    private Event<E> eventAfterSaveDelete;


    /**
     * The valid events are fired only by validInsert, validChange and validDelete, never by the
     * write methods of this class.
     */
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
     * The *Transaction methods are called through it, so that they run in a transaction (a call
     * through "this" is not intercepted).
     */
    @Inject
    private FacadeTransaction transaction;

    /**
     * Fired by the public insert, change and delete methods outside the *Transaction call, so
     * before any transaction starts there. If that call throws, the after events are skipped.
     */
    @Inject
    @JarchEventBeforeInsert
    private Event<E> eventBeforeInsert;

    @Inject
    @JarchEventBeforeInsertChange
    private Event<E> eventBeforeInsertChange;

    @Inject
    @JarchEventBeforeChange
    private Event<E> eventBeforeChange;

    @Inject
    @JarchEventBeforeDelete
    private Event<E> eventBeforeDelete;


    /**
     * The outer after events fire only when the transaction call returns normally, and they
     * receive the instance passed in, not the manager's return value.
     */
    @Inject
    @JarchEventAfterInsert
    private Event<E> eventAfterInsert;

    @Inject
    @JarchEventAfterInsertChange
    private Event<E> eventAfterInsertChange;

    @Inject
    @JarchEventAfterChange
    private Event<E> eventAfterChange;

    @Inject
    @JarchEventAfterDelete
    private Event<E> eventAfterDelete;

    @Override
    public E insert(E entidade, Class<?>... classValidation) {
        // The insert-specific event wraps the shared insert/change event: it fires first here and
        // last after the write, so a listener on the shared events sees both inserts and changes.
        this.eventBeforeInsert.fire(entidade);
        this.eventBeforeInsertChange.fire(entidade);
        // The returned value is whatever the manager's insert returns, which may be a different
        // instance from entidade.
        E e = transaction.required(() -> insertTransaction(entidade, classValidation));
        this.eventAfterInsertChange.fire(entidade);
        this.eventAfterInsert.fire(entidade);
        return e;
    }


    /**
     * Observers are called synchronously, so an exception from any before observer stops the write
     * before the manager is reached, inside the transaction.
     */
    @Transactional
    public E insertTransaction(E entidade, Class<?>... classValidation) {
        // Save-level events fire insert-specific first, then the shared event; facade-level events
        // fire the shared event first, then insert-specific.
        this.eventBeforeSaveInsert.fire(entidade);
        this.eventBeforeSaveInsertChange.fire(entidade);

        this.eventFacadeBeforeInsertChange.fire(entidade);
        this.eventFacadeBeforeInsert.fire(entidade);
        E e = getManager().insert(entidade, classValidation);
        this.eventFacadeAfterInsert.fire(entidade);
        this.eventFacadeAfterInsertChange.fire(entidade);

        this.eventAfterSaveInsert.fire(entidade);
        this.eventAfterSaveInsertChange.fire(entidade);
        return e;

    }


    /**
     * Each event kind is fired for every entity before the next kind starts. For entities A and B
     * the order is BeforeInsert A, BeforeInsert B, then BeforeInsertChange A, then
     * BeforeInsertChange B. An empty collection fires nothing but is still passed to the manager.
     */
    public Collection<ErroEntityForm<E>> insert(Collection<E> entidades, Class<?>... classValidation) {
        entidades.forEach(e -> this.eventBeforeInsert.fire(e));
        entidades.forEach(e -> this.eventBeforeInsertChange.fire(e));
        Collection<ErroEntityForm<E>> listErrors = transaction.required(() -> insertTransaction(entidades, classValidation));
        entidades.forEach(e -> this.eventAfterInsertChange.fire(e));
        entidades.forEach(e -> this.eventAfterInsert.fire(e));
        return listErrors;
    }


    /**
     * Per entity, only the insert-specific save-level and facade-level events are fired here; the
     * shared insert/change events at these levels are not.
     */
    @Transactional
    public Collection<ErroEntityForm<E>> insertTransaction(Collection<E> entidades, Class<?>... classValidation) {
        entidades.forEach(e -> this.eventBeforeSaveInsert.fire(e));
        entidades.forEach(e -> this.eventFacadeBeforeInsert.fire(e));
        // The manager's errors collection is returned as it is, and the after events still fire
        // for every entity, whether or not it appears in that collection.
        Collection<ErroEntityForm<E>> listErrors = getManager().insert(entidades, classValidation);
        entidades.forEach(e -> this.eventFacadeAfterInsert.fire(e));
        entidades.forEach(e -> this.eventAfterSaveInsert.fire(e));
        return listErrors;
    }


    /**
     * Follows the same outer pattern as insert, with change-specific events around the shared
     * insert/change events.
     */
    @Override
    public E change(E entidade, Class<?>... classValidation) {
        this.eventBeforeChange.fire(entidade);
        this.eventBeforeInsertChange.fire(entidade);
        E e = transaction.required(() -> this.changeTransaction(entidade, classValidation));
        this.eventAfterInsertChange.fire(entidade);
        this.eventAfterChange.fire(entidade);
        return e;
    }


    @Transactional
    public E changeTransaction(E entidade, Class<?>... classValidation) {
        // Here the shared insert/change event fires before the change-specific one at both the
        // save level and the facade level. After the write the order is reversed at each level.
        this.eventBeforeSaveInsertChange.fire(entidade);
        this.eventBeforeSaveChange.fire(entidade);

        this.eventFacadeBeforeInsertChange.fire(entidade);
        this.eventFacadeBeforeChange.fire(entidade);
        E e = getManager().change(entidade, classValidation);
        this.eventFacadeAfterChange.fire(entidade);
        this.eventFacadeAfterInsertChange.fire(entidade);

        this.eventAfterSaveChange.fire(entidade);
        this.eventAfterSaveInsertChange.fire(entidade);
        return e;

    }


    /**
     * Fires each event kind for all entities before the next kind, as the insert collection
     * variant does.
     */
    public Collection<ErroEntityForm<E>> change(Collection<E> entitys, Class<?>... classValidation) {
        entitys.forEach(e -> this.eventBeforeChange.fire(e));
        entitys.forEach(e -> this.eventBeforeInsertChange.fire(e));
        Collection<ErroEntityForm<E>> listErrors = transaction.required(() -> changeTransaction(entitys, classValidation));
        entitys.forEach(e -> this.eventAfterInsertChange.fire(e));
        entitys.forEach(e -> this.eventAfterChange.fire(e));
        return listErrors;
    }

    /**
     * Only the change-specific save-level and facade-level events are fired per entity here.
     */
    @Transactional
    public Collection<ErroEntityForm<E>> changeTransaction(Collection<E> entitys, Class<?>... classValidation) {
        entitys.forEach(e -> this.eventBeforeSaveChange.fire(e));
        entitys.forEach(e -> this.eventFacadeBeforeChange.fire(e));
        Collection<ErroEntityForm<E>> listErrors = getManager().change(entitys, classValidation);
        entitys.forEach(e -> this.eventFacadeAfterChange.fire(e));
        entitys.forEach(e -> this.eventAfterSaveChange.fire(e));
        return listErrors;
    }


    /**
     * Deletes have no shared insert/change event, so only the delete-specific events fire.
     */
    @Override
    public void delete(E entity, Class<?>... classValidation) {
        this.eventBeforeDelete.fire(entity);
        // The lambda returns null so that the void call fits the value-returning callback that
        // required takes.
        transaction.required(() -> {
            this.deleteTransaction(entity, classValidation);
            return null;
        });
        this.eventAfterDelete.fire(entity);
    }


    @Transactional
    public void deleteTransaction(E entity, Class<?>... classValidation) {
        this.eventBeforeSaveDelete.fire(entity);
        this.eventFacadeBeforeDelete.fire(entity);
        getManager().delete(entity, classValidation);
        this.eventFacadeAfterDelete.fire(entity);
        this.eventAfterSaveDelete.fire(entity);

    }

    /**
     * Looks the entity up by id outside any transaction, then passes the result through the full
     * delete path with all its events.
     */
    public void delete(Long id, Class<?>... classValidation) {
        this.delete(find(id), classValidation);
    }


    /**
     * Each entity gets its before event, then one transaction deletes the whole collection, then
     * each entity gets its after event.
     */
    public Collection<ErroEntityForm<E>> delete(Collection<E> entitys, Class<?>... classValidation) {
        entitys.forEach(e -> this.eventBeforeDelete.fire(e));
        Collection<ErroEntityForm<E>> listErrors = transaction.required(() -> deleteTransaction(entitys, classValidation));
        entitys.forEach(e -> this.eventAfterDelete.fire(e));
        return listErrors;
    }

    @Transactional
    public Collection<ErroEntityForm<E>> deleteTransaction(Collection<E> entitys, Class<?>... classValidation) {
        entitys.forEach(e -> this.eventBeforeSaveDelete.fire(e));
        entitys.forEach(e -> this.eventFacadeBeforeDelete.fire(e));
        // The errors come from the manager and are passed back unchanged to the public delete.
        Collection<ErroEntityForm<E>> listErrors = getManager().delete(entitys,classValidation);
        entitys.forEach(e -> this.eventFacadeAfterDelete.fire(e));
        entitys.forEach(e -> this.eventAfterSaveDelete.fire(e));
        return listErrors;

    }


    /**
     * Delegates to the manager and fires no events.
     */
    @Override
    public E loadCrud(Long id) {
        return getManager().loadCrud(id);
    }

    /**
     * Delegates to the manager; whether the loaded entity is detached is decided there.
     */
    public E loadCrudAndDetach(Long id) {
        return getManager().loadCrudAndDetach(id);
    }


    /**
     * Requires a no-argument constructor on the entity class. If reflection fails, a
     * ReflectionException with its cause is thrown without firing the create event.
     */
    @Override
    public E createEntity() {
        try {
            E e = classEntity().getDeclaredConstructor().newInstance();
            this.eventCreateEntity.fire(e);
            return e;
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
            throw new ReflectionException(e);
        }
    }


    @Override
    public E cloneEntity(E entity) {
        // Reloads by default, so a persisted entity is cloned from its stored state.
        return cloneEntity(entity, true);
    }

    /**
     * Persisted entities are reloaded only when reloadCrud is true. For example, an entity with id
     * 5 and reloadCrud true is cloned from loadCrud(5), which drops unsaved edits on the passed
     * object. A new entity with a null id, or any call with reloadCrud false, is cloned as passed.
     */
    @Transactional
    public E cloneEntity(E entity, boolean reloadCrud) {
        E entidadeClonar;

        if (entity.getId() != null && reloadCrud)
            entidadeClonar = loadCrud(entity.getId());
        else
            entidadeClonar = entity;

        E e = CloneEntityUtils.clone(entidadeClonar);
        this.eventCloneInstance.fire(e);
        return e;
    }

    /**
     * Fires the save-level and facade-level before-insert events without a transaction or a
     * manager call. Unlike insertTransaction, the facade-level insert-specific event fires before
     * the shared one.
     */
    public void beforeInsert(E entidade) {
        this.eventBeforeSaveInsert.fire(entidade);
        this.eventBeforeSaveInsertChange.fire(entidade);
        this.eventFacadeBeforeInsert.fire(entidade);
        this.eventFacadeBeforeInsertChange.fire(entidade);
    }

    /**
     * Fires the save-level and facade-level before-change events, with the change-specific event
     * before the shared one at each level, and persists nothing.
     */
    public void beforeChange(E entidade) {
        this.eventBeforeSaveChange.fire(entidade);
        this.eventBeforeSaveInsertChange.fire(entidade);
        this.eventFacadeBeforeChange.fire(entidade);
        this.eventFacadeBeforeInsertChange.fire(entidade);
    }

    /**
     * Fires only the facade-level before-delete event; the save-level one is not fired here.
     */
    public void beforeDelete(E entidade) {
        this.eventFacadeBeforeDelete.fire(entidade);
    }

    /**
     * Runs bean validation on the entity first, then fires the insert-specific and shared valid
     * events.
     */
    public void validInsert(E entidade) {
        BeanValidationUtils.validation(entidade);
        this.eventValidInsert.fire(entidade);
        this.eventValidInsertChange.fire(entidade);
    }

    /**
     * Same as validInsert, but fires the change-specific valid event instead of the
     * insert-specific one.
     */
    public void validChange(E entidade) {
        BeanValidationUtils.validation(entidade);
        this.eventValidChange.fire(entidade);
        this.eventValidInsertChange.fire(entidade);
    }


    /**
     * Runs no bean validation and only fires the delete valid event.
     */
    public void validDelete(E entidade) {
        this.eventValidDelete.fire(entidade);
    }


    /**
     * Fires the save-level after events before the facade-level ones, the reverse of the nesting
     * used in insertTransaction.
     */
    public void afterInsert(E entidade) {
        this.eventAfterSaveInsert.fire(entidade);
        this.eventAfterSaveInsertChange.fire(entidade);
        this.eventFacadeAfterInsert.fire(entidade);
        this.eventFacadeAfterInsertChange.fire(entidade);
    }

    /**
     * Like afterInsert, fires the save-level after-change events first and then the facade-level
     * ones.
     */
    public void afterChange(E entidade) {
        this.eventAfterSaveChange.fire(entidade);
        this.eventAfterSaveInsertChange.fire(entidade);
        this.eventFacadeAfterChange.fire(entidade);
        this.eventFacadeAfterInsertChange.fire(entidade);
    }

    /**
     * Fires the save-level after-delete event, then the facade-level one; the outer after-delete
     * event is not fired here.
     */
    public void afterDelete(E entidade) {
        this.eventAfterSaveDelete.fire(entidade);
        this.eventFacadeAfterDelete.fire(entidade);
    }
}
