/*
 * Plain holder of three String values with getters and setters and no XML or serialization
 * annotations.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

public class CheckSocComplaint {
    /**
     * No initializers, so each field reads null until its setter runs; progress is text, and
     * nothing here checks its range.
     */
    private String taskStaffMngtId;
    private String progress;
    private String staffCode;

    public String getTaskStaffMngtId() {
        return taskStaffMngtId;
    }

    public void setTaskStaffMngtId(String taskStaffMngtId) {
        this.taskStaffMngtId = taskStaffMngtId;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getStaffCode() {
        return staffCode;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }
}
