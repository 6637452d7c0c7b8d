package com.pelredex.crud.entity;

/**
 * Entidades sem CRUD completo separadas por tenant (0 = tenant ainda não informado).
 */
public interface IBaseMultiTenantEntity extends IBaseEntity {

	long getMultiTenantId();

	void setMultiTenantId(long multiTenantId);

}
