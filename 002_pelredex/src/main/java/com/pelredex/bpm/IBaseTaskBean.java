/*
 * Contract for task list beans, implemented by BaseTaskBean: task accessors, the waiting-days
 * figure with its type, label and unit texts, and the detail list.
 */
package com.pelredex.bpm;

import java.util.List;

import org.camunda.bpm.engine.task.Task;

public interface IBaseTaskBean extends IBaseSearch {

	String getId();

	String getAssignee();

	String getName();

	/**
	 * May be set directly or, in BaseTaskBean, derived from the task's creation date.
	 */
	Long getQuantityValue();

	void setQuantityValue(Long quantityValue);

	QuantityTaskType getQuantityType();

	void setQuantityType(QuantityTaskType quantityType);

	String getQuantityLabel();

	void setQuantityLabel(String quantityLabel);

	String getClassCssLabelQuantity();

	List<BaseTaskDetailBean> getListDetail();

	void addDetail(BaseTaskDetailBean detail);

	Task getTask();

	void setTask(Task task);

	String getQuantityUnity();

	void setQuantityUnity(String quantityUnity);

	String getQuantityUnitys();

	void setQuantityUnitys(String quantityUnitys);
}
