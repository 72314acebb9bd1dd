package com.jalrolix.bss.pos.boc.object;

import java.io.Serializable;

/**
 * One target line of a staff member: code, name, the day and the values and rates reached, kept as text.
 */
public class BocDataObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String name;
    private String staffCode;
    private String day;
    private String percentComplete;
    private String valueDay;
    private String valueMonth;
    private String targetValue;
    private String rateMonth;
    private String rateDay;

    public BocDataObject() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStaffCode() {
        return staffCode;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getPercentComplete() {
        return percentComplete;
    }

    public void setPercentComplete(String percentComplete) {
        this.percentComplete = percentComplete;
    }

    public String getValueDay() {
        return valueDay;
    }

    public void setValueDay(String valueDay) {
        this.valueDay = valueDay;
    }

    public String getValueMonth() {
        return valueMonth;
    }

    public void setValueMonth(String valueMonth) {
        this.valueMonth = valueMonth;
    }

    public String getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(String targetValue) {
        this.targetValue = targetValue;
    }

    public String getRateMonth() {
        return rateMonth;
    }

    public void setRateMonth(String rateMonth) {
        this.rateMonth = rateMonth;
    }

    public String getRateDay() {
        return rateDay;
    }

    public void setRateDay(String rateDay) {
        this.rateDay = rateDay;
    }
}
