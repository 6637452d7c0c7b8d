/*
 * Produces the in-memory alerts and messages for CDI injection, each container built afresh from
 * the user that UserInformation currently holds. With a logged-in user, each container holds one
 * fixed entry addressed to that user's id. With no user, each is empty, not null.
 */
package com.pelredex.example.communication;

import com.pelredex.communication.AlertBuilder;
import com.pelredex.communication.Alerts;
import com.pelredex.communication.MessageBuilder;
import com.pelredex.communication.Messages;
import com.pelredex.user.IUser;
import com.pelredex.user.UserInformation;

import javax.enterprise.inject.Produces;
import javax.inject.Inject;

/**
 * Alertas e mensagens em memória do usuário logado (CommunicationAction, communicationList.jsf?type=2&amp;code=1).
 */
public class ExampleCommunication {

	@Inject
	private UserInformation userInformation;

	@Produces
	public Alerts alerts() {
		Alerts alerts = new Alerts();
		IUser user = userInformation.get();
		// Before login there is no user, so the empty container is returned.
		if (user != null) {
			alerts.add(AlertBuilder.newInstance().type(3).code(1L).title("Aviso").body("Exemplo em execução").warning()
					.to(user.getId()).build());
		}
		return alerts;
	}

	@Produces
	public Messages messages() {
		Messages messages = new Messages();
		IUser user = userInformation.get();
		if (user != null) {
			// The sender id 0 is the same one WelcomeMessage uses.
			messages.add(MessageBuilder.newInstance().type(2).code(1L).title("Mensagem em memória")
					.body("Mensagem que não está na tabela").from(0L).to(user.getId()).build());
		}
		return messages;
	}

}
