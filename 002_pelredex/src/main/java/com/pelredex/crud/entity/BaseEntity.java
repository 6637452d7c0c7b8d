/*
 * Abstract JPA mapped superclass shared by the entities. It keeps transient workflow and selection
 * state, and reads the lookup code and description by reflection from the attribute names given in
 * @ArchLookup. It defines identity: equals compares the @Id or @EmbeddedId field declared on the
 * runtime class, or getId() when there is none. hashCode, compareTo and toString use getId()
 * alone.
 */
package com.pelredex.crud.entity;

import com.pelredex.annotation.ArchLookup;
import com.pelredex.crud.listener.ConfidentialListener;
import com.pelredex.crud.listener.DeleteListener;
import com.pelredex.util.LogUtils;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Optional;

import javax.persistence.EmbeddedId;
import javax.persistence.EntityListeners;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;
import javax.persistence.metamodel.StaticMetamodel;

import org.camunda.bpm.engine.task.Task;

/**
 * Todas as entidades herdam desta classe.
 * Nesta classe estao os atributos que nao sao mapeados em banco.
 */
@MappedSuperclass
@EntityListeners({ConfidentialListener.class, DeleteListener.class})
@StaticMetamodel(BaseEntity.class)
public abstract class BaseEntity implements IBaseEntity, Comparable<BaseEntity> {

	// Not mapped and not serialized: the workflow task exists only in memory. Optional.empty(), or
	// null once the entity is deserialized, means no workflow has started.
	@Transient
	private transient Optional<Task> task = Optional.empty();

	@Transient
	private boolean endTaskWorkFlow;

	// Selection flag kept in memory only; it is never written to the database.
	@Transient
	private boolean selecionado;

	@Override
	public boolean isStartedWorkFlow() {
		return task != null && task.isPresent();
	}

	@Override
	public Optional<Task> getTask() {
		return task;
	}

	@Override
	public void setTask(Optional<Task> task) {
		this.task = task;
	}

	@Override
	public boolean isEndTaskWorkFlow() {
		return endTaskWorkFlow;
	}

	@Override
	public void setEndTaskWorkFlow(boolean endTaskWorkFlow) {
		this.endTaskWorkFlow = endTaskWorkFlow;
	}

	@Override
	public boolean isSelecionado() {
		return selecionado;
	}

	@Override
	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}

	@Override
	public String getCodigoLookup() {
		// The annotation names the attribute that holds the code. A class without it logs a
		// warning and returns null instead of throwing.
		ArchLookup lookup = getClass().getAnnotation(ArchLookup.class);

		if (lookup == null) {
			mensagemLogSemLookup();
			return null;
		}

		// The value is read by attribute name through reflection. A null value gives null; any
		// other value gives its toString().
		Object valor = ReflectionUtils.getValueByName(this, lookup.codeAttribute());
		if (valor == null) {
			return null;
		}

		return valor.toString();
	}

	@Override
	public String getDescriptionLookup() {
		ArchLookup lookup = getClass().getAnnotation(ArchLookup.class);

		if (lookup == null) {
			mensagemLogSemLookup();
			return null;
		}

		Object valor = ReflectionUtils.getValueByName(this, lookup.descriptionAttribute());
		if (valor == null) {
			return null;
		}

		return valor.toString();
	}

	@Override
	public String getDescriptionCollection() {
		// Collections show the same text as the lookup description.
		return getDescriptionLookup();
	}

	@Override
	public boolean equals(Object anotherInstance) {

		//Se o outro objeto for nulo ou nao for da mesma classe os dados nunca serao iguais
		if (anotherInstance == null || !this.getClass().equals(anotherInstance.getClass())) {
			return false;
		}

		// Only fields declared on the runtime class itself are searched, so an @Id inherited from
		// a superclass is not found here and the getId() fallback below applies.
		Optional<Field> fieldId = Arrays.stream(this.getClass().getDeclaredFields()).filter(f -> f.getAnnotation(Id.class) != null).findAny();
		if (fieldId.isPresent()) {
			Object idThis = ReflectionUtils.getValueByField(this, fieldId.get());
			Object idAnotherIstance = ReflectionUtils.getValueByField(anotherInstance, fieldId.get());

			// A null id on either side gives false, so an instance whose id is null is not equal
			// even to itself.
			if (idThis == null || idAnotherIstance == null) {
				return false;
			}

			if (fieldId.get().getType().isPrimitive()) {
				return idThis.equals(idAnotherIstance);
			}

			return idThis.equals(idAnotherIstance);
		}

		// A composite key is compared with the embedded id class's own equals.
		Optional<Field> fieldEmbeddedId = Arrays.stream(this.getClass().getDeclaredFields()).filter(f -> f.getAnnotation(EmbeddedId.class) != null).findAny();
		if (fieldEmbeddedId.isPresent()) {
			Object embeddedIdThis = ReflectionUtils.getValueByField(this, fieldEmbeddedId.get());
			Object embeddedIdAnotherIstance = ReflectionUtils.getValueByField(anotherInstance, fieldEmbeddedId.get());

			if (embeddedIdThis == null || embeddedIdAnotherIstance == null) {
				return false;
			}

			if (fieldEmbeddedId.get().getType().isPrimitive()) {
				return embeddedIdThis.equals(embeddedIdAnotherIstance);
			}

			return embeddedIdThis.equals(embeddedIdAnotherIstance);
		}

		// With neither annotation, the ids from getId() are compared, and a null id gives false.
		return getId() != null && getId().equals(((IBaseEntity)anotherInstance).getId());
	}

	@Override
	public int hashCode() {
		int result = 1;
		// Only getId() feeds the hash, so equal ids hash alike. A null id gives 31.
		result = 31 * result + ((getId() != null) ? getId().hashCode() : 0);
		return result;
	}

	@Override
	public int compareTo(BaseEntity anotherInstance) {
		//Se for igual retorna 0 indicando que eh o mesmo registro
		if (this.equals(anotherInstance)) {
			return 0;
		}

		// Entities that are not equal are ordered by ascending getId(); those without an id come
		// first.
		if (getId() == null || anotherInstance.getId() == null) {
			// Example: ids 3 and 7 give -1, and 7 and 3 give 1. Two null ids give 0, because
			// equals already returned false for them.
			return getId() == null ? (anotherInstance.getId() == null ? 0 : -1) : 1;
		}
		return getId() < anotherInstance.getId() ? -1 : 1;
	}

	@Override
	public String toString() {
		// An entity without an id falls back to Object.toString(); otherwise only the id is
		// printed.
		return getId() == null ? super.toString() : getId().toString();
	}

	private void mensagemLogSemLookup() {
		LogUtils.warning("Classe " + getClass().getSimpleName() + " NAO POSSUI ANOTACAO @ArchLookup SENDO IMPOSSIVEL EXECUTAR A PESQUISA");
	}
}
