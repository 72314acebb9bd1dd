package com.jalrolix.bss.viettelpos.vtc.create.contract.object;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "uploadImageInput" through Simple XML; every member is optional.
 */
@Root(name = "uploadImageInput", strict = false)
public class UploadImageInput implements Serializable {
    @ElementList(name = "lstImageInput", required = false)
    private ArrayList<ImageInput> lstImageInput;
    @Element(name = "subId", required = false)
    private String subId = "";
    @Element(name = "userLogin", required = false)
    private String userLogin = "";
    @Element(name = "account", required = false)
    private String account = "";

    public ArrayList<ImageInput> getLstImageInput() {
        return lstImageInput;
    }

    public void setLstImageInput(ArrayList<ImageInput> lstImageInput) {
        this.lstImageInput = lstImageInput;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
