package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One debt transaction of getListDebitTransaction; checked marks it for clearing.
 */
@Root(name = "DebitTransactionDetail", strict = false)
public class DebitStaffTransaction {
    @Element(name = "id", required = false)
    private String id = "";
    @Element(name = "amount", required = false)
    private String amount = "";
    @Element(name = "currency", required = false)
    private String currency = "";
    @Element(name = "debitDeadlineDateStr", required = false)
    private String debitDeadlineDateStr = "";
    @Element(name = "transDateStr", required = false)
    private String transDateStr = "";
    @Element(name = "transCode", required = false)
    private String transCode = "";
    @Element(name = "transName", required = false)
    private String transName = "";
    @Element(name = "checked", required = false)
    private boolean checked;

    public DebitStaffTransaction() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDebitDeadlineDateStr() {
        return debitDeadlineDateStr;
    }

    public void setDebitDeadlineDateStr(String debitDeadlineDateStr) {
        this.debitDeadlineDateStr = debitDeadlineDateStr;
    }

    public String getTransDateStr() {
        return transDateStr;
    }

    public void setTransDateStr(String transDateStr) {
        this.transDateStr = transDateStr;
    }

    public String getTransCode() {
        return transCode;
    }

    public void setTransCode(String transCode) {
        this.transCode = transCode;
    }

    public String getTransName() {
        return transName;
    }

    public void setTransName(String transName) {
        this.transName = transName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
