/*
 * Carries the request for creating an FTTH interruption as a Simple XML element named
 * createInterruptFtthInput. It groups the reason type and detail, the affected date range as text,
 * the customer types and interrupted services as string lists, and the affected BTS and connector
 * lists as Station entries. It also holds scope and level codes, an optional document name and
 * data, and the staff and shop identifying the submitter. Every field is optional under the
 * field-level default, and the class is only a holder filled through its setters.
 */
package com.jalrolix.bss.viettelpos.vtc.updateService.model;

import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Station;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No strict flag is given, so Simple XML's default strict mode applies when reading: an element
 * with no matching field makes deserialization fail. Fields whose elements are absent stay null.
 */
@Root(name = "createInterruptFtthInput")
@Default(value = DefaultType.FIELD, required = false)
public class createInterruptFtthInput implements Serializable {
    /**
     * Numeric codes use boxed Long so that an omitted value stays null instead of defaulting to
     * zero.
     */
    private Long reasonTypeId;
    private Long reasonDetailId;
    /**
     * The range bounds are stored as strings; no format or ordering between from and to is checked
     * here.
     */
    private String affectFromDate;
    private String affectToDate;
    /**
     * Lists are declared as ArrayList and the setters take ArrayList, so callers must build that
     * concrete type; null is kept as given.
     */
    private ArrayList<String> lstCustomerType;
    private Long influenceScope;
    private ArrayList<Station> listBts;
    private ArrayList<Station> listConnector;
    private Long influenceLevel;
    private ArrayList<String> serviceInterrupted;
    private String moreDescription;
    private String documentName;
    private String documentData;
    private String staffCode;
    private String shopCode;
    private Long shopId;

    public Long getReasonTypeId() {
        return reasonTypeId;
    }

    public void setReasonTypeId(Long reasonTypeId) {
        this.reasonTypeId = reasonTypeId;
    }

    public Long getReasonDetailId() {
        return reasonDetailId;
    }

    public void setReasonDetailId(Long reasonDetailId) {
        this.reasonDetailId = reasonDetailId;
    }

    public String getAffectFromDate() {
        return affectFromDate;
    }

    public void setAffectFromDate(String affectFromDate) {
        this.affectFromDate = affectFromDate;
    }

    public String getAffectToDate() {
        return affectToDate;
    }

    public void setAffectToDate(String affectToDate) {
        this.affectToDate = affectToDate;
    }

    /**
     * The getter widens the stored ArrayList to List but returns the same instance, so changes
     * made through it alter this object's state.
     */
    public List<String> getLstCustomerType() {
        return lstCustomerType;
    }

    public void setLstCustomerType(ArrayList<String> lstCustomerType) {
        this.lstCustomerType = lstCustomerType;
    }

    public Long getInfluenceScope() {
        return influenceScope;
    }

    public void setInfluenceScope(Long influenceScope) {
        this.influenceScope = influenceScope;
    }

    public ArrayList<Station> getListBts() {
        return listBts;
    }

    public void setListBts(ArrayList<Station> listBts) {
        this.listBts = listBts;
    }

    public ArrayList<Station> getListConnector() {
        return listConnector;
    }

    public void setListConnector(ArrayList<Station> listConnector) {
        this.listConnector = listConnector;
    }

    public Long getInfluenceLevel() {
        return influenceLevel;
    }

    public void setInfluenceLevel(Long influenceLevel) {
        this.influenceLevel = influenceLevel;
    }

    public ArrayList<String> getServiceInterrupted() {
        return serviceInterrupted;
    }

    public void setServiceInterrupted(ArrayList<String> serviceInterrupted) {
        this.serviceInterrupted = serviceInterrupted;
    }

    public String getMoreDescription() {
        return moreDescription;
    }

    public void setMoreDescription(String moreDescription) {
        this.moreDescription = moreDescription;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getDocumentData() {
        return documentData;
    }

    public void setDocumentData(String documentData) {
        this.documentData = documentData;
    }

    public String getStaffCode() {
        return staffCode;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }
}
