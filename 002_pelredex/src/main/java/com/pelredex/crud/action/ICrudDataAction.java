package com.pelredex.crud.action;

import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.type.ActionCrudType;

import javax.validation.groups.Default;

import org.primefaces.component.commandlink.CommandLink;

/**
 * Form action contract for a single CRUD entity. Exactly which screen state applies is reported
 * through the isState* flags, and each *Enviroment method prepares one of those states. F carries
 * no bound here and is only passed on to IBaseDataAction.
 */
public interface ICrudDataAction<E extends ICrudEntity, F> extends IBaseDataAction<F> {

  /**
   * Inicia o caminho das operações, classe pai inicial do processo de chamada.
   */
  void startEnviroment();

  /**
   * Página da lista, destino após salvar, cancelar ou voltar.
   *
   * @return URL relativa da página da lista.
   */
  String getPageList();

  /**
   * @return Entidade correspondente a Action.
   */
  E getEntity();

  /**
   * Tipo da funacionalidade aplicada na Action.
   *
   * @return {@link ActionCrudType}
   */
  ActionCrudType getActionCrud();

  /**
   * Descrição da ação executada na Action.
   *
   * @return descrição.
   */
  @Deprecated
  String getDescricaoAcao();

  /**
   * Descrição da ação executada na Action.
   *
   * @return descrição.
   */
  String getLabelAction();

  /**
   * Descrição do label do botão salvar.
   */
  @Deprecated
  default String getDescricaoBotaoGravar() {
    // Deprecated Portuguese-named alias. It forwards to getLabelButtonSave, which is where the
    // label must be defined.
    return getLabelButtonSave();
  }

  /**
   * Descrição do label do botão salvar.
   */
  String getLabelButtonSave();

  /**
   * Mostra Botão Cancel.
   */
  @Deprecated
  default boolean isMostraBotaoCancelar() {
    // Deprecated alias that forwards to isShowButtonCancel.
    return isShowButtonCancel();
  }

  /**
   * Mostra Botão Cancel.
   */
  boolean isShowButtonCancel();

  /**
   * Mostra Botão Voltar.
   */
  @Deprecated
  default boolean isMostraBotaoVoltar() {
    // Deprecated alias that forwards to isShowButtonReturn.
    return isShowButtonReturn();
  }

  /**
   * Mostra Botão Voltar.
   */
  boolean isShowButtonReturn();

  /**
   * Mostra Botão Gravar.
   */
  @Deprecated
  default boolean isMostraBotaoGravar() {
    // Deprecated alias that forwards to isShowButtonSave.
    return isShowButtonSave();
  }

  /**
   * Mostra Botão Gravar.
   */
  boolean isShowButtonSave();

  /**
   * Mostra Botão Excluir.
   */
  @Deprecated
  default boolean isMostraBotaoExcluir() {
    // Deprecated alias that forwards to isShowButtonDelete.
    return isShowButtonDelete();
  }

  /**
   * Mostra Botão Excluir.
   */
  boolean isShowButtonDelete();

  /**
   * Efetua operação do botão Salvar.
   */
  @Deprecated
  default void processamentoBotaoGravar() {
    // Deprecated alias. All save behaviour lives in callSave.
    callSave();
  }

  /**
   * Finaliza a Tarefa em Andamento.
   */
  void callEndTask();

  /**
   * Nao Finaliza a Tarefa.
   */
  void callDontEndTask();

  /**
   * Salva.
   */
  void callSave();

  /**
   * Chama um método pelo callMethodDynamic.
   */
  void callMethodDynamic();

  /**
   * Chama um método pelo callMethodDynamic.
   *
   * @param methodName nome do método.
   */
  void callMethodDynamic(String methodName);

  /**
   * Chama um método pelo callMethodDynamic.
   *
   * @param dataDetail dados detalhados.
   */
  void callMethodDynamic(DataDetail<E> dataDetail);

  /**
   * Efetua operação do botão Cancel.
   */
  @Deprecated
  default void processamentoBotaoCancelar() {
    // Deprecated alias. All cancel behaviour lives in processButtonCancel.
    processButtonCancel();
  }

  /**
   * Cancela ou descarta toda ação em processamento.
   */
  void processButtonCancel();

  /**
   * Redireciona página após o botão Salvar apertado.
   */
  @Deprecated
  default boolean redirecionaPaginaAposBotaoGravar() {
    // Deprecated alias that delegates to isRedirectPageAfterButtonSave. Override that method, not
    // this one, or the new name will keep returning its own default of true.
    return isRedirectPageAfterButtonSave();
  }

  /**
   * Redireciona página após o botão Salvar apertado.
   */
  default boolean isRedirectPageAfterButtonSave() {
    // Defaults to true, so after a successful save the page is redirected. Override and return
    // false to keep the user on the same page.
    return true;
  }

  /**
   * Mostra Mensagem atráves do Growl.
   */
  @Deprecated
  default boolean mostraMensagemSucesso() {
    // Deprecated alias that delegates to isShowMessageSucess, whose default is true. Override that
    // method instead.
    return isShowMessageSucess();
  }

  /**
   * Mostra Mensagem atráves do Growl.
   */
  default boolean isShowMessageSucess() {
    // Defaults to true, so a success message is shown after the operation. Override and return
    // false to suppress it.
    return true;
  }

  /**
   * Verifica se está em inclusão de uma nova entidade.
   */
  boolean isStateInsert();

  /**
   * Verifica se está em clonar de uma nova entidade.
   */
  boolean isStateClone();

  /**
   * Verifica se está em alterar de uma nova entidade.
   */
  boolean isStateChange(); // NOSONAR

  /**
   * Verifica se está em consultar uma nova entidade.
   */
  boolean isStateConsult();

  /**
   * Verifica se está em exclusão de uma entidade.
   */
  boolean isStateDelete();

  /**
   * Recupera a Entidade.
   */
  @Deprecated
  default E getEntidade() {
    // Deprecated alias that returns exactly what getEntity returns.
    return getEntity();
  }

  /**
   * Verifica se está em estado dinâmico.
   */
  boolean isStateDynamic();

  /**
   * Command Link referente a ação do botão.
   */
  CommandLink getCommandLinkDynamicAction();

  /**
   * Atualiza botão dinamico, usado na customização de cada tipo de ação.
   *
   * @param commandLinkDynamicAction commandLink
   */
  void setCommandLinkDynamicAction(CommandLink commandLinkDynamicAction);

  /**
   * Configuações do ambiente referente a inclusão.
   */
  void insertEnviroment();

  /**
   * Configuações do ambiente referente a clonagem.
   */
  void cloneEnviroment(E entity);

  /**
   * Configuações do ambiente retirada a alteração.
   */
  void changeEnviroment(E entity);

  /**
   * Configurações do ambiente referente a consulta.
   */
  void consultEnviroment(E entity);

  /**
   * Configurações do ambiente referente a exclusao.
   */
  void deleteEnviroment(E entity);

  /**
   * Configurações do ambiente referente a estado DYNAMIC.
   */
  void dynamicEnviroment(E entity);

  /**
   * Recupera estado em formato String da ação dinâmica.
   */
  String getIdDynamicAction();

  /**
   * Recupera o método dinâmico.
   */
  String getMethodDynamic();

  /**
   * Bloqueia edição na master.
   */
  void blockedMaster();

  /**
   * Bloqueia edição na detail.
   */
  void blockedDetail();

  /**
   * Configurações de bloqueio de conduta na tela.
   */
  void blockedMasterDetail();

  /**
   * Necessário efetuar override no método.
   *
   * @param dataDetail dados.
   * @param idDynamic identificador da ação.
   * @param entity entidade.
   */
  void processMethodDynamicDataDetail(DataDetail<E> dataDetail, String idDynamic, E entity);

  /**
   * Grupo do Bean Validation.
   */
  default Class<?>[] groupsBeanValidation() {
    // By default only the Default Bean Validation group is checked. Override to validate other
    // groups instead or as well. The default builds a new array on each call, so a caller that
    // changes the returned array does not affect later calls.
    return new Class<?>[] {Default.class};
  }


}
