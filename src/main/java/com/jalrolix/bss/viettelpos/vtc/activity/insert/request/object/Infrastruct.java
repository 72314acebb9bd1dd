package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "infrastruct", strict = false)
public class Infrastruct implements Serializable {

    @Element(name = "cableBoxId", required = false)
    private String cableBoxId;
    @Element(name = "cableBoxCode", required = false)
    private String cableBoxCode;
    @Element(name = "teamId", required = false)
    private String teamId;
    @Element(name = "cableLength", required = false)
    private String cableLength;
    @Element(name = "technology", required = false)
    private String technology;
    @Element(name = "portCode", required = false)
    private String portCode;
    @Element(name = "device", required = false)
    private String device;

    public String getCableBoxId() {
        return cableBoxId;
    }

    public void setCableBoxId(String cableBoxId) {
        this.cableBoxId = cableBoxId;
    }

    public String getCableBoxCode() {
        return cableBoxCode;
    }

    public void setCableBoxCode(String cableBoxCode) {
        this.cableBoxCode = cableBoxCode;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getCableLength() {
        return cableLength;
    }

    public void setCableLength(String cableLength) {
        this.cableLength = cableLength;
    }

    public String getTechnology() {
        return technology;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }

    public String getPortCode() {
        return portCode;
    }

    public void setPortCode(String portCode) {
        this.portCode = portCode;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

}
