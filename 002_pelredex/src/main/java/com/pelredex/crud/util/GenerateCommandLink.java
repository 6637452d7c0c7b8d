/*
 * Builds a PrimeFaces CommandLink at runtime for one entity. The link gets a prefixed id, a
 * bundle-resolved label, styling and client-side progress hooks. Its action is an EL method
 * expression that calls callMethodDynamic on the action bean, named after the action class.
 * Optional predicate classes are then instantiated and tested against the entity to set the
 * rendered and disabled state. A current FacesContext is required to build the expression.
 */
package com.pelredex.crud.util;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.action.ICrudDataAction;
import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.type.StyleClassMasterType;

import java.util.function.Predicate;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.MethodExpression;
import javax.faces.context.FacesContext;

import org.primefaces.component.commandlink.CommandLink;

public final class GenerateCommandLink {
    /**
     * Inline style applied to every generated link, on top of the style class from
     * StyleClassMasterType.
     */
    public static final String STYLE_COMMANDLINK = "text-align: center; min-width: 100px";

    private GenerateCommandLink() {
    }

    public static <T extends ICrudDataAction<?, ?>, E extends IBaseEntity> CommandLink createCommandLink(T action,
	    E entity, String id, String title, StyleClassMasterType styleClass, String nameMethod,
	    Class<? extends Predicate> predicateRendered, Class<? extends Predicate> predicateDisabled) {
	CommandLink commandLink = new CommandLink();
	// The prefix keeps generated ids apart from other components, but the caller's id must still
	// be unique within the naming container.
	commandLink.setId("commandLinkDynamic_" + id);
	commandLink.setValue(BundleUtils.messageBundle(title));
	commandLink.setStyleClass(styleClass.getStyleClass());
	commandLink.setStyle(STYLE_COMMANDLINK);
	// "@composite" is the PrimeFaces search expression that targets the enclosing composite
	// component for the update.
	commandLink.setUpdate("@composite");
	commandLink.setOnstart("showMessageProcess(true)");
	commandLink.setOnerror("hideMessageProcess(false)");
	commandLink.setOncomplete("hideMessageProcess(false)");
	// The bean name is the action's simple class name with its first letter lowercased. For
	// example, OrderAction with nameMethod "approve" gives
	// #{orderAction.callMethodDynamic('approve')}.
	String methodExpressionLanguage = "#{"
		+ action.getClass().getSimpleName().substring(0, 1).toLowerCase()
		+ action.getClass().getSimpleName().substring(1)
		+ ".callMethodDynamic(\'" + nameMethod + "\')}";
	commandLink.setActionExpression(createMethodExpression(methodExpressionLanguage));

	evaluateRenderDisabled(entity, commandLink, predicateRendered, predicateDisabled);
	return commandLink;
    }


    @SuppressWarnings("unchecked")
    private static <E extends IBaseEntity> void evaluateRenderDisabled(E entity, CommandLink commandLink,
	    Class<? extends Predicate> predicateRendered, Class<? extends Predicate> predicateDisabled) {
	// An interface class means no predicate, and the link keeps its default state. A concrete
	// class needs an accessible no-arg constructor for newInstance.
	if (!predicateRendered.isInterface()) {
	    try {
		Predicate<E> evaluate = predicateRendered.newInstance();
		boolean visible = evaluate.test(entity);
		commandLink.setRendered(visible);
	    } catch (IllegalAccessException e) {
		// If instantiation fails, the trace is printed and rendering proceeds with the default
		// state.
		e.printStackTrace();
	    } catch (InstantiationException e) {
		e.printStackTrace();
	    }
	}

	if (!predicateDisabled.isInterface()) {
	    try {
		Predicate<E> evaluate = predicateDisabled.newInstance();
		boolean disableItem = evaluate.test(entity);
		commandLink.setDisabled(disableItem);
	    } catch (IllegalAccessException e) {
		e.printStackTrace();
	    } catch (InstantiationException e) {
		e.printStackTrace();
	    }
	}
    }

    private static MethodExpression createMethodExpression(String methodExpression) {
	FacesContext fctx = FacesContext.getCurrentInstance();
	ELContext elctx = fctx.getELContext();
	ExpressionFactory exprFactory = ExpressionFactory.newInstance();
	// A null expected return type and an empty parameter array describe a no-argument action
	// method, parsed against the current EL context.
	return exprFactory.createMethodExpression(elctx, methodExpression, null, new Class[] {});
    }

}
