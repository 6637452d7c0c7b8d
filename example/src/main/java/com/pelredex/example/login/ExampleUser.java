/*
 * Immutable example user: both the id and the name are final and are set only by the constructor.
 */
package com.pelredex.example.login;

import com.pelredex.user.IUser;

/**
 * Usuário do exemplo: identificador e nome.
 */
public class ExampleUser implements IUser {

	private static final long serialVersionUID = 1L;

	private final Long id;

	private final String name;

	public ExampleUser(Long id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
