package com.pelredex.crud.action;

import com.pelredex.annotation.AnnotationUtils;
import com.pelredex.annotation.ArchCrudListActionInterceptor;
import com.pelredex.annotation.ArchCrudListBeforeCallChange;
import com.pelredex.annotation.ArchCrudListBeforeCallClone;
import com.pelredex.annotation.ArchCrudListBeforeCallConsult;
import com.pelredex.annotation.ArchCrudListBeforeCallDelete;
import com.pelredex.annotation.ArchCrudListBeforeCallInsert;
import com.pelredex.annotation.ArchDynamicShowDataAction;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.facade.ICrudFacade;
import com.pelredex.type.ActionCrudType;
import com.pelredex.util.JavaScriptUtils;
import com.pelredex.jpa.util.JpaUtils;
import com.pelredex.util.JsfUtils;
import com.pelredex.util.ReflectionUtils;

import java.util.Arrays;

/**
 * <h1>Classe para trabalhar com a listagem.</h1>
 * 
 * @param <E>
 *            Entidade
 * @param <F>
 *            Facade
 */
@ArchCrudListActionInterceptor
public abstract class CrudListAction<E extends ICrudEntity, F extends ICrudFacade<E>> extends BaseListAction<E, F>
		implements ICrudListAction<E, F> {

	private String idDynamicAction; // ID do processo dinamico.

	/**
	 * Uses the runtime subclass's simple name, so each concrete list action gets its own widget
	 * variable.
	 */
	public String getWidgetVar() {
		return getClass().getSimpleName();
	}

	public boolean isExclusionLogic() {
		return JpaUtils.isExclusionLogic(classEntity());
	}

	@Override
	public boolean isStartedWorkFlow() {
		// A workflow counts as started whenever the request carries a taskId parameter, whatever
		// its value.
		return JsfUtils.getParameterRequest("taskId") != null;
	}

	/**
	 * <p>
	 * Metodo para chamada de operação de inclusão.
	 * <p>
	 */
	public void callInsert() {
		// Only insert catches failures and shows them in the message header. Before-call hooks run
		// first, so a hook that throws prevents the redirect.
		try {
			AnnotationUtils.processMethodAnnotedIntoInstance(ArchCrudListBeforeCallInsert.class, this);
			redirectPageDataInsert();
		} catch (Exception ex) {
			JavaScriptUtils.showMessageHeaderError(ex);
		}
	}

	/**
	 * <p>
	 * Metodo para chamada de operação de clonar.
	 * <p>
	 * 
	 * @param id
	 *            Id para clonar.
	 */
	public void callClone(final Long id) {
		// Hooks annotated with ArchCrudListBeforeCallClone receive the id before the redirect.
		// Unlike callInsert, an exception here propagates to the caller.
		AnnotationUtils.processMethodAnnotedIntoInstance(ArchCrudListBeforeCallClone.class, this, id);
		redirectPageDataClone(id);
	}

	/**
	 * <p>
	 * Metodo para chamada de operação de clonar.
	 * <p>
	 * 
	 * @param entity
	 *            Dados para clonar.
	 */
	public void callClone(final E entity) {
		AnnotationUtils.processMethodAnnotedIntoInstance(ArchCrudListBeforeCallClone.class, this, entity);
		redirectPageDataClone(entity);
	}

	/**
	 * <p>
	 * Metodo para chamada de operação de alteração.
	 * <p>
	 * 
	 * @param id
	 *            Id para alterar.
	 */
	public void callChange(final Long id) {
		AnnotationUtils.processMethodAnnotedIntoInstance(ArchCrudListBeforeCallChange.class, this, id);
		redirectPageDataChange(id);
	}

	/**
	 * <p>
	 * Metodo para chamada de operação de alteração.
	 * <p>
	 * 
	 * @param entity
	 *            Dados para alterar.
	 */
	public void callChange(final E entity) {
		AnnotationUtils.processMethodAnnotedIntoInstance(ArchCrudListBeforeCallChange.class, this, entity);
		redirectPageDataChange(entity);
	}

	/**
	 * <p>
	 * Metodo para chamada de operação de consulta.
	 * <p>
	 * 
	 * @param id
	 *            Id para consultar.
	 */
	public void callConsult(final Long id) {
		AnnotationUtils.processMethodAnnotedIntoInstance(ArchCrudListBeforeCallConsult.class, this, id);
		redirectPageDataConsult(id);
	}

	/**
	 * <p>
	 * Metodo para chamada de operação de consulta.
	 * <p>
	 * 
	 * @param entity
	 *            Dados para consultar.
	 */
	public void callConsult(final E entity) {
		AnnotationUtils.processMethodAnnotedIntoInstance(ArchCrudListBeforeCallConsult.class, this, entity);
		redirectPageDataConsult(entity);
	}

	/**
	 * <p>
	 * Metodo para chamada de operação de exclusão.
	 * <p>
	 * 
	 * @param id
	 *            Id para excluir.
	 */
	public void callDelete(final Long id) {
		AnnotationUtils.processMethodAnnotedIntoInstance(ArchCrudListBeforeCallDelete.class, this, id);
		redirectPageDataDelete(id);
	}

	/**
	 * <p>
	 * Metodo para chamada de operação de exclusão.
	 * <p>
	 * 
	 * @param entity
	 *            Dados para excluir.
	 */
	public void callDelete(final E entity) {
		AnnotationUtils.processMethodAnnotedIntoInstance(ArchCrudListBeforeCallDelete.class, this, entity);
		redirectPageDataDelete(entity);
	}

	/**
	 * <p>
	 * Metodo para chamada de operação de método dinâmico.
	 * <p>
	 * 
	 * @param idEntity
	 *            Id da entidade para chamada do metodo dinamico.
	 * @param idDynamic
	 *            Identificador do menu dinamico
	 */
	public void callActionDynamic(final Long idEntity, final String idDynamic) {
		// Dynamic actions run no before-call hooks. They only redirect with the dynamic id
		// attached.
		redirectPageDataDynamic(idEntity, idDynamic);
	}

	/**
	 * <p>
	 * Metodo para chamada de operação de método dinâmico.
	 * <p>
	 * 
	 * @param entity
	 *            Dados para chamada do metodo dinamico.
	 * @param idDynamic
	 *            Identificador do menu dinamico
	 */
	public void callActionDynamic(final E entity, final String idDynamic) {
		redirectPageDataDynamic(entity, idDynamic);
	}

	@SuppressWarnings("unchecked")
	public void processMethodDynamic(final String method, final String idDynamic, final E entity) {
		// The name "callActionDynamic" opens the data page instead of running on this page. method
		// must not be null.
		if (method.equals("callActionDynamic")) {
			callActionDynamic(entity, idDynamic);
		} else {
			// The facade carries idDynamic only for this reflective call. The finally block clears
			// it even on failure, so later facade calls never see it.
			getFacade().setIdDynamic(idDynamic);
			try {
				ReflectionUtils.executeMethod(this, method, new Object[] { entity });
				JavaScriptUtils.showMessageBodySuccessNoRedirect();
			} catch (final Exception ex) {
				// The processing overlay is hidden before the error is shown.
				JavaScriptUtils.hideMessageProcess(true);
				JavaScriptUtils.showMessageHeaderError(ex);
			} finally {
				getFacade().setIdDynamic(null);
			}
		}
	}

	public String getIdDynamicAction() {
		return this.idDynamicAction;
	}

	/**
	 * <p>
	 * Redireciona para pagina de dado usando o metodo de inserção.
	 * <p>
	 */
	private void redirectPageDataInsert() {
		redirectPageData(ActionCrudType.INSERT, null, null, null);
	}

	/**
	 * <p>
	 * Redireciona para pagina de dado usando o metodo de clone.
	 * <p>
	 * 
	 * @param entity
	 *            Dados para clonar.
	 */
	private void redirectPageDataClone(final E entity) {
		redirectPageData(ActionCrudType.CLONE, entity, null, null);
	}

	/**
	 * <p>
	 * Redireciona para pagina de dado usando o metodo de clone.
	 * <p>
	 * 
	 * @param id
	 *            Código do dado para clonar.
	 */
	private void redirectPageDataClone(final Long id) {
		redirectPageData(ActionCrudType.CLONE, null, id, null);
	}

	/**
	 * <p>
	 * Redireciona para pagina de dado usando o metodo de alterar.
	 * <p>
	 * 
	 * @param entity
	 *            Dados para alterar.
	 */
	private void redirectPageDataChange(final E entity) {
		redirectPageData(ActionCrudType.CHANGE, entity, null, null);
	}

	/**
	 * <p>
	 * Redireciona para pagina de dado usando o metodo de alterar.
	 * <p>
	 * 
	 * @param id
	 *            Código do dado para alterar.
	 */
	private void redirectPageDataChange(final Long id) {
		redirectPageData(ActionCrudType.CHANGE, null, id, null);
	}

	/**
	 * <p>
	 * Redireciona para pagina de dado usando o metodo de consultar.
	 * <p>
	 * 
	 * @param entity
	 *            Dados para consultar.
	 */
	private void redirectPageDataConsult(final E entity) {
		redirectPageData(ActionCrudType.CONSULT, entity, null, null);
	}

	/**
	 * <p>
	 * Redireciona para pagina de dado usando o metodo de consultar.
	 * <p>
	 * 
	 * @param id
	 *            Código do dado para consultar.
	 */
	private void redirectPageDataConsult(final Long id) {
		redirectPageData(ActionCrudType.CONSULT, null, id, null);
	}

	/**
	 * <p>
	 * Redireciona para pagina de dado usando o metodo de exclusão.
	 * <p>
	 * 
	 * @param entity
	 *            Dados para excluir.
	 */
	private void redirectPageDataDelete(final E entity) {
		redirectPageData(ActionCrudType.DELETE, entity, null, null);
	}

	/**
	 * <p>
	 * Redireciona para pagina de dado usando o metodo de exclusão.
	 * <p>
	 * 
	 * @param id
	 *            Código do dado para excluir.
	 */
	private void redirectPageDataDelete(final Long id) {
		redirectPageData(ActionCrudType.DELETE, null, id, null);
	}

	/**
	 * <p>
	 * Redireciona para pagina de dado usando o metodo de processo dinamico.
	 * <p>
	 * 
	 * @param entity
	 *            Dados para processo dinamico.
	 * @param idDynamic
	 *            ID do processo dinâmico
	 */
	private void redirectPageDataDynamic(final E entity, final String idDynamic) {
		redirectPageData(ActionCrudType.DYNAMIC, entity, null, idDynamic);
	}

	/**
	 * <p>
	 * Redireciona para pagina de dado usando o metodo de processo dinamico.
	 * <p>
	 * 
	 * @param id
	 *            Id da entidade para chamada do metodo dinamico.
	 * @param idDynamic
	 *            ID do processo dinâmico
	 */
	private void redirectPageDataDynamic(final Long id, final String idDynamic) {
		redirectPageData(ActionCrudType.DYNAMIC, null, id, idDynamic);
	}

	/**
	 * <p>
	 * Redireciona para pagina de dados.
	 * <p>
	 * 
	 * @param actionCrud
	 *            Tipo de ação abrir a página.
	 * @param entity
	 *            Dados para ação.
	 * @param idEntity
	 *            Código da entidade para ação.
	 * @param idDynamic
	 *            ID do processo dinâmico
	 */
	private void redirectPageData(final ActionCrudType actionCrud, final E entity, final Long idEntity,
			final String idDynamic) {
		// This field is overwritten on every redirect, so a non-dynamic action resets it to null.
		this.idDynamicAction = idDynamic;
		String pageData = getPageData();
		// Adds faces-redirect=true unless the page already sets faces-redirect. For example,
		// "dados.jsf" becomes "dados.jsf?faces-redirect=true" and "dados.jsf?x=1" becomes
		// "dados.jsf?x=1&faces-redirect=true".
		if (!pageData.contains("faces-redirect=")) {
			pageData = pageData.concat(pageData.contains("?") ? "&" : "?").concat("faces-redirect=true");
		}
		// The transfer is cleared and refilled before the redirect, so nothing from an earlier
		// action carries over. Callers set either entity or idEntity, and insert sets neither.
		final TransferListToData<E> transferListToData = new TransferListToData<>(classEntity());
		transferListToData.clear();
		transferListToData.setActionCrud(actionCrud);
		transferListToData.setEntity(entity);
		transferListToData.setIdEntity(idEntity);
		transferListToData
				.setAnnotationDynamic(idDynamic == null ? null : getArchDynamicMenuWithDataAction(idDynamic));
		// With no active task, the id is null.
		transferListToData.setIdTask(getTask().isPresent() ? getTask().get().getId() : null);
		JsfUtils.redirect(pageData);
	}

	/**
	 * <p>
	 * Obtem o menu dinâmico.
	 * <p>
	 * 
	 * @param idDynamic
	 *            ID do processo dinâmico
	 * 
	 * @return Menu dinâmico
	 */
	private ArchDynamicShowDataAction getArchDynamicMenuWithDataAction(final String idDynamic) {
		// Scans the repeatable annotations on the runtime subclass. Ids are expected to be unique;
		// with duplicates, any one of them may be returned.
		return Arrays.stream(getClass().getAnnotationsByType(ArchDynamicShowDataAction.class))
				.filter(a -> a.id().equals(idDynamic)).findAny().orElse(null);
	}

}
