package com.pelredex.user;

/**
 * Usuario logado, guardado em UserInformation.
 */
public interface IUser {

	/**
	 * Identificador do usuario.
	 *
	 * @return id
	 */
	Long getId();

}
