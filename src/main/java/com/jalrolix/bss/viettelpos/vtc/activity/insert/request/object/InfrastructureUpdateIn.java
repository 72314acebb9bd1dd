package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import com.jalrolix.bss.viettelpos.vtc.infrastructure.object.Entry;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "infrastructureUpdateIn", strict = false)
public class InfrastructureUpdateIn implements Serializable {

    @Element(name = "gponSerial", required = false)
    private String gponSerial;
    @Element(name = "isUpdateDeployment", required = false)
    private String isUpdateDeployment;
    @Element(name = "loginName", required = false)
    private String loginName;
    @ElementList(entry = "lstGood", inline = true, required = false)
    private ArrayList<Entry> lstGood;
    @ElementList(entry = "lstItem", inline = true, required = false)
    private ArrayList<Entry> lstItem;
    @ElementList(entry = "lstNewSerial", inline = true, required = false)
    private ArrayList<Entry> lstNewSerial;
    @Element(name = "shopCodeLogin", required = false)
    private String shopCodeLogin;
    @Element(name = "tab", required = false)
    private String tab;
    @Element(name = "subId", required = false)
    private String subId;
    @Element(name = "taskMngtId", required = false)
    private String taskMngtId;
    @Element(name = "taskStaffMngtId", required = false)
    private String taskStaffMngtId;
    @Element(name = "telServiceId", required = false)
    private String telServiceId;
    /**
     * Written empty, as "<imageGood/>" and "<imageInfra/>": the caller splices the photos in there
     * as text.
     */
    @ElementList(name = "imageGood", required = false)
    private ArrayList<ImageGood> imageGood = new ArrayList<>();
    @ElementList(name = "imageInfra", required = false)
    private ArrayList<ImageGood> imageInfra = new ArrayList<>();

    public String getGponSerial() {
        return gponSerial;
    }

    public void setGponSerial(String gponSerial) {
        this.gponSerial = gponSerial;
    }

    public String getIsUpdateDeployment() {
        return isUpdateDeployment;
    }

    public void setIsUpdateDeployment(String isUpdateDeployment) {
        this.isUpdateDeployment = isUpdateDeployment;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public ArrayList<Entry> getLstGood() {
        return lstGood;
    }

    public void setLstGood(ArrayList<Entry> lstGood) {
        this.lstGood = lstGood;
    }

    public ArrayList<Entry> getLstItem() {
        return lstItem;
    }

    public void setLstItem(ArrayList<Entry> lstItem) {
        this.lstItem = lstItem;
    }

    public ArrayList<Entry> getLstNewSerial() {
        return lstNewSerial;
    }

    public void setLstNewSerial(ArrayList<Entry> lstNewSerial) {
        this.lstNewSerial = lstNewSerial;
    }

    public String getShopCodeLogin() {
        return shopCodeLogin;
    }

    public void setShopCodeLogin(String shopCodeLogin) {
        this.shopCodeLogin = shopCodeLogin;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getTaskMngtId() {
        return taskMngtId;
    }

    public void setTaskMngtId(String taskMngtId) {
        this.taskMngtId = taskMngtId;
    }

    public String getTaskStaffMngtId() {
        return taskStaffMngtId;
    }

    public void setTaskStaffMngtId(String taskStaffMngtId) {
        this.taskStaffMngtId = taskStaffMngtId;
    }

    public String getTelServiceId() {
        return telServiceId;
    }

    public void setTelServiceId(String telServiceId) {
        this.telServiceId = telServiceId;
    }



}
