/*
 * Observes the after-login event and stores one message per login through CommunicationFacade,
 * addressed to the user who just logged in.
 */
package com.pelredex.example.communication;

import com.pelredex.annotation.ArchEventLoginAfter;
import com.pelredex.communication.CommunicationFacade;
import com.pelredex.communication.MessageBuilder;
import com.pelredex.user.IUser;

import java.time.LocalDateTime;

import javax.enterprise.event.Observes;
import javax.inject.Inject;

/**
 * Envia uma mensagem ao usuário a cada login (CommunicationFacade.insert): tipo 1, código = número do login.
 */
public class WelcomeMessage {

	/**
	 * Static, so one count is shared by every instance and every user while the class stays
	 * loaded; the first login gets code 1.
	 */
	private static long counter;

	@Inject
	private CommunicationFacade communicationFacade;

	public void afterLogin(@Observes @ArchEventLoginAfter IUser user) {
		// The pre-increment feeds both code and title from one value: the third login gives code 3
		// and the title "(login 3)".
		communicationFacade.insert(MessageBuilder.newInstance()
				.type(1)
				.code(++counter)
				.title("Bem-vindo (login " + counter + ")")
				.body("Login em " + LocalDateTime.now())
				.from(0L)
				.to(user.getId())
				.build());
	}

}
