package com.pelredex.crud.entity;

/**
 * Revisão de auditoria (entidade de revisão do Envers com
 * {@code @RevisionEntity(AuditedListener.class)}) que guarda o usuário da alteração.
 */
public interface IAudited {

	void setUser(Long user);

}
