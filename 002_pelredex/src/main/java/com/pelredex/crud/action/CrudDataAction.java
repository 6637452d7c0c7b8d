package com.pelredex.crud.action;

import com.pelredex.annotation.AnnotationUtils;
import com.pelredex.annotation.ArchCrudDataActionInterceptor;
import com.pelredex.annotation.ArchCrudDataAfterSave;
import com.pelredex.annotation.ArchCrudDataBeforeSave;
import com.pelredex.annotation.ArchCrudDataStartEnviromentChange;
import com.pelredex.annotation.ArchCrudDataStartEnviromentClone;
import com.pelredex.annotation.ArchCrudDataStartEnviromentConsult;
import com.pelredex.annotation.ArchCrudDataStartEnviromentDelete;
import com.pelredex.annotation.ArchCrudDataStartEnviromentDynamic;
import com.pelredex.annotation.ArchCrudDataStartEnviromentInsert;
import com.pelredex.annotation.ArchDynamicDetailDirectAction;
import com.pelredex.annotation.ArchDynamicDetailShowDataAction;
import com.pelredex.annotation.ArchDynamicShowDataAction;
import com.pelredex.annotation.ArchEventLoadChange;
import com.pelredex.annotation.ArchEventLoadClone;
import com.pelredex.annotation.ArchEventLoadConsult;
import com.pelredex.annotation.ArchEventLoadDelete;
import com.pelredex.annotation.ArchEventLoadInsert;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.facade.ICrudFacade;
import com.pelredex.exception.BaseException;
import com.pelredex.exception.ValidationException;
import com.pelredex.type.ActionCrudType;
import com.pelredex.user.UserInformation;
import com.pelredex.util.JavaScriptUtils;
import com.pelredex.util.JsfUtils;
import com.pelredex.util.ReflectionException;
import com.pelredex.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.enterprise.event.Event;
import javax.inject.Inject;

import org.primefaces.component.commandlink.CommandLink;

/**
 * Classe para CRUD de um entidade.
 *
 * @param <E> Tipo da entidade utilizado na classe.
 * @param <F> Tipo da facade para CRUD
 */
@ArchCrudDataActionInterceptor
public abstract class CrudDataAction<E extends ICrudEntity, F extends ICrudFacade<E>>
        extends BaseDataAction<E, F> implements ICrudDataAction<E, F> {

    @Inject
    @ArchEventLoadInsert
    private Event<E> eventLoadInsert;

    @Inject
    @ArchEventLoadClone
    private Event<E> eventLoadClone;

    @Inject
    @ArchEventLoadChange
    private Event<E> eventLoadChange;

    @Inject
    @ArchEventLoadConsult
    private Event<E> eventLoadConsult;

    @Inject
    @ArchEventLoadDelete
    private Event<E> eventLoadDelete;

    @Inject
    private UserInformation userInformation;

    /**
     * Ação utilizada para o CRUD.
     */
    private ActionCrudType actionCrud;

    /**
     * Id da da entidade que está sendo utilizada no CRUD.
     */
    private Long idEntity;

    /**
     * Ação dinâmica do menu.
     */
    private ArchDynamicShowDataAction annotationDynamic;

    /**
     * Entidade utilizada no CRUD.
     */
    private E entity;

    /**
     * Builds the screen state from the list-page parameters as soon as the bean is created.
     */
    @PostConstruct
    private void initCrudDataAction() {
        startEnviroment();
    }

    /**
     * Método que monta o enviroment
     */
    public void startEnviroment() {
        try {
            // Must run first, because the blocking flags and the branch below read the action and
            // entity it loads.
            loadParams();
            // Consult and delete are read-only, so both master and detail are blocked.
            setBlockedMaster(isStateConsult() || isStateDelete());
            setBlockedDetail(isStateConsult() || isStateDelete());

            if (isStateInsert()) {
                insertEnviroment();
            } else if (isStateClone()) {
                cloneEnviroment(entity);
            } else if (isStateChange()) {
                changeEnviroment(entity);
            } else if (isStateConsult()) {
                consultEnviroment(entity);
            } else if (isStateDelete()) {
                deleteEnviroment(entity);
            } else if (isStateDynamic()) {
                dynamicEnviroment(entity);
            }

        } catch (Exception ex) {
            // Any failure is shown as a header message. The bean keeps whatever state was loaded
            // before the failure.
            JavaScriptUtils.showMessageHeaderError(ex);
        }
    }

    public E getEntity() {
        return entity;
    }

    public E getEntidade() {
        return entity;
    }

    public ActionCrudType getActionCrud() {
        return actionCrud;
    }

    public String getDescricaoAcao() {
        return getLabelAction();
    }

    /**
     * Método que retorna o label da ação que está sendo utilizada.
     *
     * @return Label da ação que está sendo utilizada.
     */
    public String getLabelAction() {
        // Dynamic actions take their label from the annotation. All other actions use the fixed
        // description.
        return getActionCrud().isDynamic() ? labelDynamic() : getActionCrud().getDescription();
    }

    /**
     * Método que retorna o label do botão salvar.
     *
     * @return Label do botão salvar.
     */
    public String getLabelButtonSave() {
        return BundleUtils.messageBundle(isStateDelete() ? "label.excluir" : "label.gravar");
    }

    /**
     * Método que indica se a tecla cancelar deverá ser apresentada.
     *
     * @return True indica se a tecla cancelar deverá ser apresentada.
     */
    public boolean isShowButtonCancel() {
        return isStateInsert() || isStateClone() || isStateChange() || isStateDelete() || isStateDynamic();
    }

    /**
     * Método que indica se a tecla voltar deverá ser apresentada.
     *
     * @return True indica se a tecla voltar deverá ser apresentada.
     */
    public boolean isShowButtonReturn() {
        return isStateConsult();
    }

    /**
     * Método que indica se o botão gravar deverá ser apresentado.
     *
     * @return True indica que o botão gravar deverá ser apresentado.
     */
    public boolean isShowButtonSave() {
        return isStateInsert() || isStateClone() || isStateChange();
    }

    /**
     * Método que indica se a tecla excluir deverá ser apresentada.
     *
     * @return True indica que a tecla excluir deverá ser apresentada.
     */
    public boolean isShowButtonDelete() {
        return isStateDelete();
    }

    /**
     * Método que indica que a tarefa de processo seja finalizada, sem se
     * preocupar com a via.
     */
    public void callEndTask() {
        getEntity().setEndTaskWorkFlow(true);
    }

    /**
     * Método que indica que a tarefa não de processo seja finalizada, sem se
     * preocupar com a via.
     */
    public void callDontEndTask() {
        getEntity().setEndTaskWorkFlow(false);
    }

    /**
     * Método para salvar ou excluir o registro conforme parâmetro do CRUD.
     */
    public void callSave() {
        userInformation.startTimeExecution();

        try {
            // Aborts the save while any detail grid is still being edited. No before-save hook or
            // facade call runs in that case.
            validCrudDataDetail();
            AnnotationUtils.processMethodAnnotedIntoInstance(ArchCrudDataBeforeSave.class, this);

            // Read before the facade call, because insert and change replace this.entity with the
            // returned instance. The flag is copied back onto that instance afterwards.
            boolean endTaskWorkFlow = entity.isEndTaskWorkFlow();

            if (isStateInsert() || isStateClone()) {
                this.entity = getFacade().insert(entity, groupsBeanValidation());
            } else if (isStateChange()) {
                this.entity = getFacade().change(entity, groupsBeanValidation());
            } else if (isStateDelete()) {
                // Delete keeps the current instance. The flag is simply set back on it.
                getFacade().delete(entity, groupsBeanValidation());
            }

            this.entity.setEndTaskWorkFlow(endTaskWorkFlow);

            AnnotationUtils.processMethodAnnotedIntoInstance(ArchCrudDataAfterSave.class, this);

            // Both flags must be true to show the message. If the message is off, the page still
            // redirects when redirect-after-save is on.
            if (isShowMessageSucess() && mostraMensagemSucesso()) {
                if (isRedirectPageAfterButtonSave()) {
                    JavaScriptUtils.showMessageBodySuccessRedirect(getTitleSucess(), getMessageTimeExecution(), getPageList());
                } else {
                    JavaScriptUtils.showMessageBodySuccessNoRedirect(getTitleSucess(), getMessageTimeExecution());
                }
            } else if (isRedirectPageAfterButtonSave()) {
                JsfUtils.redirect(getPageList());
            }

        } catch (Exception be) {
            JsfUtils.addMessageError(be);
        }
    }

    /**
     * Método para executar um método dinâmico da classe.
     */
    public void callMethodDynamic() {
        callMethodDynamic(getMethodDynamic());
    }

    /**
     * Método para executar um método dinâmico da classe.
     *
     * @param method Método que deverá ser executado.
     */
    public void callMethodDynamic(String method) {
        userInformation.startTimeExecution();

        try {
            // Looks for an overload taking the entity's runtime class. If none exists, the
            // no-argument method is called instead.
            if (ReflectionUtils.getMethod(this.getClass(), method, entity.getClass()) == null) {
                ReflectionUtils.executeMethod(this, method);
            } else {
                ReflectionUtils.executeMethod(this, method, entity);
            }

            if (isShowMessageSucess() && mostraMensagemSucesso()) {
                // Unlike callSave, a redirect here needs both redirect flags. With the message
                // off, this path never redirects.
                if (isRedirectPageAfterButtonSave() && redirecionaPaginaAposBotaoGravar()) {
                    JavaScriptUtils.showMessageBodySuccessRedirect(getTitleSucess(), getMessageTimeExecution(), getPageList());
                } else {
                    JavaScriptUtils.showMessageBodySuccessNoRedirect(getTitleSucess(), getMessageTimeExecution());
                }
            }

        } catch (Exception be) {
            JsfUtils.addMessageError(be);
        }
    }

    public String getTitleSucess() {
        return BundleUtils.messageBundle("message.procedimentoRealizadoSucesso");
    }

    public String getDescriptionSucess() {
        return "";
    }

    /**
     * Método para executar um método dinâmico da classe.
     *
     * @param dataDetail Datail do dados.
     */
    public void callMethodDynamic(DataDetail<E> dataDetail) {
        userInformation.startTimeExecution();

        try {
            // The detail row's entity is passed to the named method. This path never redirects,
            // and it shows a message only when the annotation asks for one.
            ReflectionUtils.executeMethod(this, dataDetail.getAnnotationDynamic().methodName(), dataDetail.getEntity());

            if (dataDetail.getAnnotationDynamic().showMessageSucess()) {
                JavaScriptUtils.showMessageBodySuccessNoRedirect(getTitleSucess(), getMessageTimeExecution());
            }
        } catch (Exception be) {
            JsfUtils.addMessageError(be);
        }
    }

    public void processButtonCancel() {
        JsfUtils.redirect(getPageList());
    }

    public boolean isStateInsert() {
        return getActionCrud().isInsert();
    }

    public boolean isStateClone() {
        return getActionCrud().isClone();
    }

    public boolean isStateChange() {
        return getActionCrud().isChange();
    }

    public boolean isStateConsult() {
        return getActionCrud().isConsult();
    }

    public boolean isStateDelete() {
        return getActionCrud().isDelete();
    }

    public boolean isStateDynamic() {
        return getActionCrud().isDynamic();
    }

    /**
     * Returns null outside the dynamic state or when no annotation was passed. The button label
     * falls back to the title when labelButtom is empty.
     */
    public CommandLink getCommandLinkDynamicAction() {
        if (!getActionCrud().isDynamic()) {
            return null;
        }

        if (annotationDynamic == null) {
            return null;
        }

        return GenerateCommandLink.createCommandLink(this, entity, annotationDynamic.id(),
                annotationDynamic.labelButtom() != null && !annotationDynamic.labelButtom().isEmpty() ? annotationDynamic.labelButtom() : annotationDynamic.title(),
                annotationDynamic.styleClass(), annotationDynamic.nameMethodDataAction(), annotationDynamic.evaluateRendered(),
                annotationDynamic.evaluateDisabled());
    }

    /**
     * Kept as a no-op so the property is writable. The link is always rebuilt by the getter.
     */
    public void setCommandLinkDynamicAction(CommandLink command) {
        // Nada a fazer
    }

    /**
     * Método para montar o enviroment em caso de inserção.
     */
    public void insertEnviroment() {
        // A fresh entity from the facade gets the current task before observers and the insert
        // hooks see it.
        this.entity = getFacade().createEntity();
        entity.setTask(getTask());
        clearAllDataModelDetail();
        eventLoadInsert.fire(entity);
        // Annotated start hooks run after the event observers, so they see any changes the
        // observers made.
        AnnotationUtils.processMethodAnnotedIntoInstance(ArchCrudDataStartEnviromentInsert.class, this);
    }

    /**
     * Método para montar o enviroment em caso de clonação.
     *
     * @param entity Entidade utilizada no CRUD.
     */
    public void cloneEnviroment(E entity) {
        this.entity = entity;
        clearAllDataModelDetail();
        // this.entity ends up as the clone returned by the facade, which the event below receives.
        this.entity = getFacade().cloneEntity(entity);
        eventLoadClone.fire(this.entity);
        AnnotationUtils.processMethodAnnotedIntoInstance(ArchCrudDataStartEnviromentClone.class, this);
    }

    /**
     * Método para montar o enviroment em caso de alteração.
     *
     * @param entity Entidade utilizada no CRUD.
     */
    public void changeEnviroment(E entity) {
        this.entity = entity;
        clearAllDataModelDetail();
        eventLoadChange.fire(entity);
        AnnotationUtils.processMethodAnnotedIntoInstance(ArchCrudDataStartEnviromentChange.class, this);
    }

    /**
     * Método para montar o enviroment em caso de consulta.
     *
     * @param entity Entidade utilizada no CRUD.
     */
    public void consultEnviroment(E entity) {
        this.entity = entity;
        clearAllDataModelDetail();
        eventLoadConsult.fire(entity);
        AnnotationUtils.processMethodAnnotedIntoInstance(ArchCrudDataStartEnviromentConsult.class, this);
    }

    /**
     * Método para montar o enviroment em caso de exclusão.
     *
     * @param entity Entidade utilizada no CRUD.
     */
    public void deleteEnviroment(E entity) {
        this.entity = entity;
        clearAllDataModelDetail();
        eventLoadDelete.fire(entity);
        AnnotationUtils.processMethodAnnotedIntoInstance(ArchCrudDataStartEnviromentDelete.class, this);
    }

    /**
     * Método para montar o enviroment em caso de dinâmica.
     *
     * @param entity Entidade utilizada no CRUD.
     */
    public void dynamicEnviroment(E entity) {
        this.entity = entity;
        clearAllDataModelDetail();
        AnnotationUtils.processMethodAnnotedIntoInstance(ArchCrudDataStartEnviromentDynamic.class, this);
    }

    public String getIdDynamicAction() {
        return annotationDynamic == null ? null : annotationDynamic.id();
    }

    public String getMethodDynamic() {
        return annotationDynamic == null ? null : annotationDynamic.nameMethodDataAction();
    }

    public boolean isConfirmationDynamic() {
        return annotationDynamic.confirmation();
    }

    public String getHeaderConfirmationDynamic() {
        return BundleUtils.messageBundle(annotationDynamic.headerConfirmation());
    }

    public String getMessageConfirmationDynamic() {
        return BundleUtils.messageBundle(annotationDynamic.messageConfirmation());
    }

    public void blockedMaster() {
        setBlockedMaster(true);
    }

    public void blockedDetail() {
        setBlockedDetail(true);
    }

    public void blockedMasterDetail() {
        blockedMaster();
        blockedDetail();
    }

    /**
     * Método para limpar dos os modelos de dados utilizados nos detales.
     */
    private void clearAllDataModelDetail() {
        // Only fields declared on the concrete class are scanned, not inherited ones. Each detail
        // field is expected to hold an instance.
        Arrays.stream(this.getClass().getDeclaredFields())
                .filter(f -> DataDetail.class.isAssignableFrom(f.getType()))
                .forEach(f -> ((DataDetail) ReflectionUtils.getValueByField(this, f)).clearDataModel());
    }

    /**
     * Método que retorna o label se a ação for dynâmica.
     *
     * @return Label para a ação dinâmica.
     */
    private String labelDynamic() {
        // Fallback order is labelButtom, then title, then the fixed dynamic description. The
        // annotation values are bundle keys.
        if (annotationDynamic == null) {
            return ActionCrudType.DYNAMIC.getDescription();
        }

        if (!annotationDynamic.labelButtom().isEmpty()) {
            return BundleUtils.messageBundle(annotationDynamic.labelButtom());
        }

        if (!annotationDynamic.title().isEmpty()) {
            return BundleUtils.messageBundle(annotationDynamic.title());
        }

        return ActionCrudType.DYNAMIC.getDescription();
    }

    /**
     * Método para validar se os dados detalhes estão corretos.
     */
    private void validCrudDataDetail() {
        // A detail whose action is anything other than CONSULT still has unsaved edits, so the
        // whole save is rejected. Only fields declared on the concrete class are checked.
        for (final Field field : this.getClass().getDeclaredFields()) {
            if (DataDetail.class.isAssignableFrom(field.getType())) {
                final DataDetail<?> dataDetail = (DataDetail<?>) ReflectionUtils.getValueByField(this, field);
                if (!ActionCrudType.CONSULT.equals(dataDetail.getAction())) {
                    throw new ValidationException(BundleUtils.messageBundle("message.detalheSemSalvar"));
                }
            }
        }
    }

    /**
     * Método para gerar a mensagem com o tempo de execução do processo de
     * gravação.
     *
     * @return Mensagem com o tempo de execução do processo de gravação.
     */
    private String getMessageTimeExecution() {
        // For example, with an empty description and a 2.9 s run, the result is " Tempo Execução:
        // 2 Segundo(s)". getSeconds truncates, and the leading space stays even when no time is
        // recorded.
        return getDescriptionSucess() + " " + (userInformation.isTimeExecution() ? "Tempo Execução: " + userInformation.getDurationExecution().getSeconds() + " Segundo(s)" : "");
    }

    /**
     * Método para carregar os parâmetros que foram enviados da page de lista
     */
    private void loadParams() {
        TransferListToData<E> transferListToData = new TransferListToData<>(classEntity());

        actionCrud = transferListToData.getActionCrud();
        idEntity = transferListToData.getIdEntity();
        entity = transferListToData.getEntity();
        annotationDynamic = transferListToData.getAnnotationDynamic();
        // Set before loadCrud, so the facade holds the current dynamic id, or null, when it loads
        // the entity.
        getFacade().setIdDynamic(annotationDynamic == null ? null : annotationDynamic.id());

        // An explicit id wins over a passed entity. Either way, the entity is reloaded through the
        // facade and given the current task. A passed entity without an id is used as is.
        if (idEntity != null) {
            entity = getFacade().loadCrud(idEntity);
            entity.setTask(getTask());
        } else if (entity != null && entity.getId() != null) {
            entity = getFacade().loadCrud(entity.getId());
            entity.setTask(getTask());
        }
    }

    /**
     * ShowDataAction annotations take precedence over DirectAction ones with the same id. If
     * neither matches the id, nothing happens.
     */
    public void processMethodDynamicDataDetail(DataDetail<E> dataDetail, String idDynamic, E linhaTabela) {
        Optional<ArchDynamicDetailShowDataAction> archDynamicMenuDataDetailWithDataAction = getArchDynamicDetailShowDataAction(idDynamic);
        if (archDynamicMenuDataDetailWithDataAction.isPresent()) {
            dataDetail.dynamic(linhaTabela, archDynamicMenuDataDetailWithDataAction.get());
            return;
        }

        Optional<ArchDynamicDetailDirectAction> archDynamicMenuDataDetailNoDataAction = getArchDynamicDetailDirectAction(idDynamic);
        if (archDynamicMenuDataDetailNoDataAction.isPresent()) {
            try {
                ReflectionUtils.executeMethod(this, archDynamicMenuDataDetailNoDataAction.get().methodName(), linhaTabela);
            } catch (InvocationTargetException | IllegalAccessException ex) {
                // A BaseException thrown by the target method is unwrapped from the reflection
                // wrapper and passed on in its own right. Other failures are wrapped as they are.
                if ((ex.getCause() != null) && BaseException.class.isAssignableFrom(ex.getCause().getClass())) {
                    throw new ReflectionException((BaseException) ex.getCause());
                }
                throw new ReflectionException(ex);
            }
            return;
        }
    }

    /**
     * Annotations may repeat on a field. Ids should be unique across all fields, since findAny may
     * return any one of several matches.
     */
    private Optional<ArchDynamicDetailShowDataAction> getArchDynamicDetailShowDataAction(String idDynamic) {
        return Arrays.stream(this.getClass().getDeclaredFields())
                .filter(f -> f.getAnnotationsByType(ArchDynamicDetailShowDataAction.class) != null)
                .flatMap(f -> Arrays.asList(f.getAnnotationsByType(ArchDynamicDetailShowDataAction.class)).stream()
                        .filter(f2 -> f2.id().equals(idDynamic))
                ).findAny();
    }

    private Optional<ArchDynamicDetailDirectAction> getArchDynamicDetailDirectAction(String idDynamic) {
        return Arrays.stream(this.getClass().getDeclaredFields())
                .filter(f -> f.getAnnotationsByType(ArchDynamicDetailDirectAction.class) != null)
                .flatMap(f -> Arrays.asList(f.getAnnotationsByType(ArchDynamicDetailDirectAction.class)).stream()
                        .filter(f2 -> f2.id().equals(idDynamic))
                ).findAny();
    }

}
