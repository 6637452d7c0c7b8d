package com.pelredex.crud.action;

import com.pelredex.annotation.ArchDynamicShowDataAction;
import com.pelredex.type.ActionCrudType;

import java.util.Map;

import javax.faces.context.FacesContext;

/**
 * Leva da lista para a página de dados, através do redirect, a ação, a entidade ou seu id, a ação dinâmica e o id da
 * task. Os valores ficam na sessão, em chaves do nome da classe da entidade: a lista limpa e preenche antes de cada
 * redirect, a página de dados só lê (um F5 repete o mesmo estado).
 *
 * @param <E> Entidade
 */
public class TransferListToData<E> {

	private static final String ACTION_CRUD = "actionCrud";
	private static final String ENTITY = "entity";
	private static final String ID_ENTITY = "idEntity";
	private static final String ANNOTATION_DYNAMIC = "annotationDynamic";
	private static final String ID_TASK = "idTask";

	private final String prefix;

	public TransferListToData(Class<E> entityClass) {
		this.prefix = "transferListToData." + entityClass.getName() + ".";
	}

	public void clear() {
		for (final String key : new String[] { ACTION_CRUD, ENTITY, ID_ENTITY, ANNOTATION_DYNAMIC, ID_TASK }) {
			session().remove(prefix + key);
		}
	}

	public ActionCrudType getActionCrud() {
		return (ActionCrudType) get(ACTION_CRUD);
	}

	public void setActionCrud(ActionCrudType actionCrud) {
		put(ACTION_CRUD, actionCrud);
	}

	@SuppressWarnings("unchecked")
	public E getEntity() {
		return (E) get(ENTITY);
	}

	public void setEntity(E entity) {
		put(ENTITY, entity);
	}

	public Long getIdEntity() {
		return (Long) get(ID_ENTITY);
	}

	public void setIdEntity(Long idEntity) {
		put(ID_ENTITY, idEntity);
	}

	public ArchDynamicShowDataAction getAnnotationDynamic() {
		return (ArchDynamicShowDataAction) get(ANNOTATION_DYNAMIC);
	}

	public void setAnnotationDynamic(ArchDynamicShowDataAction annotationDynamic) {
		put(ANNOTATION_DYNAMIC, annotationDynamic);
	}

	public String getIdTask() {
		return (String) get(ID_TASK);
	}

	public void setIdTask(String idTask) {
		put(ID_TASK, idTask);
	}

	private Object get(String key) {
		return session().get(prefix + key);
	}

	/**
	 * A <code>null</code> value removes the key.
	 */
	private void put(String key, Object value) {
		if (value == null) {
			session().remove(prefix + key);
		} else {
			session().put(prefix + key, value);
		}
	}

	private static Map<String, Object> session() {
		return FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
	}

}
