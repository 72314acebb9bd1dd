/*
 * Holds a channel's identity details as strings, with getters, setters and a field-by-field
 * comparison. The details are code, name, birth date, ID number with its issue date and place,
 * creation date, address, ISDN and IMSI. All fields start as empty strings, but the constructor
 * and setters store whatever they receive, including null.
 */
package com.jalrolix.bss.pos.channel.object;

import com.jalrolix.bss.pos.commons.CommonObjectBase;

public class ChannelBasicInfor extends CommonObjectBase {

    private static final long serialVersionUID = 1L;
    private String channelCode = "";
    private String fullName = "";
    private String birthDay = "";
    private String idNo = "";
    private String idIssueDate = "";
    private String idIssuePlace = "";

    private String channelCreateDate = "";
    private String channelAddress = "";
    private String channelIsdn = "";
    private String channelImsi = "";

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getIdIssueDate() {
        return idIssueDate;
    }

    public void setIdIssueDate(String idIssueDate) {
        this.idIssueDate = idIssueDate;
    }

    public String getIdIssuePlace() {
        return idIssuePlace;
    }

    public void setIdIssuePlace(String idIssuePlace) {
        this.idIssuePlace = idIssuePlace;
    }

    public String getChannelCreateDate() {
        return channelCreateDate;
    }

    public void setChannelCreateDate(String channelCreateDate) {
        this.channelCreateDate = channelCreateDate;
    }

    public String getChannelAddress() {
        return channelAddress;
    }

    public void setChannelAddress(String channelAddress) {
        this.channelAddress = channelAddress;
    }

    public String getChannelIsdn() {
        return channelIsdn;
    }

    public void setChannelIsdn(String channelIsdn) {
        this.channelIsdn = channelIsdn;
    }

    public String getChannelImsi() {
        return channelImsi;
    }

    public void setChannelImsi(String channelImsi) {
        this.channelImsi = channelImsi;
    }

    /**
     * Description: compares two ChannelBasicInfor field by field
     */
    public boolean equals(ChannelBasicInfor d) {
        // Takes a ChannelBasicInfor, so it overloads rather than overrides Object.equals and is
        // chosen only when the argument's static type is ChannelBasicInfor. Fields are compared
        // case-sensitively in declaration order, and the first difference returns false. For two
        // objects that differ only in channelImsi, nine checks pass and the last fails. A null
        // argument, or a null field in this object, throws NullPointerException; a null field only
        // in d gives false.
        if (!this.channelCode.equals(d.getChannelCode())) {
            return false;
        }
        if (!this.fullName.equals(d.getFullName())) {
            return false;
        }
        if (!this.birthDay.equals(d.getBirthDay())) {
            return false;
        }
        if (!this.idNo.equals(d.getIdNo())) {
            return false;
        }
        if (!this.idIssueDate.equals(d.getIdIssueDate())) {
            return false;
        }
        if (!this.idIssuePlace.equals(d.getIdIssuePlace())) {
            return false;
        }
        if (!this.channelCreateDate.equals(d.getChannelCreateDate())) {
            return false;
        }
        if (!this.channelAddress.equals(d.getChannelAddress())) {
            return false;
        }
        if (!this.channelIsdn.equals(d.getChannelIsdn())) {
            return false;
        }
        if (!this.channelImsi.equals(d.getChannelImsi())) {
            return false;
        }

        return true;
    }

    /**
     * Sets all ten fields in one call; passing null replaces the empty-string default for that
     * field.
     */
    public ChannelBasicInfor(String channelCode, String fullName, String birthDay, String idNo,
                             String idIssueDate, String idIssuePlace, String channelCreateDate, String channelAddress,
                             String channelIsdn, String channelImsi) {
        super();
        this.channelCode = channelCode;
        this.fullName = fullName;
        this.birthDay = birthDay;
        this.idNo = idNo;
        this.idIssueDate = idIssueDate;
        this.idIssuePlace = idIssuePlace;
        this.channelCreateDate = channelCreateDate;
        this.channelAddress = channelAddress;
        this.channelIsdn = channelIsdn;
        this.channelImsi = channelImsi;
    }
}
