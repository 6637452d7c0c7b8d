package com.pelredex.example.login;

import com.pelredex.annotation.ArchRequestScoped;
import com.pelredex.crud.action.Action;

/**
 * Ações do menu (log off, #{menuAction.efetuaLogoff}).
 */
@ArchRequestScoped
public class MenuAction extends Action {

	private static final long serialVersionUID = 1L;

}
