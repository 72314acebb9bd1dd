package com.jalrolix.bss.viettelpos.vtc.Model;

import java.io.Serializable;

/**
 * One customer row of the home customer search list.
 */
public class SearchCustomerHomeItems implements Serializable {

    private String haveImage;
    private String account;
    private String customerName;
    private String address;
    private String contact;
    private String task;
    private String progress;
    private String endDate;

    public SearchCustomerHomeItems() {
    }

    public SearchCustomerHomeItems(String account, String progress, String task, String customerName, String contact, String address, String endDate, String haveImage) {
        this.haveImage = haveImage;
        this.account = account;
        this.customerName = customerName;
        this.address = address;
        this.contact = contact;
        this.task = task;
        this.progress = progress;
        this.endDate = endDate;
    }

    public String getHaveImage() {
        return haveImage;
    }

    public void setHaveImage(String haveImage) {
        this.haveImage = haveImage;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

}
