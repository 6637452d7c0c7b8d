package com.pelredex.crud.action;

import com.pelredex.type.ActionCrudType;

import java.util.List;
import java.util.Optional;

/**
 * Menu de ações montado a partir da action de lista (ver {@link ItemMenuArch#createMenuFromListAction}).
 */
public class AcessMenu implements IAcessMenu {

	private static final long serialVersionUID = 1L;

	private final List<ItemMenuArch> menuActions;

	public AcessMenu(IBaseListAction<?, ?> action) {
		this.menuActions = ItemMenuArch.createMenuFromListAction(action);
	}

	@Override
	public List<ItemMenuArch> getMenuActions() {
		return menuActions;
	}

	/**
	 * Sem o item de inclusão (allowInsert=false) a inclusão fica desabilitada.
	 */
	@Override
	public boolean isDisabledInsert() {
		return itemInsert().map(ItemMenuArch::isDisabled).orElse(true);
	}

	@Override
	public boolean isVisibleInsert() {
		return itemInsert().map(ItemMenuArch::isRendered).orElse(false);
	}

	@Override
	public void enableItemMenuAction(ActionCrudType actionCrudType) {
		menuActions.stream().filter(i -> actionCrudType.getId().equals(i.getId())).forEach(i -> {
			i.setDisabled(false);
			i.setRendered(true);
		});
	}

	private Optional<ItemMenuArch> itemInsert() {
		return menuActions.stream().filter(ItemMenuArch::isInsert).findAny();
	}

}
