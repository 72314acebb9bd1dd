/*
 * Groups twelve text values, named after task assignment and login details, in one mutable bean
 * with a getter and setter per field. Unlike the XML-bound classes beside it, it has no
 * annotations and is not Serializable, so it is filled and read only through its accessors.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

public class TaskToAssignIn {

    /**
     * Every field starts as an empty string, so a fresh instance returns empty text rather than
     * null from each getter until a setter stores null.
     */
    private String assignTo = "";
    private String endDate = "";
    private String isReAssign = "";
    private String shopAssignId = "";
    private String shopCodeLogin = "";
    private String staDate = "";
    private String staffAssignId = "";
    private String staffIdLogin = "";
    private String taskShopMngtId = "";
    private String taskMngtId = "";
    private String telToAssign = "";
    private String userNameLogin = "";

    /**
     * Leaves all fields at their empty defaults; callers set only the values they need.
     */
    public TaskToAssignIn() {
    }

    public String getAssignTo() {
        return assignTo;
    }

    public void setAssignTo(String assignTo) {
        this.assignTo = assignTo;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * endDate and staDate are plain strings with no format check and no ordering check, so nothing
     * here stops an end date that comes before the start date.
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getIsReAssign() {
        return isReAssign;
    }

    /**
     * Held as text rather than a boolean; the class does not restrict which strings count as yes
     * or no, so the code that reads it decides.
     */
    public void setIsReAssign(String isReAssign) {
        this.isReAssign = isReAssign;
    }

    public String getShopAssignId() {
        return shopAssignId;
    }

    public void setShopAssignId(String shopAssignId) {
        this.shopAssignId = shopAssignId;
    }

    public String getShopCodeLogin() {
        return shopCodeLogin;
    }

    public void setShopCodeLogin(String shopCodeLogin) {
        this.shopCodeLogin = shopCodeLogin;
    }

    public String getStaDate() {
        return staDate;
    }

    public void setStaDate(String staDate) {
        this.staDate = staDate;
    }

    public String getStaffAssignId() {
        return staffAssignId;
    }

    public void setStaffAssignId(String staffAssignId) {
        this.staffAssignId = staffAssignId;
    }

    public String getStaffIdLogin() {
        return staffIdLogin;
    }

    public void setStaffIdLogin(String staffIdLogin) {
        this.staffIdLogin = staffIdLogin;
    }

    public String getTaskShopMngtId() {
        return taskShopMngtId;
    }

    public void setTaskShopMngtId(String taskShopMngtId) {
        this.taskShopMngtId = taskShopMngtId;
    }

    public String getTaskMngtId() {
        return taskMngtId;
    }

    public void setTaskMngtId(String taskMngtId) {
        this.taskMngtId = taskMngtId;
    }

    public String getTelToAssign() {
        return telToAssign;
    }

    public void setTelToAssign(String telToAssign) {
        this.telToAssign = telToAssign;
    }

    public String getUserNameLogin() {
        return userNameLogin;
    }

    public void setUserNameLogin(String userNameLogin) {
        this.userNameLogin = userNameLogin;
    }
}
