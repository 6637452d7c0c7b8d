package com.pelredex.crud.action;

import com.pelredex.user.IUser;

import java.io.Serializable;

/**
 * <h1>Interface com método para ação de Login.</h1>
 * 
 */
public interface IBaseLoginAction extends Serializable {

	/**
	 * <p>
	 * Método para chamar o processo de login.
	 * </p>
	 */
	void callLogin();

	/**
	 * <p>
	 * Processar o login.
	 * </p>
	 * 
	 * @return Usuário logado.
	 * @exception Exception
	 *                Erro ao tentar gerar o usuário por causa de uma regra ou
	 *                senha incorreta.
	 */
	IUser processLogin() throws Exception;

	/**
	 * <p>
	 * Obtem o login.
	 * </p>
	 * 
	 * @return Login.
	 */
	String getLogin();

	/**
	 * <p>
	 * Define o login.
	 * </p>
	 * 
	 * @param login
	 *            Login.
	 */
	void setLogin(String login);

	/**
	 * <p>
	 * Obtem a senha.
	 * </p>
	 * 
	 * @return Senha.
	 */
	String getPassword();

	/**
	 * <p>
	 * Define a senha.
	 * </p>
	 * 
	 * @param password
	 *            Senha.
	 */
	void setPassword(String password);

	/**
	 * <p>
	 * Obtem o estado de activação do recaptcha.
	 * </p>
	 * 
	 * @return Estado de activação do recaptcha.
	 */
	boolean isEnableCaptcha();

	/**
	 * <p>
	 * Define o estado de activação do recaptcha.
	 * </p>
	 * 
	 * @param enableCaptcha
	 *            Estado de activação do recaptcha.
	 */
	void setEnableCaptcha(boolean enableCaptcha);

	/**
	 * <p>
	 * Obtem o estado de activação do url de novo usuário.
	 * </p>
	 * 
	 * @return Estado de activação do url de novo usuário.
	 */
	boolean isShowUrlNewUser();

	/**
	 * <p>
	 * Define o estado de activação do url de novo usuário.
	 * </p>
	 * 
	 * @param showUrlNewUser
	 *            Estado de activação do url de novo usuário.
	 */
	void setShowUrlNewUser(boolean showUrlNewUser);

	/**
	 * <p>
	 * Evento botão para esqueci a senha.
	 * </p>
	 * 
	 * @param multiPorpouse
	 *            Generico para enviar informações para ajustes em caso urgência.
	 */
	void forgotPassword(final String multiPorpouse);

	/**
	 * <p>
	 * Obtem o login de esqueci senha.
	 * </p>
	 * 
	 * @return Login.
	 */
	String getLoginForgotPassword();

	/**
	 * <p>
	 * Define o login de esqueci senha.
	 * </p>
	 * 
	 * @param loginForgotPassword
	 *            Login para esqueci senha.
	 */
	void setLoginForgotPassword(String loginForgotPassword);

	/**
	 * <p>
	 * Obtem a página de redirecionamento.
	 * </p>
	 * 
	 * @return Página de redirecionamento.
	 */
	default String getPageForward() {
		// Default page used after login, "bemVindo.jsf". Implementations override this to send
		// users elsewhere.
		return "bemVindo.jsf";
	}

}
