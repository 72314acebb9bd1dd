/*
 * Plain holder for ten String values about a contract's debit and invoice, with getters and
 * setters and no annotations. Every field starts as "", so unset values read back empty rather
 * than null. Money, tax and adjustment figures stay text; nothing here adds them up or checks that
 * they agree.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

public class DebitInfo {
    private String contractNo="";
    private String nameCus="";
    private String status="";
    /**
     * taxPreMoney, taxMoney, adjust and amountMoney are separate strings; any total must be
     * computed by the caller after parsing, and the "" default must be handled first, since
     * Double.parseDouble("") throws NumberFormatException.
     */
    private String taxPreMoney="";
    private String taxMoney="";
    private String adjust="";
    private String amountMoney="";
    private String typeInvoice="";
    private String money="";
    private String numberInvoice="";

    public String getTypeInvoice() {
        return typeInvoice;
    }

    public void setTypeInvoice(String typeInvoice) {
        this.typeInvoice = typeInvoice;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNumberInvoice() {
        return numberInvoice;
    }

    public void setNumberInvoice(String numberInvoice) {
        this.numberInvoice = numberInvoice;
    }

    public String getTaxPreMoney() {
        return taxPreMoney;
    }

    public void setTaxPreMoney(String taxPreMoney) {
        this.taxPreMoney = taxPreMoney;
    }

    public String getTaxMoney() {
        return taxMoney;
    }

    public void setTaxMoney(String taxMoney) {
        this.taxMoney = taxMoney;
    }

    public String getAdjust() {
        return adjust;
    }

    public void setAdjust(String adjust) {
        this.adjust = adjust;
    }

    public String getAmountMoney() {
        return amountMoney;
    }

    public void setAmountMoney(String amountMoney) {
        this.amountMoney = amountMoney;
    }



    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getNameCus() {
        return nameCus;
    }

    public void setNameCus(String nameCus) {
        this.nameCus = nameCus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
