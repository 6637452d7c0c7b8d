package com.pelredex.crud.action;

import java.io.Serializable;

/**
 * <h1>Interface com definição das ações.</h1>
 * 
 */
public interface IAction extends Serializable {

	/**
	 * <p>
	 * Obtem o texto de ajuda.
	 * </p>
	 * 
	 * @return Texto de ajuda.
	 */
	String getTextoAjuda();

	/**
	 * <p>
	 * Define o texto de ajuda.
	 * </p>
	 * 
	 * @param textoAjuda
	 *            Texto de ajuda.
	 */
	void setTextoAjuda(String textoAjuda);

	/**
	 * <p>
	 * Obtem o contexto de página da aplicação.
	 * </p>
	 * 
	 * @return Contexto de página da aplicação.
	 */
	String getContextoAplicacao();

	/**
	 * <p>
	 * Redireciona para uma página.
	 * </p>
	 * 
	 * @param pagina
	 *            Página.
	 */
	void redireciona(String pagina);

	/**
	 * <p>
	 * Adiciona dados de retorno ao usuário.
	 * </p>
	 * 
	 * @param nomeVariavel
	 *            Nome da variável.
	 * @param conteudo
	 *            Conteúdo.
	 */
	void addCallbackParam(String nomeVariavel, Object conteudo);

}
