package com.pelredex.crud.entity;

/**
 * Entidades de CRUD separadas por tenant (0 = tenant ainda não informado).
 */
public interface ICrudMultiTenantEntity extends ICrudEntity {

	long getMultiTenantId();

	void setMultiTenantId(long multiTenantId);

}
