package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "subDeployment", strict = false)
public class SubDeployment implements Serializable {

    @Element(name = "boardId", required = false)
    private String boardId;
    @Element(name = "cableBoxId", required = false)
    private String cableBoxId;
    @Element(name = "dslamId", required = false)
    private String dslamId;
    @Element(name = "lineNo", required = false)
    private String lineNo;
    @Element(name = "plateA", required = false)
    private String plateA;
    @Element(name = "plateB", required = false)
    private String plateB;
    @Element(name = "plateCableBoxA", required = false)
    private String plateCableBoxA;
    @Element(name = "plateCableBoxB", required = false)
    private String plateCableBoxB;
    @Element(name = "portNo", required = false)
    private String portNo;

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getCableBoxId() {
        return cableBoxId;
    }

    public void setCableBoxId(String cableBoxId) {
        this.cableBoxId = cableBoxId;
    }

    public String getDslamId() {
        return dslamId;
    }

    public void setDslamId(String dslamId) {
        this.dslamId = dslamId;
    }

    public String getLineNo() {
        return lineNo;
    }

    public void setLineNo(String lineNo) {
        this.lineNo = lineNo;
    }

    public String getPlateA() {
        return plateA;
    }

    public void setPlateA(String plateA) {
        this.plateA = plateA;
    }

    public String getPlateB() {
        return plateB;
    }

    public void setPlateB(String plateB) {
        this.plateB = plateB;
    }

    public String getPlateCableBoxA() {
        return plateCableBoxA;
    }

    public void setPlateCableBoxA(String plateCableBoxA) {
        this.plateCableBoxA = plateCableBoxA;
    }

    public String getPlateCableBoxB() {
        return plateCableBoxB;
    }

    public void setPlateCableBoxB(String plateCableBoxB) {
        this.plateCableBoxB = plateCableBoxB;
    }

    public String getPortNo() {
        return portNo;
    }

    public void setPortNo(String portNo) {
        this.portNo = portNo;
    }

}
