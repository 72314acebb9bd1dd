package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "taskLookFor" through Simple XML; every member is optional.
 */
@Root(name = "taskLookFor", strict = false)
public class TaskLookFor implements Serializable {
    @Element(name = "backgroundColor", required = false)
    private String backgroundColor = "";
    @Element(name = "taskMngtId", required = false)
    private String taskMngtId = "";
    @Element(name = "account", required = false)
    private String account = "";
    @Element(name = "progress", required = false)
    private String progress = "";
    @Element(name = "taskName", required = false)
    private String taskName = "";
    @Element(name = "distanceToInfra", required = false)
    private String distanceToInfra = "";
    @ElementList(entry = "coordinates", inline = true, required = false)
    private ArrayList<Coordinate> coordinates;
    @Element(name = "contractNo", required = false)
    private String contractNo = "";
    @Element(name = "custReqId", required = false)
    private String custReqId = "";

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTaskMngtId() {
        return taskMngtId;
    }

    public void setTaskMngtId(String taskMngtId) {
        this.taskMngtId = taskMngtId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getDistanceToInfra() {
        return distanceToInfra;
    }

    public void setDistanceToInfra(String distanceToInfra) {
        this.distanceToInfra = distanceToInfra;
    }

    public ArrayList<Coordinate> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(ArrayList<Coordinate> coordinates) {
        this.coordinates = coordinates;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getCustReqId() {
        return custReqId;
    }

    public void setCustReqId(String custReqId) {
        this.custReqId = custReqId;
    }
}
