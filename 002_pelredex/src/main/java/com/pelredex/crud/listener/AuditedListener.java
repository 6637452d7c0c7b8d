/*
 * Hibernate Envers calls newRevision for each new revision entity. When that entity is IAudited,
 * the id of the session user, taken from the CDI UserInformation bean, is written into it.
 */
package com.pelredex.crud.listener;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.cdi.CdiUtils;
import com.pelredex.crud.entity.IAudited;
import com.pelredex.exception.ValidationException;
import com.pelredex.user.IUser;
import com.pelredex.user.UserInformation;

import org.hibernate.envers.RevisionListener;

/**
 * Verifica as atualizacoes da entidade
 * e adiciona na revisao o usuario que ativou
 * a atualizacao
 */
public class AuditedListener implements RevisionListener {
	@Override
	public void newRevision(Object auditoriaEntity){
		// Revision entities that do not implement IAudited are left untouched.
		if (!IAudited.class.isAssignableFrom(auditoriaEntity.getClass())) {
			return;
		}

		UserInformation userInformation = CdiUtils.getInstanceReference(UserInformation.class);
		IUser usuario = userInformation.get();
		IAudited revisao = (IAudited) auditoriaEntity;

		// Without a user in the session the revision is refused with a ValidationException, so the
		// audited change cannot be stored.
		if (usuario == null) {
			throw new ValidationException(BundleUtils.messageBundle("message.usuarioNaoLocalizadoSessao"));
		}
		
		revisao.setUser(usuario.getId());
	}
}
