package com.jalrolix.bss.viettelpos.vtc.fragment.groupManager.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One group owner of getListOwnerSabay.
 */
@Root(name = "listOwner", strict = false)
public class ListOwnerItems {
    @Element(name = "id", required = false)
    private String id = "";
    @Element(name = "isdn", required = false)
    private String isdn = "";
    @Element(name = "numberMember", required = false)
    private String numberMember = "";
    @Element(name = "insertDate", required = false)
    private String insertDate = "";

    public ListOwnerItems() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsdn() {
        return isdn;
    }

    public void setIsdn(String isdn) {
        this.isdn = isdn;
    }

    public String getNumberMember() {
        return numberMember;
    }

    public void setNumberMember(String numberMember) {
        this.numberMember = numberMember;
    }

    public String getInsertDate() {
        return insertDate;
    }

    public void setInsertDate(String insertDate) {
        this.insertDate = insertDate;
    }

}
