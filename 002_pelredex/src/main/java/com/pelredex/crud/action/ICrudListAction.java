package com.pelredex.crud.action;

import com.pelredex.crud.entity.ICrudEntity;
import com.pelredex.crud.facade.ICrudFacade;

import org.primefaces.model.StreamedContent;

/**
 * Narrows the list contract to CRUD entities and CRUD facades. Each call* operation comes in two
 * forms, one taking a Long id and one taking the entity itself. The processBefore* hooks are
 * no-ops by default, and overriding one runs control steps before the matching operation.
 */
public interface ICrudListAction<E extends ICrudEntity, F extends ICrudFacade<E>>
    extends IBaseListAction<E, F> {

  /**
   * Recupera pagina da dataTable.
   *
   * @return url.
   */
  String getPageData();

  /**
   * Gera lista em formato Pdf.
   *
   * @return lista.
   */
  @Override
  StreamedContent exportaPdf();

  /**
   * Gera lista em formato Excel.
   *
   * @return lista.
   */
  @Override
  StreamedContent exportaExcel();


  /**
   * Efetua operação do botão Novo.
   */
  void callInsert();

  /**
   * Processo anterior a clonagem do registro.
   */
  default void processaBeforeCallClone() {}

  /**
   * Redireciona para a class que executa a operação de clone.
   *
   * @param id identificador.
   */
  void callClone(Long id);

  /**
   * Redireciona para a class que executa a operação de clone.
   *
   * @param entity entidade.
   */
  void callClone(E entity);

  /**
   * Processo anterior a operação do botão Alterar.
   */
  default void processBeforeCallChange() {}

  /**
   * Efetua operação do botão Alterar.
   *
   * @param id identificador.
   */
  void callChange(Long id);

  /**
   * Efetua operação do botão Alterar.
   *
   * @param entity entidade.
   */
  void callChange(E entity);

  /**
   * Processo anterior a operação de consulta.
   */
  default void processBeforeCallConsult() {}

  /**
   * Efetua operação do botão Consulta.
   *
   * @param id identificador.
   */
  void callConsult(Long id);

  /**
   * Efetua operação do botão Consulta.
   *
   * @param entity entidade.
   */
  void callConsult(E entity);

  /**
   * Processo da operação do antes da exclusao, serve para criar ações de controle.
   */
  default void processBeforeCallDelete() {}

  /**
   * Efetua a operação do botão Excluir.
   *
   * @param id identificador.
   */
  void callDelete(Long id);

  /**
   * Efetua a operação do botão Excluir.
   *
   * @param entity entidade.
   */
  void callDelete(E entity);

  /**
   * Efetua operação anterior do Botão de Exclusão Logica.
   */
  default void processBeforeCallDeleteLogic() {}

  /**
   * Processo anterior ao evento botão DYNAMIC.
   */
  default void processBeforeCallDynamic() {}

  /**
   * Chama uma acao dinamica pelo ID da ação informada.
   *
   * @param id identificador.
   * @param idDynamic identificador da acao.
   */
  void callActionDynamic(Long id, String idDynamic);

  /**
   * Chama uma acao dinamica pelo ID da ação informada.
   *
   * @param entity entidade.
   * @param idDynamic identificador da acao.
   */
  void callActionDynamic(E entity, String idDynamic);

  /**
   * Realiza a execução do método dinamico.
   *
   * @param methodName nome do metodo dinamico.
   * @param dynamicActionId nome da acao dinamica.
   * @param entity entidade.
   */
  void processMethodDynamic(String methodName, String dynamicActionId, E entity);

  /**
   * Configuração de botão secundario extra da lista de dados.
   */
  @Deprecated
  default IAcaoExtraLista getAcaoExtraLista1() {
    // Deprecated hook whose default returns null, meaning no extra list button. Any code that
    // reads this value must handle null rather than assume an object is present.
    return null;
  }

  /**
   * Recupera nome do componente da dataTable.
   *
   * @return variavel da DataTable.
   */
  String getWidgetVar();

  /**
   * Controla o botão de exclusão logica.
   *
   * @return botão DELETE ou DELETE LOGIC
   */
  boolean isExclusionLogic();

  /**
   * Se a entidade possui uma acao dinâmica, o resultado sera o identificador do botão, se não, uma
   * String em branco.
   */
  String getIdDynamicAction();

}
