package com.pelredex.crud.action;

import com.pelredex.annotation.ArchDynamicDetailShowDataAction;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.type.ActionCrudType;
import com.pelredex.util.ReflectionUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Estado e CRUD das linhas de um detalhe na página de dados (<code>e:tabTitle</code>/<code>e:tabBody</code>). As linhas
 * são a coleção da entidade pai (master ou detalhe) cujo tipo é <code>E</code>; a linha em edição fica em
 * {@link #getEntity()} enquanto a ação não é CONSULT.
 * <p>
 * Abstrata: cada detalhe tem sua subclasse (<code>XDataDetail extends DataDetail&lt;XEntity&gt;</code>), da qual
 * {@link #classEntity()} lê a entidade.
 *
 * @param <E> Entidade do detalhe
 */
public abstract class DataDetail<E extends IBaseEntity> implements Serializable {

	private static final long serialVersionUID = 1L;

	private ActionCrudType action = ActionCrudType.CONSULT;

	private E entity;

	private Object entityParent;

	private ArchDynamicDetailShowDataAction annotationDynamic;

	private List<ItemMenuArch> menu = new ArrayList<>();

	/**
	 * Monta o menu das ações dinâmicas do atributo da action (<code>@ArchDynamicDetail*</code>).
	 *
	 * @param field Atributo do detalhe na action
	 */
	public void createMenu(Field field) {
		this.menu = ItemMenuArch.createMenuFromField(field);
	}

	public List<ItemMenuArch> getMenu() {
		return menu;
	}

	/**
	 * Encerra a edição em andamento: volta para CONSULT sem linha.
	 */
	public void clearDataModel() {
		action = ActionCrudType.CONSULT;
		entity = null;
		annotationDynamic = null;
	}

	public ActionCrudType getAction() {
		return action;
	}

	public E getEntity() {
		return entity;
	}

	public ArchDynamicDetailShowDataAction getAnnotationDynamic() {
		return annotationDynamic;
	}

	/**
	 * Campos do detalhe obrigatórios só durante inclusão e alteração.
	 */
	public boolean isRequired() {
		return action.isInsert() || action.isChange();
	}

	/**
	 * Campos do detalhe bloqueados fora de inclusão e alteração.
	 */
	public boolean isBlockedDetail() {
		return !isRequired();
	}

	/**
	 * Linhas do detalhe na entidade pai.
	 *
	 * @param entityParent Entidade pai (master ou detalhe)
	 * @return Cópia da coleção; vazia sem pai ou sem coleção
	 */
	@SuppressWarnings("unchecked")
	public List<E> rows(Object entityParent) {
		this.entityParent = entityParent;
		final Field field = entityParent == null ? null : fieldCollection(entityParent.getClass());
		if (field == null) {
			return new ArrayList<>();
		}
		final Collection<E> collection = (Collection<E>) ReflectionUtils.getValueByField(entityParent, field);
		return collection == null ? new ArrayList<>() : new ArrayList<>(collection);
	}

	/**
	 * Nova linha do pai: instância de <code>E</code> ligada ao pai pelo atributo do tipo do pai.
	 *
	 * @param entityParent Entidade pai
	 */
	public void insert(Object entityParent) {
		this.entityParent = entityParent;
		@SuppressWarnings("unchecked")
		final E novo = (E) ReflectionUtils.createInstance(classEntity());
		for (final Field field : ReflectionUtils.getArrayFields(classEntity(), true, false)) {
			if (entityParent != null && field.getType().isAssignableFrom(entityParent.getClass())) {
				ReflectionUtils.setValue(field, novo, entityParent);
			}
		}
		this.entity = novo;
		this.annotationDynamic = null;
		this.action = ActionCrudType.INSERT;
	}

	public void change(E row) {
		this.entity = row;
		this.annotationDynamic = null;
		this.action = ActionCrudType.CHANGE;
	}

	public void delete(E row) {
		this.entity = row;
		this.annotationDynamic = null;
		this.action = ActionCrudType.DELETE;
	}

	/**
	 * Entra no estado dinâmico para a linha.
	 *
	 * @param row        Linha do detalhe
	 * @param annotation Ação dinâmica do detalhe
	 */
	public void dynamic(E row, ArchDynamicDetailShowDataAction annotation) {
		this.entity = row;
		this.annotationDynamic = annotation;
		this.action = ActionCrudType.DYNAMIC;
	}

	/**
	 * Aplica a edição na coleção do pai (inclusão acrescenta, exclusão remove) e volta para CONSULT.
	 */
	@SuppressWarnings("unchecked")
	public void save() {
		if (action.isInsert() || action.isDelete()) {
			final Field field = fieldCollection(entityParent.getClass());
			Collection<E> collection = (Collection<E>) ReflectionUtils.getValueByField(entityParent, field);
			if (collection == null) {
				collection = Set.class.isAssignableFrom(field.getType()) ? new LinkedHashSet<>() : new ArrayList<>();
				ReflectionUtils.setValue(field, entityParent, collection);
			}
			if (action.isInsert()) {
				collection.add(entity);
			} else {
				collection.remove(entity);
			}
		}
		clearDataModel();
	}

	public void cancel() {
		clearDataModel();
	}

	/**
	 * @return Entidade do detalhe, argumento de tipo da subclasse.
	 */
	public Class<E> classEntity() {
		return ReflectionUtils.getGenericClass(getClass(), 0);
	}

	/**
	 * Atributo coleção de <code>E</code> na classe do pai (ou em suas superclasses).
	 */
	private Field fieldCollection(Class<?> classParent) {
		for (final Field field : ReflectionUtils.getArrayFields(classParent, true, false)) {
			if (Collection.class.isAssignableFrom(field.getType()) && field.getGenericType() instanceof ParameterizedType
					&& ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0] == classEntity()) {
				return field;
			}
		}
		return null;
	}

}
