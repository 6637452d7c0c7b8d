package com.pelredex.bpm;

import com.pelredex.bundle.BundleUtils;
import com.pelredex.cdi.SessionInformation;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.user.UserInformation;
import com.pelredex.util.JsfUtils;
import com.pelredex.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.RepositoryService;
import org.camunda.bpm.engine.cdi.compat.CamundaTaskForm;
import org.camunda.bpm.engine.runtime.ProcessInstance;
import org.camunda.bpm.engine.task.Task;

/**
 * Facade para integraçao com BPMN
 */
@Deprecated
public class BpmFacade implements Serializable {

    @Inject
    private ProcessEngine processEngine;

    @Inject
    private RepositoryService repositoryService;

    @Inject
    private ISearch search;

    @Inject
    private SessionInformation sessionInformation;

    @Inject
    private ITaskSession taskSession;

    @Inject
    private IVariable variable;

    @Inject
    private UserInformation userInformation;

    @Inject
    private MultiTenant multiTenant;

    @Inject
    private CamundaTaskForm camundaTaskForm;

    // PROPERTY
    @Deprecated
    public ISearch getSearch() {
        return search;
    }

    public ITaskSession getTaskSession() {
        return taskSession;
    }

    @Deprecated
    public IVariable getVariable() {
        return variable;
    }

    public boolean isRunning() {
        // A flow counts as running while a task is held in session.
        return taskSession.getTask().isPresent();
    }

    /**
     * Execulta a atribuicao automatica de uma task para usuário
     * 
     * @param task
     * @param login
     */
    public void claim(final Task task, final String login) {
        processEngine.getTaskService().claim(task.getId(), login);
    }

    /**
     * Execulta a atribuicao automatica da task da sessão para usuário
     * 
     * @param login
     */
    public void claim(final String login) {
        Optional<Task> opt = taskSession.getTask();

        // When no task is held in session, this does nothing.
        if (opt.isPresent()) {
            processEngine.getTaskService().claim(opt.get().getId(), login);
        }
    }

    /**
     * Finaliza a task com um retono passado como parametro
     * 
     * @param task
     * @param variables
     */
    public void endTask(final Task task, final Map<String, Object> variables) {
        // The session task is cleared only after complete succeeds. It is cleared even when the
        // completed task is not the one held in session.
        processEngine.getTaskService().complete(task.getId(), variables);
        taskSession.removeTaskSession();
    }

    /**
     * Finaliza a task da sessão com um retono passado como parametro
     * 
     * @param variables
     */
    public void endTask(final Map<String, Object> variables) {
        Optional<Task> opt = taskSession.getTask();

        // When no task is held in session, this does nothing and the variables are ignored.
        if (opt.isPresent()) {
            processEngine.getTaskService().complete(opt.get().getId(), variables);
            taskSession.removeTaskSession();
        }
    }

    /**
     * Finaliza a task
     * 
     * @param task
     */
    public void endTask(final Task task) {
        processEngine.getTaskService().complete(task.getId());
        taskSession.removeTaskSession();
    }

    /**
     * Finaliza a task da sessão
     */
    public void endTask() {
        Optional<Task> opt = taskSession.getTask();

        if (opt.isPresent()) {
            processEngine.getTaskService().complete(opt.get().getId());
            taskSession.removeTaskSession();
        }
    }

    /**
     * Revoga uma task
     * 
     * @param task
     */
    public void revokeTask(final Task task) {
        // Only an assigned task can be revoked. Setting a null assignee returns it to its
        // candidates.
        if (task.getAssignee() != null && !task.getAssignee().isEmpty()) {
            processEngine.getTaskService().setAssignee(task.getId(), null);
        } else {
            throw new TaskException(BundleUtils.messageBundle("message.taskNaoAtribuida"));
        }
    }

    /**
     * Remove usuário da taks
     * 
     * @param task
     * @param login
     */
    public void removeUserTask(final Task task, final String login) {
        processEngine.getTaskService().deleteCandidateUser(task.getId(), login);
    }

    /**
     * Remove usuário da taks da sessão
     * 
     * @param login
     */
    public void removeUserTask(final String login) {
        Optional<Task> opt = taskSession.getTask();

        if (opt.isPresent()) {
            processEngine.getTaskService().deleteCandidateUser(opt.get().getId(), login);
        }
    }

    /**
     * Inicia uma task, onde se não tiver formulário, ele mesmo vai finalizar.
     * 
     * @param task
     * @param variables
     */
    public void startTask(final Task task, final Map<String, Object> variables) {
        // Only an assigned task may run. With a form key, the task is kept in session and the user
        // is redirected to the form. Without one, the task is completed at once with the given
        // variables.
        if (task.getAssignee() != null && !task.getAssignee().isEmpty()) {
            if (task.getFormKey() != null && !task.getFormKey().isEmpty()) {
                this.taskSession.addTaskSession(task);
                JsfUtils.redirect(adicionaParametrosTaskIdCallbackUrl(task));
            } else {
                endTask(task, variables);
            }
        } else {
            throw new TaskException("Essa task precisa ser atribuída antes de ser executada");
        }
    }

    /**
     * Inicia uma task, se não tiver formulário, ele mesmo vai finalizar.
     * 
     * @param taskExecute
     */
    public void startTask(final Task taskExecute) {
        // The task is reloaded with form keys initialized because its form key is read below. The
        // id must match exactly one task.
        Task task = processEngine.getTaskService().createTaskQuery().taskId(taskExecute.getId()).initializeFormKeys().singleResult();

        if (task.getAssignee() != null && !task.getAssignee().isEmpty()) {
            if (task.getFormKey() != null && !task.getFormKey().isEmpty()) {
                this.taskSession.addTaskSession(task);
                JsfUtils.redirect(adicionaParametrosTaskIdCallbackUrl(task));
            } else {
                endTask(task);
            }
        } else {
            throw new TaskException("Essa task precisa ser atribuída antes de ser executada");
        }
    }

    /**
     * Same flow as startTask, but with no assignee check.
     */
    public void startTaskNotAssignee(final Task task) {
        if (task.getFormKey() != null && !task.getFormKey().isEmpty()) {
            this.taskSession.addTaskSession(task);
            JsfUtils.redirect(adicionaParametrosTaskIdCallbackUrl(task));
        } else {
            endTask(task);
        }
    }

    /**
     * Inicia o fluxo com o usuario padrão da sessão
     * 
     * @param processDefinitionId
     * @param variables
     */
    public String startWorkFlow(final String processDefinitionId, final Map<String, Object> variables) {
        // Starts the flow on behalf of the user held in the current session.
        return startWorkFlow(processDefinitionId, variables, userInformation.get().getId());
    }

    /**
     * Inicia o fluxo
     * 
     * @param processDefinitionId
     * @param userId
     */
    public String startWorkFlow(final String processDefinitionId, final Long userId) {
        // Starts with no variables, through the null branch below.
        return startWorkFlow(processDefinitionId, null, userId);
    }

    /**
     * Inicia o fluxo
     * 
     * @param processDefinitionId
     * @param variables
     * @param userId
     */
    public String startWorkFlow(final String processDefinitionId, final Map<String, Object> variables, final Long userId) {

        ProcessInstance processInstance;
        // Null variables start the instance with no variables at all.
        if (variables == null) {
            processInstance = processEngine.getRuntimeService().createProcessInstanceByKey(processDefinitionId).execute();

        } else {
            processInstance = processEngine.getRuntimeService().createProcessInstanceByKey(processDefinitionId)
                    .setVariables(variables).execute();
        }

        // The user becomes a candidate only on the tasks that exist right after the instance
        // starts. The user id is passed in its decimal string form.
        if (userId != null) {
            // atribue o id do usuário como candidato de cada task
            search.searchAllTaskByProcessInstanceId(processInstance.getProcessInstanceId()).forEach(t -> addCandidateUser(t.getId(), userId.toString()));
        }

        return processInstance.getProcessInstanceId();
    }

    /**
     * Adiciona e uma task seu grupo de usuário que deve executar
     * 
     * @param task
     * @param groupId
     */
    public void addCandidateGroup(final Task task, final String groupId) {
        // The value passed is used as a group id.
        processEngine.getTaskService().addCandidateGroup(task.getId(), groupId);
    }

    /**
     * Adiciona na task da sessão um usuário candidato a executar
     * 
     * @param login
     */
    public void addCandidateUser(final String login) {
        Optional<Task> opt = taskSession.getTask();

        if (opt.isPresent()) {
            addCandidateUser(opt.get().getId(), login);
        }
    }

    /**
     * Adiciona em uma task um usuário candidato a executar
     * 
     * @param taskId
     * @param login
     */
    public void addCandidateUser(final String taskId, final String login) {
        processEngine.getTaskService().addCandidateUser(taskId, login);
    }

    /**
     * Mostra na tela o diagrama BPM associado ao processo.
     * 
     * @param task
     */
    public void viewDiagram(final Task task) {
        // The diagram path is relative to the current page.
        JsfUtils.redirect("../bpmn/diagram.jsf?taskId=" + task.getId());
    }

    /**
     * Remove uma workflow registrado
     * 
     * @param processInstanceId
     * @param reason
     */
    public void deleteProcessInstance(final String processInstanceId, final String reason) {
        processEngine.getRuntimeService().deleteProcessInstance(processInstanceId, reason);
    }

    /**
     * Envia o arquivo para o engine criar.
     * 
     * @param resourceName
     *            nome do arquivo
     * @param resource
     *            dados
     * @throws IOException
     */
    public String deployBpmn(final String resourceName, final InputStream resource) throws IOException {
        // The deployment name is the resource name up to its first dot, so "order.bpmn" becomes
        // "order". A name without a dot makes substring throw.
        String deploymentID = repositoryService.createDeployment().addInputStream(resourceName, resource).source("process application")
                .name(resourceName.substring(0, resourceName.indexOf('.'))).deploy().getId();

        // The warning level makes each deployment show up in the log.
        LogUtils.warning("BPMN: " + deploymentID + " PUBLICADO");

        return deploymentID;
    }

    /**
     * Adiciona o taksId passado no formKey
     * 
     * @param task
     * @return
     */
    private String adicionaParametrosTaskIdCallbackUrl(final Task task) {
        // add informaçoes na keyform
        final String separador = task.getFormKey().contains("?") ? "&" : "?";

        // Appends the task id to the form key, choosing the separator by whether the key already
        // has a query. For example, "form.jsf" with task "42" gives "form.jsf?taskId=42", and
        // "form.jsf?a=1" gives "form.jsf?a=1&taskId=42".
        String retorno = task.getFormKey().concat(separador).concat("taskId=").concat(task.getId());

        if (camundaTaskForm.getUrl() != null) {
            // A query always exists by this point, so the callback parameter is joined with "&".
            // It is added, encoded, only when the form has a URL.
            retorno = retorno + "&callbackUrl=".concat(URLEncoder.encode(camundaTaskForm.getUrl(), StandardCharsets.UTF_8));
        }

        return retorno;
    }
}
