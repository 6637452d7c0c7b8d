/*
 * Checks the entered login and password against two fixed pairs and returns a new user with the
 * matching id and name; any other input throws LoginException. Password recovery always throws.
 */
package com.pelredex.example.login;

import com.pelredex.annotation.ArchViewScoped;
import com.pelredex.crud.action.BaseLoginAction;
import com.pelredex.exception.LoginException;
import com.pelredex.user.IUser;

/**
 * Login do exemplo: usuários fixos admin/admin (id 1) e maria/maria (id 2).
 */
@ArchViewScoped
public class LoginAction extends BaseLoginAction {

	private static final long serialVersionUID = 1L;

	@Override
	public IUser processLogin() {
		// Calling equals on the constant treats a null login or password as no match instead of
		// throwing.
		if ("admin".equals(getLogin()) && "admin".equals(getPassword())) {
			return new ExampleUser(1L, "Administrador");
		}
		if ("maria".equals(getLogin()) && "maria".equals(getPassword())) {
			return new ExampleUser(2L, "Maria");
		}
		throw new LoginException("Login ou senha inválidos");
	}

	@Override
	public void forgotPassword(String multiPorpouse) {
		throw new LoginException("Recuperação de senha não disponível no exemplo");
	}

}
