package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "salaryStaff", strict = false)
public class SalaryStaff implements Serializable {

    @Element(name = "basicSalary", required = false)
    private String basicSalary;
    @Element(name = "bussinessSalary", required = false)
    private String bussinessSalary;
    @Element(name = "quantity", required = false)
    private String quantity;
    @Element(name = "smsContent", required = false)
    private String smsContent;
    @Element(name = "totalSalry", required = false)
    private String totalSalry;

    public String getBasicSalary() {
        return basicSalary;
    }

    public void setBasicSalary(String basicSalary) {
        this.basicSalary = basicSalary;
    }

    public String getBussinessSalary() {
        return bussinessSalary;
    }

    public void setBussinessSalary(String bussinessSalary) {
        this.bussinessSalary = bussinessSalary;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public String getTotalSalry() {
        return totalSalry;
    }

    public void setTotalSalry(String totalSalry) {
        this.totalSalry = totalSalry;
    }

}
