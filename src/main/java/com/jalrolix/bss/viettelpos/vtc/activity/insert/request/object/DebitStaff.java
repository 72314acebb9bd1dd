package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One staff member's debt of getListDebitStaff.
 */
@Root(name = "DebitStaffDetail", strict = false)
public class DebitStaff {
    @Element(name = "staffId", required = false)
    private String staffId = "";
    @Element(name = "staffCode", required = false)
    private String staffCode = "";
    @Element(name = "staffName", required = false)
    private String staffName = "";
    @Element(name = "shopCode", required = false)
    private String shopCode = "";
    @Element(name = "currency", required = false)
    private String currency = "";
    @Element(name = "currentAmount", required = false)
    private String currentAmount = "";
    @Element(name = "deadlineAmount", required = false)
    private String deadlineAmount = "";

    public DebitStaff() {
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getStaffCode() {
        return staffCode;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(String currentAmount) {
        this.currentAmount = currentAmount;
    }

    public String getDeadlineAmount() {
        return deadlineAmount;
    }

    public void setDeadlineAmount(String deadlineAmount) {
        this.deadlineAmount = deadlineAmount;
    }

}
