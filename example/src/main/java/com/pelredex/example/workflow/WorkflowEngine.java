package com.pelredex.example.workflow;

import java.io.Serializable;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.context.Destroyed;
import javax.enterprise.context.Initialized;
import javax.enterprise.event.Observes;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.ProcessEngines;
import org.camunda.bpm.engine.cdi.CdiStandaloneProcessEngineConfiguration;

/**
 * Engine do BPM do exemplo, em H2 na memoria (o driver e o modulo com.h2database.h2 do servidor, ver
 * jboss-deployment-structure.xml; o banco dura enquanto o servidor estiver no ar), criado na subida
 * da aplicacao com o processo bpmn/pedido.bpmn. Com o nome "default" ele e o que os produtores do
 * camunda-engine-cdi injetam (ProcessEngine, TaskService...) e o que o BpmUtils encontra.
 */
@ApplicationScoped
public class WorkflowEngine implements Serializable {

	private static final long serialVersionUID = 1L;

	public void start(@Observes @Initialized(ApplicationScoped.class) Object init) {
		CdiStandaloneProcessEngineConfiguration configuration = new CdiStandaloneProcessEngineConfiguration();
		configuration.setJdbcUrl("jdbc:h2:mem:camunda;DB_CLOSE_DELAY=-1");
		configuration.setDatabaseSchemaUpdate("true");
		ProcessEngine engine = configuration.buildProcessEngine();
		engine.getRepositoryService().createDeployment().name("pedido").enableDuplicateFiltering(true).addClasspathResource("bpmn/pedido.bpmn")
				.deploy();
	}

	public void stop(@Observes @Destroyed(ApplicationScoped.class) Object destroy) {
		ProcessEngine engine = ProcessEngines.getDefaultProcessEngine(false);
		if (engine != null)
			engine.close();
	}
}
