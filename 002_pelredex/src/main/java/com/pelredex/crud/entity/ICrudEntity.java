package com.pelredex.crud.entity;

import java.util.Date;

/**
 * Entidades com CRUD completo: versão do registro (lock otimista) e data/hora da
 * exclusão lógica (coluna dh_exclusao).
 */
public interface ICrudEntity extends IBaseEntity {

	/**
	 * Null while the row has never been written.
	 */
	Integer getVersionRegister();

	Date getDateHourLogicExclusion();

	void setDateHourLogicExclusion(Date dateHourLogicExclusion);

}
