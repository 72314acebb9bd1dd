package com.jalrolix.bss.viettelpos.vtc.create.contract;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "bankTransInfor", strict = false)
public class BankTransInfor implements Serializable {

    @Element(name = "account", required = false)
    private String account;
    @Element(name = "accountName", required = false)
    private String accountName;
    @Element(name = "bankCode", required = false)
    private String bankCode;
    @Element(name = "contract", required = false)
    private String contract;
    @Element(name = "transDate", required = false)
    private String transDate;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

}
