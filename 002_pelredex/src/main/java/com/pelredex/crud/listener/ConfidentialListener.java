/*
 * JPA entity listener that writes an access record after each insert, update, removal or load of
 * an entity whose class carries @ArchConfidential. Each callback passes its action type to
 * persistDataBase. That method builds the record from the session user, the current time, and the
 * entity id and simple class name. It persists the record through a CDI EntityManager in a new
 * transaction.
 */
package com.pelredex.crud.listener;

import com.pelredex.annotation.ArchConfidential;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.cdi.CdiUtils;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.entity.IConfidential;
import com.pelredex.exception.ConfidentialException;
import com.pelredex.type.ActionCrudType;
import com.pelredex.user.IUser;
import com.pelredex.user.UserInformation;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.PostLoad;
import javax.persistence.PostPersist;
import javax.persistence.PostRemove;
import javax.persistence.PostUpdate;
import javax.transaction.Transactional;

/**
 * Registra as acoes executadas sobre entidades anotadas com @ArchConfidential.
 */
public class ConfidentialListener {

	/**
	 * Every callback casts its argument to IBaseEntity before any annotation check, so it only
	 * suits entities implementing that interface.
	 */
	@PostPersist
	@Transactional(Transactional.TxType.REQUIRES_NEW)
	public void posPersist(Object baseEntity) {
		persistDataBase((IBaseEntity) baseEntity, ActionCrudType.INSERT);
	}

	@PostUpdate
	@Transactional(Transactional.TxType.REQUIRES_NEW)
	public void postUpdate(Object baseEntity) {
		persistDataBase((IBaseEntity) baseEntity, ActionCrudType.CHANGE);
	}

	@PostRemove
	@Transactional(Transactional.TxType.REQUIRES_NEW)
	public void postRemove(Object baseEntity) {
		persistDataBase((IBaseEntity) baseEntity, ActionCrudType.DELETE);
	}

	/**
	 * Loads are recorded too, so each entity read from the database adds a CONSULT record.
	 */
	@PostLoad
	@Transactional(Transactional.TxType.REQUIRES_NEW)
	public void postLoad(Object baseEntity) {
		persistDataBase((IBaseEntity) baseEntity, ActionCrudType.CONSULT);
	}

	/**
	 * Metodo responsavel por gravar o registro da acao executada sobre a entidade.
	 */
	public void persistDataBase(IBaseEntity baseEntity, ActionCrudType acao) {

		//Se a classe nao tiver @ArchConfidential o sistema nao executa o listener
		if (!baseEntity.getClass().isAnnotationPresent(ArchConfidential.class)) {
			return;
		}

		try {
			UserInformation userInformation = CdiUtils.getInstanceReference(UserInformation.class);
			IUser usuario = userInformation.get();

			if (usuario == null) {
				throw new ConfidentialException(BundleUtils.messageBundle("message.usuarioNaoLocalizadoSessao"));
			}

			// The record type comes from CDI as IConfidential. Its runtime class must itself carry
			// @Entity for em.persist to accept it.
			IConfidential confidential = CdiUtils.getInstanceReference(IConfidential.class);

			if (confidential.getClass().getDeclaredAnnotation(Entity.class) == null) {
				throw new ConfidentialException(BundleUtils.messageBundle("message.entityConfidentialNotFoundByCdi"));
			}

			EntityManager em = CdiUtils.getInstanceReference(EntityManager.class);

			confidential.setAction(acao);
			confidential.setDateHour(new Date());
			confidential.setUser(usuario.getId());
			// The id comes from getId(), so an entity that keeps the interface default stores 0
			// here.
			confidential.setEntityId(baseEntity.getId());
			confidential.setEntityName(baseEntity.getClass().getSimpleName());

			em.persist(confidential);
		} catch (Exception ex) {
			// Every failure, including the ConfidentialExceptions thrown above, is rethrown as a
			// ConfidentialException that carries only the message.
			throw new ConfidentialException(ex.getMessage());
		}
	}

}
