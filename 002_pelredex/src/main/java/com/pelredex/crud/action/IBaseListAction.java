package com.pelredex.crud.action;

import com.pelredex.crud.entity.IBaseEntity;
import com.pelredex.crud.facade.IBaseFacade;
import com.pelredex.crud.search.FieldSearch;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.type.FieldType;
import com.pelredex.user.UserInformation;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.task.Task;
import org.primefaces.event.SelectEvent;
import org.primefaces.event.UnselectEvent;
import org.primefaces.event.data.PageEvent;
import org.primefaces.model.StreamedContent;

/**
 * List screen contract for entities of type E, with a facade F bound to the same E so the facade
 * and the rows always share one entity type. Menu actions, rendered/disabled checks, reports and
 * downloads are looked up by method name and invoked reflectively, which is why they declare
 * InvocationTargetException and IllegalAccessException. A workflow task that may not exist is
 * passed as an Optional in both directions.
 */
public interface IBaseListAction<E extends IBaseEntity, F extends IBaseFacade<E>>
    extends IDivListFilter<E> {

  /**
   * @return Data model para uso na dataTable.
   */
  LazyDataModelPaginator<E> getDataModel();

  /**
   * Adiciona valor em uma pesquisa.
   */
  void setValueFilter(String attributeOrId, Object value);

  /**
   * Deprecated alias kept for callers that still use the old name. It only forwards to
   * setValueFilter, so implementations should override setValueFilter. Overriding this one alone
   * would leave calls made through the new name unchanged.
   */
  @Deprecated
  default void setValueForId(String attributeOrId, Object value) {
    // Arguments are forwarded untouched, so the attribute-or-id rules and the handling of a null
    // value are whatever setValueFilter does.
    setValueFilter(attributeOrId, value);
  }

  /**
   * @return Lista de Entidades selecionadas na dataTable.
   */
  List<E> getListaSelecionados();

  /**
   * Atualiza a lista de Entidades selecionadas na dataTable.
   *
   * @param listaSelecionados lista de Entidades.
   */
  void setListaSelecionados(List<E> listaSelecionados);

  /**
   * @return Lista de colunas da dataTables. Pode ser vazio.
   */
  ColumnsList getListaColunasDataTable();

  /**
   * Facade.
   *
   * @return {@link IBaseFacade} - Facade correspondente as entidades.
   */
  F getFacade();

  /**
   * Executa o evento ao selecionar linha da dataTable.
   *
   * @param event evento.
   */
  void onRowSelect(SelectEvent event);

  /**
   * Executa o evento ao deselecionar linha da dataTable.
   *
   * @param event evento.
   */
  void onRowUnselect(UnselectEvent event);

  /**
   * Listagem de métodos referentes aos menus.
   *
   * @return lista de menus armazenados na dataTabela.
   */
  List<ItemMenuArch> getMenuActions();

  /**
   * Listagem de menus referentes as ações aplicadas nas entidades selecionadas.
   *
   * @return lista de menus.
   */
  List<ItemMenuArch> getMenuAcoesSelecionados();

  /**
   * Método responsável por executar o método em um Menu.
   *
   * @param methodName método a ser executado.
   * @throws InvocationTargetException em caso de problemas ao executar método.
   * @throws IllegalAccessException se não tiver um método com esse nome.
   */
  void processMethodMenuAction(String methodName, E entity)
      throws InvocationTargetException, IllegalAccessException;

  /**
   * Overload for menu actions that take no entity argument. It declares the same reflective
   * exceptions as the entity variant, so callers handle the failure of both the same way.
   */
  void processMethodMenuAction(String methodName)
      throws InvocationTargetException, IllegalAccessException;

  /**
   * Método responsável por invocar um método para avaliar se deve ser exibido o menu.
   *
   * @param methodName método a ser executado.
   * @throws InvocationTargetException em caso de problemas ao executar método.
   * @throws IllegalAccessException se não tiver um método com esse nome.
   */
  boolean processMethodRenderedEvaluation(String methodName, E entity)
      throws InvocationTargetException, IllegalAccessException;

  /**
   * Método responsável por avaliar se deve ser exibido o menu de acordo com uma expressão lambda.
   *
   * @param predicate método a ser executado.
   */
  boolean processRenderedEvaluation(Predicate predicate, E entity);

  /**
   * Método responsável por invocar um método para avaliar se deve ser habilitado o menu.
   *
   * @param methodName método a ser executado.
   * @throws InvocationTargetException em caso de problemas ao executar método.
   * @throws IllegalAccessException se não tiver um método com esse nome.
   */
  boolean processMethodDisabledEvaluation(String methodName, E entity)
      throws InvocationTargetException, IllegalAccessException;

  /**
   * Método responsável por avaliar se deve ser habilitado o menu de acordo com uma expressão
   * lambda.
   *
   * @param predicate método a ser executado.
   */
  boolean processDisabledEvaluation(Predicate predicate, E entity);

  /**
   * Método responsável por invocar um método para gerar um relatório.
   *
   * @param methodName método a ser executado.
   * @throws InvocationTargetException em caso de problemas ao executar método.
   * @throws IllegalAccessException se não tiver um método com esse nome.
   */
  StreamedContent processMethodMenuReport(String methodName, E entity)
      throws InvocationTargetException, IllegalAccessException;

  /**
   * Método responsável por invocar um método para efetuar a baixa de arquivos.
   *
   * @param methodName método a ser executado.
   * @throws InvocationTargetException em caso de problemas ao executar método.
   * @throws IllegalAccessException se não tiver um método com esse nome.
   */
  StreamedContent processMethodMenuDownload(String methodName, E entity)
      throws InvocationTargetException, IllegalAccessException;

  /**
   * Verifica se deve estar habilitado.
   *
   * @return booleano.
   */
  boolean isDisabledInsert();

  /**
   * Verifica se deve estar visível.
   *
   * @return booleano.
   */
  boolean isVisibleInsert();

  /**
   * Salva os dados de entidade para uso posterior.
   */
  void saveLastSearch();

  /**
   * realiza a a paginacao de dados.
   *
   * @param event dados.
   */
  void changePageDataTableEvent(PageEvent event);

  /**
   * Restaura os dados de entidade salvos anteriormente.
   */
  void restoreLastSearch();

  /**
   * Gera lista em formato Pdf.
   *
   * @return lista.
   */
  StreamedContent exportaPdf();

  /**
   * Gera lista em formato Excel.
   *
   * @return lista.
   */
  StreamedContent exportaExcel();

  /**
   * @return {@link IAcessMenu} - Permissão de menu por website para acesso as respectivas classes
   *         de Model/Action.
   */
  IAcessMenu getAcessMenu();

  /**
   * Campo referente a variável de pesquisa.
   *
   * @param fieldType tipode de campo pesquisaddo.
   * @param attribute nome do atributo.
   * @param value valor inicial.
   * @return campo de pesquisa.
   */
  FieldSearch newSearchField(FieldType fieldType, String attribute, Object value);

  /**
   * Task em andamento, se existir, no contexto da entidade.
   */
  Optional<Task> getTask();

  /**
   * Atualiza a task em andamento, se existir, no contexto da entidade.
   */
  void setTask(Optional<Task> task);

  /**
   * Processo de workflow foi iniciado.
   *
   * @return informa se o processo foi iniciado.
   */
  boolean isStartedWorkFlow();

  /**
   * Obtem valores relacionadas aos processos do BPMN.
   *
   * @param atributo nome do atributo.
   * @return valor.
   */
  @Deprecated
  Object getBpmnValueVariableProcess(String atributo);

  /**
   * Obtem valores relacionadas as execuções do BPMN.
   *
   * @param atributo nome do atributo.
   * @return valor.
   */
  @Deprecated
  Object getBpmnValueVariableExecution(String atributo);

  /**
   * Obtem valores relacionadas as tarefas do BPMN.
   *
   * @param atributo nome do atributo.
   * @return valor.
   */
  @Deprecated
  Object getBpmnValueVariableTask(String atributo);

  /**
   * Obtém o campo apartir da pesquisa por nome de campo.
   *
   * @param attribute atributo.
   * @return campo.
   */
  FieldSearch getFieldSearch(String attribute);

  /**
   * Adiciona ordenação OrderBy.
   *
   * @param attribute atributo com ordenação.
   */
  void orderByDesc(String attribute);

  /**
   * Processo engine.
   *
   * @return engine.
   */
  ProcessEngine getProcessEngine();

  /**
   * Usuário em sessão.
   *
   * @return informações.
   */
  UserInformation getUserInformation();

  /**
   * Multiplo tenant.
   *
   * @return MultiTenant informações.
   */
  MultiTenant getMultiTenant();

  /**
   * Returns the entity class object, which the generic parameter E cannot supply at runtime
   * because of type erasure. Code that needs the concrete class for reflection or for building
   * queries must use this method. Every implementation has to return the class matching E.
   */
  Class<E> classEntity();


}
