/*
 * Holds one Return record together with a manager phone, a subscriber length and a code, all three
 * kept as strings, behind plain getters and setters.
 */
package com.jalrolix.bss.viettelpos.vtc.survey;

import com.jalrolix.bss.viettelpos.vtc.survey.mkc.res.Return;

public class MKCInforObject {
    private Return mkcInfor;
    private String managerPhone;
    private String subscriberLength;
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Return getMkcInfor() {
        return mkcInfor;
    }

    public void setMkcInfor(Return mkcInfor) {
        this.mkcInfor = mkcInfor;
    }

    public String getManagerPhone() {
        return managerPhone;
    }

    public void setManagerPhone(String managerPhone) {
        this.managerPhone = managerPhone;
    }

    public String getSubscriberLength() {
        return subscriberLength;
    }

    public void setSubscriberLength(String subscriberLength) {
        this.subscriberLength = subscriberLength;
    }

    @Override
    public String toString() {
        // Builds a debug string in which the three string fields are single-quoted and mkcInfor
        // appears through its own toString, or as null when unset.
        return "MKCInforObject{" +
                "mkcInfor=" + mkcInfor +
                ", managerPhone='" + managerPhone + '\'' +
                ", subscriberLength='" + subscriberLength + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
