package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "revokeModem" through Simple XML; every member is optional.
 */
@Root(name = "revokeModem", strict = false)
public class RevokeModem implements Serializable {
    @Element(name = "staffId", required = false)
    private String staffId = "";
    @Element(name = "account", required = false)
    private String account = "";
    @Element(name = "code", required = false)
    private String code = "";
    @Element(name = "dataImgFrontSide", required = false)
    private String dataImgFrontSide = "";
    @Element(name = "dataImgBackSide", required = false)
    private String dataImgBackSide = "";
    @Element(name = "correctModemName", required = false)
    private String correctModemName = "";

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDataImgFrontSide() {
        return dataImgFrontSide;
    }

    public void setDataImgFrontSide(String dataImgFrontSide) {
        this.dataImgFrontSide = dataImgFrontSide;
    }

    public String getDataImgBackSide() {
        return dataImgBackSide;
    }

    public void setDataImgBackSide(String dataImgBackSide) {
        this.dataImgBackSide = dataImgBackSide;
    }

    public String getCorrectModemName() {
        return correctModemName;
    }

    public void setCorrectModemName(String correctModemName) {
        this.correctModemName = correctModemName;
    }
}
