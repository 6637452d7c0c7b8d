/*
 * Base for login backing beans: it holds the form's login, password, forgot-password login and two
 * view flags. On a login request it gets the user from processLogin(), stores it in the injected
 * user information, fires an after-login CDI event with it and redirects to getPageForward(). Any
 * exception becomes a JSF error message instead. The tenant query string is set once, after
 * injection.
 */
package com.pelredex.crud.action;

import com.pelredex.annotation.ArchEventLoginAfter;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.user.IUser;
import com.pelredex.user.UserInformation;
import com.pelredex.util.JsfUtils;

import javax.annotation.PostConstruct;
import javax.enterprise.event.Event;
import javax.inject.Inject;

/**
 * Classe base para as actions de login.
 */
public abstract class BaseLoginAction implements IBaseLoginAction {

    /**
     * Observers qualified with ArchEventLoginAfter receive the logged-in user.
     */
    @Inject
    @ArchEventLoginAfter
    private Event<IUser> eventAfterLogin;

    @Inject
    private MultiTenant multiTenant;

    @Inject
    private UserInformation userInformation;

    /**
     * Login do usuário.
     */
    private String login;

    /**
     * Senha do usuário.
     */
    private String senha;

    /**
     * Login para o esqueci a senha.
     */
    private String loginEsqueciSenha;

    /**
     * Variável que indica se habilitado o captcha.
     */
    private boolean habilitarCaptcha;

    /**
     * Variável que mostra a URL para a criação de novo usuário.
     */
    private boolean mostrarUrlNovoUsuario;

    @PostConstruct
    private void init() {
        // Runs once after injection, before any login call can reach this bean.
        multiTenant.setQueryString();
    }

    @Override
    public void callLogin() {
        try {
            // If this throws, nothing below runs: no user is stored, no event fires and no
            // redirect happens.
            IUser usuario = processLogin();
            // Set before the event fires, so observers already see this user.
            userInformation.set(usuario);
            eventAfterLogin.fire(usuario);
            JsfUtils.redirect(getPageForward());
        } catch (Exception e) {
            // Failures from observers or the redirect also land here, leaving the user on the
            // login page.
            JsfUtils.addMessageError(e);
        }
    }

    @Override
    public String getLogin() {
        return login;
    }

    @Override
    public void setLogin(String login) {
        this.login = login;
    }

    @Override
    public String getPassword() {
        return senha;
    }

    @Override
    public void setPassword(String senha) {
        this.senha = senha;
    }

    @Override
    public String getLoginForgotPassword() {
        return loginEsqueciSenha;
    }

    @Override
    public void setLoginForgotPassword(String loginEsqueciSenha) {
        this.loginEsqueciSenha = loginEsqueciSenha;
    }

    @Override
    public boolean isEnableCaptcha() {
        return habilitarCaptcha;
    }

    @Override
    public void setEnableCaptcha(boolean habilitarCaptcha) {
        this.habilitarCaptcha = habilitarCaptcha;
    }

    @Override
    public boolean isShowUrlNewUser() {
        return mostrarUrlNovoUsuario;
    }

    @Override
    public void setShowUrlNewUser(boolean mostrarUrlNovoUsuario) {
        this.mostrarUrlNovoUsuario = mostrarUrlNovoUsuario;
    }

}
