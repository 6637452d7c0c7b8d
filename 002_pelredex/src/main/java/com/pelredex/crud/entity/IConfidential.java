package com.pelredex.crud.entity;

import com.pelredex.type.ActionCrudType;

import java.util.Date;

/**
 * Registro de acesso a uma entidade anotada com {@code @ArchConfidential}. A aplicação o
 * implementa numa {@code @Entity} que seja um bean CDI {@code @Dependent}.
 */
public interface IConfidential {

	void setAction(ActionCrudType action);

	void setDateHour(Date dateHour);

	void setUser(Long user);

	void setEntityId(Long entityId);

	void setEntityName(String entityName);

}
