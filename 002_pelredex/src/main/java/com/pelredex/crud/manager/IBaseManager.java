package com.pelredex.crud.manager;

import com.pelredex.crud.ISearchData;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.jpa.param.MapParamValue;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.user.UserInformation;

import java.io.Serializable;
import java.util.Collection;

import javax.persistence.EntityManager;

/**
 * Gerenciador de uma entidade: as consultas de dados e o acesso ao EntityManager.
 *
 * @param <E> tipo da entidade
 */
public interface IBaseManager<E extends IBaseEntity> extends ISearchData<E>, Serializable {

	Class<E> getClassEntity();

	/**
	 * With the "tenant" and "logicExclusion" filters enabled.
	 */
	EntityManager getEntityManager();

	/**
	 * Case-sensitive comparison of each attribute of the map.
	 */
	Collection<IBaseEntity> searchAllFilter(Class<? extends IBaseEntity> clazz, MapParamValue mapParamValue);

	E searchUniqueFilter(String attributte, Object value);

	E searchUniqueFilterIdAndInitializeCollections(Long id);

	MultiTenant getMultiTenant();

	UserInformation getUserInformation();

}
