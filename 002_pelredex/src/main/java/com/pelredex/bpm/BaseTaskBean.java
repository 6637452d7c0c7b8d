/*
 * Holds one Camunda task together with the data a task list displays for it. Its id, assignee and
 * name are read from the wrapped Task, and each is null until setTask is called. A waiting time in
 * days is computed lazily from the task's creation time and then cached. A status type supplies a
 * CSS class, and label and unit texts go with it. Entries added through addDetail are rendered by
 * getDetails as escaped HTML blocks.
 */
package com.pelredex.bpm;

import com.pelredex.annotation.ArchTaskBean;
import com.pelredex.bundle.BundleUtils;
import com.pelredex.util.DateUtils;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.camunda.bpm.engine.task.Task;

/**
 * Classe base dos beans de tarefa
 */
@ArchTaskBean
public abstract class BaseTaskBean implements IBaseTaskBean {

	private Task task;

	/**
	 * Defaults to SUCCESS; getClassCssLabelQuantity reads its CSS class, so the label style
	 * follows whatever type is set.
	 */
	private QuantityTaskType quantityType = QuantityTaskType.SUCCESS;

	/**
	 * Resolved from the message bundle once per instance, when the bean is built; the setters
	 * replace them afterwards.
	 */
	private String quantityLabel = BundleUtils.messageBundle("label.espera");
	private String quantityUnity = BundleUtils.messageBundle("label.dia");
	private String quantityUnitys = BundleUtils.messageBundle("label.dias");

	/**
	 * Cache for getQuantityValue; null means not yet computed or set.
	 */
	private Long quantityValue;

	private List<BaseTaskDetailBean> listDetail = new ArrayList<>();

	@Override
	public String getId() {
		return this.task == null ? null : this.task.getId();
	}

	@Override
	public String getAssignee() {
		return this.task == null ? null : this.task.getAssignee();
	}

	@Override
	public String getName() {
		return this.task == null ? null : this.task.getName();
	}

	@Override
	public Long getQuantityValue() {
		// Computed only on the first call made while a task is present; after that the cached
		// value is returned, even if setTask later wraps another task. With no task and no set
		// value the result is null.
		if (this.quantityValue == null && this.task != null) {
			// Calcula quantidade de dias até hoje
			this.quantityValue = ChronoUnit.DAYS.between(LocalDate.now(), DateUtils.toLocalDate(this.task.getCreateTime()));

			// The sign is dropped so the count is a positive age: a task created 3 days ago gives
			// between(today, created) = -3, stored as 3.
			if (this.quantityValue < 0)
				this.quantityValue = this.quantityValue * -1;
		}

		return this.quantityValue;
	}

	@Override
	public void setQuantityValue(Long quantityValue) {
		this.quantityValue = quantityValue;
	}

	@Override
	public QuantityTaskType getQuantityType() {
		return this.quantityType;
	}

	@Override
	public void setQuantityType(QuantityTaskType quantityType) {
		this.quantityType = quantityType;
	}

	@Override
	public String getClassCssLabelQuantity() {
		return this.quantityType.getClassCss();
	}

	@Override
	public List<BaseTaskDetailBean> getListDetail() {
		// Returns the field itself, so entries added through this list also appear in getDetails.
		return listDetail;
	}

	@Override
	public void addDetail(BaseTaskDetailBean detail) {
		this.listDetail.add(detail);
	}

	public String getDetails() {
		// Mostra label e valor
		String details = "";
		// Each detail becomes one div; an empty list yields an empty string.
		for (BaseTaskDetailBean item : this.getListDetail())
			details += "\n<div class=\"col-sm-12\">\n<div class=\"project-label\">" + escapeHtml(item.getField()) + "</div>\n<small>" + escapeHtml(item.getValue()) + "</small>\n</div>";

		return details;
	}

	private static String escapeHtml(Object value) {
		// & is replaced first, so the entities added by the later replacements are not escaped a
		// second time. "a<b" becomes "a&lt;b", and null becomes "null".
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	@Override
	public Task getTask() {
		return task;
	}

	@Override
	public void setTask(Task task) {
		this.task = task;
	}

	@Override
	public String getQuantityLabel() {
		return quantityLabel;
	}

	@Override
	public void setQuantityLabel(String quantityLabel) {
		this.quantityLabel = quantityLabel;
	}

	@Override
	public String getQuantityUnity() {
		return quantityUnity;
	}

	@Override
	public void setQuantityUnity(String quantityUnity) {
		this.quantityUnity = quantityUnity;
	}

	@Override
	public String getQuantityUnitys() {
		return quantityUnitys;
	}

	@Override
	public void setQuantityUnitys(String quantityUnitys) {
		this.quantityUnitys = quantityUnitys;
	}
}
