package com.pelredex.crud.action;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.type.StyleClassMasterType;

import java.util.function.Predicate;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.MethodExpression;
import javax.faces.context.FacesContext;

import org.primefaces.component.commandlink.CommandLink;

/**
 * <h1>Classe utilitária para geração de CommandLink.</h1>
 */
public final class GenerateCommandLink {

	public static final String STYLE_COMMANDLINK = "text-align: center; min-width: 100px";

	/**
	 * <p>
	 * Construtor.
	 * </p>
	 */
	private GenerateCommandLink() {
		super();
	}

	/**
	 * <p>
	 * Cria uma commandlink para trabalhar com grid data.
	 * </p>
	 * 
	 * @param <T>
	 *            Tipo de classe da ação.
	 * @param <E>
	 *            Tipo de classe de entidade.
	 * @param action
	 *            Ação.
	 * @param entity
	 *            Entity.
	 * @param id
	 *            ID do componente.
	 * @param title
	 *            Recurso para pegar o titulo.
	 * @param styleClass
	 *            Classe de estilo.
	 * @param nameMethod
	 *            Nome do metodo a ser chamada.
	 * @param predicateRendered
	 *            Classe com regra para exibição.
	 * @param predicateDisabled
	 *            Classe com regra para habilitar.
	 * @return CommandLink gerado.
	 */
	public static <T extends ICrudDataAction<?, ?>, E extends IBaseEntity> CommandLink createCommandLink(final T action,
			final E entity, final String id, final String title, final StyleClassMasterType styleClass,
			final String nameMethod, final Class<? extends Predicate> predicateRendered,
			final Class<? extends Predicate> predicateDisabled) {
		final CommandLink commandLink = new CommandLink();
		// The prefix keeps generated ids apart from other components. The id must still be unique
		// within the view.
		commandLink.setId("commandLinkDynamic_" + id);
		commandLink.setValue(BundleUtils.messageBundle(title));
		commandLink.setStyleClass(styleClass.getStyleClass());
		commandLink.setStyle(STYLE_COMMANDLINK);
		// Refreshes the form and every element with class base-messageheader, so messages from the
		// call become visible (the data page tags are tag files, with no composite to find).
		commandLink.setUpdate("@form, @(.base-messageheader)");
		commandLink.setOnstart("showMessageProcess(true)");
		// The overlay opened on start is closed on both the error and the complete path.
		commandLink.setOnerror("hideMessageProcess(false)");
		commandLink.setOncomplete("hideMessageProcess(false)");
		// The bean name is the action's simple class name with its first letter lowercased. For
		// example, PessoaAction with "salvar" gives "#{pessoaAction.callMethodDynamic('salvar')}".
		final String methodExpressionLanguage = "#{" + action.getClass().getSimpleName().substring(0, 1).toLowerCase()
				+ action.getClass().getSimpleName().substring(1) + ".callMethodDynamic('" + nameMethod + "')}";
		commandLink.setActionExpression(createMethodExpression(methodExpressionLanguage));
		evaluateRenderDisabled(entity, commandLink, predicateRendered, predicateDisabled);
		return commandLink;
	}

	/**
	 * <p>
	 * Avalia a exibição da commandLink.
	 * </p>
	 * 
	 * @param <E>
	 *            Tipo de classe de entidade.
	 * @param entity
	 *            Dado da linha.
	 * @param commandLink
	 *            CommandLink.
	 * @param predicateRendered
	 *            Classe com regra para exibição.
	 * @param predicateDisabled
	 *            Classe com regra para habilitar.
	 */
	private static <E extends IBaseEntity> void evaluateRenderDisabled(final E entity, final CommandLink commandLink,
			final Class<? extends Predicate> predicateRendered, final Class<? extends Predicate> predicateDisabled) {
		// An interface, such as Predicate itself, means no rule, and the link keeps its default.
		// Otherwise the class needs an accessible no-arg constructor; instantiation failures are
		// only printed.
		if (!predicateRendered.isInterface()) {
			try {
				final Predicate evaluate = predicateRendered.newInstance();
				commandLink.setRendered(evaluate.test(entity));
			} catch (final IllegalAccessException e) {
				e.printStackTrace();
			} catch (final InstantiationException e) {
				e.printStackTrace();
			}
		}
		if (!predicateDisabled.isInterface()) {
			try {
				final Predicate evaluate = predicateDisabled.newInstance();
				commandLink.setDisabled(evaluate.test(entity));
			} catch (final IllegalAccessException e) {
				e.printStackTrace();
			} catch (final InstantiationException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * <p>
	 * Cria uma {@link MethodExpression} a partir de uma expressão EL de método.
	 * </p>
	 * 
	 * @param methodExpression
	 *            Expressão EL de um método.
	 * @return Método expressão.
	 */
	private static MethodExpression createMethodExpression(final String methodExpression) {
		final FacesContext fctx = FacesContext.getCurrentInstance();
		final ELContext elctx = fctx.getELContext();
		final ExpressionFactory exprFactory = ExpressionFactory.newInstance();
		// Null expected type and no parameter types: the expression is called with no arguments
		// and its result is ignored.
		return exprFactory.createMethodExpression(elctx, methodExpression, null, new Class[] {});
	}

}
