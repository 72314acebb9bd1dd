/*
 * Holds a warning-task summary as plain strings: counts of all, expiring and to-do tasks, tasks
 * finished in the month and in the month overall, a source type, and display names for the
 * expiring, finished and to-do counts. It has no logic; each getter and setter reads or writes its
 * field directly.
 */
package com.jalrolix.bss.viettelpos.vtc.warning.object;

public class WarningTask {
	 /**
	  * Fields are package-private, so code in this package can use them without the accessors.
	  * Counts are kept as String and never parsed here.
	  */
	 String totalTaskExpire ; 
	 String totalTask; 
	 String sourceType ;
	 String todoTask;
	 String totalTaskFinishInMonth;
	 
	

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getTotalTaskExpire() {
		return totalTaskExpire;
	}

	public void setTotalTaskExpire(String totalTaskExpire) {
		this.totalTaskExpire = totalTaskExpire;
	}

	public String getTotalTask() {
		return totalTask;
	}

	public void setTotalTask(String totalTask) {
		this.totalTask = totalTask;
	}
	
	public String getTodoTask() {
		return todoTask;
	}

	public void setTodoTask(String todoTask) {
		this.todoTask = todoTask;
	}

	public String getTotalTaskFinishInMonth() {
		return totalTaskFinishInMonth;
	}

	public void setTotalTaskFinishInMonth(String totalTaskFinishInMonth) {
		this.totalTaskFinishInMonth = totalTaskFinishInMonth;
	}

	public String getTotalTaskInMonth() {
		return totalTaskInMonth;
	}

	public void setTotalTaskInMonth(String totalTaskInMonth) {
		this.totalTaskInMonth = totalTaskInMonth;
	}

	/**
	 * Declared between the accessors, like the three name fields below.
	 */
	String totalTaskInMonth;

	public String getTotalTaskExpireName() {
		return totalTaskExpireName;
	}

	public void setTotalTaskExpireName(String totalTaskExpireName) {
		this.totalTaskExpireName = totalTaskExpireName;
	}

	public String getTotalTaskFinishName() {
		return totalTaskFinishName;
	}

	public void setTotalTaskFinishName(String totalTaskFinishName) {
		this.totalTaskFinishName = totalTaskFinishName;
	}

	public String getTotalTaskTodoName() {
		return totalTaskTodoName;
	}

	public void setTotalTaskTodoName(String totalTaskTodoName) {
		this.totalTaskTodoName = totalTaskTodoName;
	}

	String totalTaskExpireName;
	String totalTaskFinishName;
	String totalTaskTodoName;
}
