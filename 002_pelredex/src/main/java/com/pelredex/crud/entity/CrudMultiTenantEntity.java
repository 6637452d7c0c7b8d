package com.pelredex.crud.entity;

import com.pelredex.constant.Constant;
import com.pelredex.crud.listener.MultiTenantListener;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EntityListeners;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import org.hibernate.annotations.Filter;
import org.hibernate.annotations.FilterDef;
import org.hibernate.annotations.FilterDefs;
import org.hibernate.annotations.ParamDef;

/**
 * Entidades de CRUD separadas por tenant. Mapeia o tenant (preenchido no insert pelo
 * MultiTenantListener), a versão do registro e a data/hora da exclusão lógica, e define os
 * filtros "tenant" e "logicExclusion" que o BaseManager habilita. O filtro "tenant" vale para toda
 * entidade filha; o "logicExclusion" só para as que o declaram com {@code @Filter} (ou usam
 * {@code @Where(clause = Constant.WHERE_LOGIC_EXCLUSION)}).
 */
@MappedSuperclass
@EntityListeners(MultiTenantListener.class)
@FilterDefs({
	@FilterDef(name = Constant.TENANT, parameters = @ParamDef(name = "tenantId", type = "long"),
			defaultCondition = CrudMultiTenantEntity.COLUMN_TENANT + " = :tenantId"),
	@FilterDef(name = Constant.LOGIC_EXCLUSION, defaultCondition = Constant.WHERE_LOGIC_EXCLUSION)})
@Filter(name = Constant.TENANT)
public abstract class CrudMultiTenantEntity extends BaseEntity implements ICrudMultiTenantEntity {

	static final String COLUMN_TENANT = "id_multitenant";

	@Column(name = COLUMN_TENANT, nullable = false, updatable = false)
	private long multiTenantId;

	@Version
	@Column(name = "nr_versao")
	private Integer versionRegister;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "dh_exclusao")
	private Date dateHourLogicExclusion;

	@Override
	public long getMultiTenantId() {
		return multiTenantId;
	}

	@Override
	public void setMultiTenantId(long multiTenantId) {
		this.multiTenantId = multiTenantId;
	}

	@Override
	public Integer getVersionRegister() {
		return versionRegister;
	}

	public void setVersionRegister(Integer versionRegister) {
		this.versionRegister = versionRegister;
	}

	@Override
	public Date getDateHourLogicExclusion() {
		return dateHourLogicExclusion;
	}

	@Override
	public void setDateHourLogicExclusion(Date dateHourLogicExclusion) {
		this.dateHourLogicExclusion = dateHourLogicExclusion;
	}

}
