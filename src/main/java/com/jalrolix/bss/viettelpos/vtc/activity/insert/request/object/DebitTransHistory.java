package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One line of the debt payment history (transHistory).
 */
@Root(name = "DebitTransHistoryDetail", strict = false)
public class DebitTransHistory {
    @Element(name = "payCode", required = false)
    private String payCode = "";
    @Element(name = "payMethod", required = false)
    private String payMethod = "";
    @Element(name = "status", required = false)
    private String status = "";
    @Element(name = "amount", required = false)
    private String amount = "";
    @Element(name = "currency", required = false)
    private String currency = "";
    @Element(name = "transCode", required = false)
    private String transCode = "";
    @Element(name = "transDate", required = false)
    private String transDate = "";
    @Element(name = "transName", required = false)
    private String transName = "";
    @Element(name = "description", required = false)
    private String description = "";

    public DebitTransHistory() {
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getTransCode() {
        return transCode;
    }

    public void setTransCode(String transCode) {
        this.transCode = transCode;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public String getTransName() {
        return transName;
    }

    public void setTransName(String transName) {
        this.transName = transName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
