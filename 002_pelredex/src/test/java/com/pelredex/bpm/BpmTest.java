/*
 * Runs the workflow helpers against an in-memory process engine that is built once for the class,
 * and before each test replaces all running instances with two fresh ones whose variable "pedido"
 * is 1 and 2. Each instance opens two tasks, so every test starts from four open tasks. The tests
 * then query, describe or complete the "revisar" task of those instances. Helpers whose engine or
 * form is a private field get it set by reflection. The redirect test makes a mocked FacesContext
 * current and clears it afterwards.
 */
package com.pelredex.bpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextWrapper;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.cdi.compat.CamundaTaskForm;
import org.camunda.bpm.engine.impl.cfg.StandaloneInMemProcessEngineConfiguration;
import org.camunda.bpm.engine.impl.util.ClockUtil;
import org.camunda.bpm.engine.task.Task;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Workflow over an in-process engine on H2, with the process of bpm/tarefa.bpmn: two parallel
 * user tasks for candidate user "1", "Revisar" (with a form key) and an unnamed one.
 */
public class BpmTest {

	/**
	 * Built in startEngine and closed in stopEngine; it is static because JUnit's class-level
	 * hooks are static methods.
	 */
	private static ProcessEngine engine;

	/**
	 * Id of the instance started with pedido = 1, renewed before every test.
	 */
	private String instancia1;

	private String instancia2;

	@BeforeClass
	public static void startEngine() {
		StandaloneInMemProcessEngineConfiguration cfg = new StandaloneInMemProcessEngineConfiguration();
		// DB_CLOSE_DELAY=-1 keeps the named in-memory H2 database alive while no connection is
		// open, so the engine's schema is not dropped between calls.
		cfg.setJdbcUrl("jdbc:h2:mem:bpmtest;DB_CLOSE_DELAY=-1");
		engine = cfg.buildProcessEngine();
		// Deployed once per class, so the key "tarefa" resolves in every startProcessInstanceByKey
		// below.
		engine.getRepositoryService().createDeployment().addClasspathResource("bpm/tarefa.bpmn").deploy();
	}

	@AfterClass
	public static void stopEngine() {
		engine.close();
	}

	@Before
	public void startInstances() {
		// Deletes instances left by earlier tests, such as the extra one started in
		// taskBeanGivesDaysWaitingCssAndDetails, so the counts asserted below see only these two
		// instances.
		engine.getRuntimeService().createProcessInstanceQuery().list()
				.forEach(p -> engine.getRuntimeService().deleteProcessInstance(p.getId(), null));
		instancia1 = engine.getRuntimeService().startProcessInstanceByKey("tarefa", Collections.singletonMap("pedido", 1)).getId();
		instancia2 = engine.getRuntimeService().startProcessInstanceByKey("tarefa", Collections.singletonMap("pedido", 2)).getId();
	}

	/**
	 * singleResult gives null when the instance has no "revisar" task and throws when more than
	 * one matches.
	 */
	private Task revisar(String instancia) {
		return engine.getTaskService().createTaskQuery().processInstanceId(instancia).taskDefinitionKey("revisar").singleResult();
	}

	@Test
	public void searchBpmAnswersForTwoInstances() throws Exception {
		SearchBpm search = new SearchBpm();
		// The search object is built here rather than injected, so its private processEngine field
		// is filled by reflection.
		Field field = SearchBpm.class.getDeclaredField("processEngine");
		field.setAccessible(true);
		field.set(search, engine);

		List<Task> tarefas = search.searchAllTaskByProcessDefinition("tarefa");
		// Two instances with two tasks each give 4.
		assertEquals(4, tarefas.size());
		// Form keys are readable on every result
		assertEquals(Arrays.asList("../tarefa/revisar.jsf", "../tarefa/revisar.jsf"),
				tarefas.stream().map(Task::getFormKey).filter(k -> k != null).collect(Collectors.toList()));
		// All four tasks are offered to candidate user 1.
		assertEquals(4, search.searchAllTaskByUser("1").size());
		// Only the two tasks of the second instance match.
		assertEquals(2, search.searchAllTaskByProcessInstanceId(instancia2).size());
		// pedido = 1 matches only instancia1, whose two tasks are counted.
		assertEquals(2, search.searchAllTaskByVariable("pedido", 1).size());

		// Claiming makes user 1 the assignee of exactly one task.
		engine.getTaskService().claim(revisar(instancia1).getId(), "1");
		assertEquals(1, search.searchTaskByAssignee("1").size());
		// The single-group OR query drops the task found both as involved and as assignee
		assertEquals(4, search.searchAllTaskByProcessDefinitionAndGroupOrUser("tarefa", "grupo", "1").size());
		// Only four tasks exist, so 5 means the list overload returns the claimed task twice.
		assertEquals(5, search.searchAllTaskByProcessDefinitionAndGroupOrUser("tarefa", Arrays.asList("grupo"), "1").size());
		// no user, or no group: the queries that need it are skipped
		assertEquals(0, search.searchAllTaskByProcessDefinitionAndGroupOrUser("tarefa", Arrays.asList("grupo"), null).size());
		// An empty group list still gives 5, so here the result comes from the user queries alone.
		assertEquals(5, search.searchAllTaskByProcessDefinitionAndGroupOrUser("tarefa", Collections.emptyList(), "1").size());
	}

	@Test(expected = TaskException.class)
	public void searchTaskIdByVariableNeedsExactlyOneTask() throws Exception {
		SearchBpm search = new SearchBpm();
		Field field = SearchBpm.class.getDeclaredField("processEngine");
		field.setAccessible(true);
		field.set(search, engine);

		// pedido = 1 matches both tasks of instancia1, so this lookup cannot find exactly one and
		// must throw.
		search.searchTaskIdByVariable("pedido", 1);
	}

	@Test
	public void taskBeanGivesDaysWaitingCssAndDetails() {
		// Moving the engine clock back three days dates the new instance's tasks three days ago,
		// which getQuantityValue then reports as 3.
		ClockUtil.setCurrentTime(new Date(System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000));
		String instancia;
		try {
			instancia = engine.getRuntimeService().startProcessInstanceByKey("tarefa").getId();
		} finally {
			// Reset in finally so that a failed start cannot leave the shifted clock for later
			// tests.
			ClockUtil.reset();
		}
		BaseTaskBean bean = new BaseTaskBean() {
		};
		bean.setTask(revisar(instancia));
		bean.addDetail(new BaseTaskDetailBean("Cliente", "A&B <Ltda>"));

		assertEquals(Long.valueOf(3), bean.getQuantityValue());
		// The default quantity type maps to label-success. Setting DANGER switches the class to
		// label-danger.
		assertEquals("label-success", bean.getClassCssLabelQuantity());
		bean.setQuantityType(QuantityTaskType.DANGER);
		assertEquals("label-danger", bean.getClassCssLabelQuantity());
		assertEquals("Espera", bean.getQuantityLabel());
		// The value's &, < and > come out escaped inside a small tag, with the label in its own
		// div within a col-sm-12 column.
		assertEquals("\n<div class=\"col-sm-12\">\n<div class=\"project-label\">Cliente</div>\n<small>A&amp;B &lt;Ltda&gt;</small>\n</div>", bean.getDetails());
	}

	@Test
	public void bpmUtilsFindsAndCompletesTask() {
		String id = revisar(instancia1).getId();

		// Looks the task up by id alone and returns null for an unknown id instead of throwing.
		Task task = BpmUtils.getTaskBpm(id);
		assertEquals("Revisar", task.getName());
		assertEquals("../tarefa/revisar.jsf", task.getFormKey());
		assertNull(BpmUtils.getTaskBpm("inexistente"));

		// Completing "revisar" leaves the instance with its other parallel task, hence the count
		// of 1 below.
		BpmUtils.complete(id);
		assertNull(BpmUtils.getTaskBpm(id));
		assertEquals(1, engine.getTaskService().createTaskQuery().processInstanceId(instancia1).count());
	}

	@Test
	public void nameFilterWithUnnamedTask() {
		// One bean per task of instancia1: the named "Revisar" and the unnamed one.
		List<BaseTaskBean> beans = engine.getTaskService().createTaskQuery().processInstanceId(instancia1).list().stream().map(t -> {
			BaseTaskBean bean = new BaseTaskBean() {
			};
			bean.setTask(t);
			return bean;
		}).collect(Collectors.toList());
		// The action gets its beans straight from getListTask, and executeSearch does nothing.
		BaseListTaskAction<BaseTaskBean> action = new BaseListTaskAction<BaseTaskBean>() {

			@Override
			public void executeSearch() {
			}

			@Override
			public List<BaseTaskBean> getListTask() {
				return beans;
			}

			@Override
			public Integer getOrderTab() {
				return 0;
			}
		};

		// The unnamed task adds no entry, so only "Revisar" is offered as a name.
		assertEquals(Arrays.asList("Revisar"), action.getListTaskName());
		// Without a filter both beans are listed, the unnamed one included.
		assertEquals(2, action.getListTaskFiltered().size());
		action.setTaskNameFilter("Revisar");
		assertEquals(1, action.getListTaskFiltered().size());
		assertTrue(action.getListTaskFiltered().get(0).getName().equals("Revisar"));
	}

	@Test
	public void executeTaskRedirectsToFormWithoutCallbackUrl() throws Exception {
		// FacesContext.setCurrentInstance is protected, so it is called from the initializer of an
		// anonymous FacesContextWrapper. The mock is given an empty session map.
		FacesContext faces = mock(FacesContext.class);
		ExternalContext external = mock(ExternalContext.class);
		when(faces.getExternalContext()).thenReturn(external);
		when(external.getSessionMap()).thenReturn(new HashMap<>());
		new FacesContextWrapper(faces) {
			{
				setCurrentInstance(faces);
			}
		};
		BaseListTaskAction<BaseTaskBean> action = new BaseListTaskAction<BaseTaskBean>() {

			@Override
			public void executeSearch() {
			}

			@Override
			public List<BaseTaskBean> getListTask() {
				return null;
			}

			@Override
			public Integer getOrderTab() {
				return 0;
			}
		};
		// A postback of the list carries no taskId/callbackUrl, so the task form has no URL
		for (String name : Arrays.asList("processEngine", "camundaTaskForm")) {
			Field field = BaseListTaskAction.class.getDeclaredField(name);
			field.setAccessible(true);
			// processEngine gets the test engine, and camundaTaskForm gets a Mockito mock whose
			// calls do nothing.
			field.set(action, name.equals("processEngine") ? engine : mock(CamundaTaskForm.class));
		}
		Task task = revisar(instancia1);
		engine.getTaskService().claim(task.getId(), "1");
		BaseTaskBean bean = new BaseTaskBean() {
		};
		bean.setTask(task);

		try {
			action.executeTask(bean);
		} finally {
			// Clearing the current instance in finally keeps the mock from reaching later tests on
			// this thread.
			new FacesContextWrapper(faces) {
				{
					setCurrentInstance(null);
				}
			};
		}
		// The redirect target is the form key with only taskId appended, since no callbackUrl was
		// present.
		verify(external).redirect("../tarefa/revisar.jsf?taskId=" + task.getId());
	}
}
