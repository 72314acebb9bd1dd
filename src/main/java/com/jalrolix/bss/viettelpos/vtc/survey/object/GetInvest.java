/*
 * Holds a request id, a cable length kept as text, and a capacity and box type kept as boxed Long
 * values. Each field is a plain getter and setter pair with no checks, and stays null until it is
 * set.
 */
package com.jalrolix.bss.viettelpos.vtc.survey.object;

public class GetInvest {

    private String reqId;
    private String cableLenght;
    /**
     * Boxed Long rather than long, so an unset capacity reads back as null and unboxing it would
     * throw.
     */
    private Long capacity;
    private Long boxType;

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getCableLenght() {
        return cableLenght;
    }

    public void setCableLenght(String cableLenght) {
        this.cableLenght = cableLenght;
    }

    public Long getCapacity() {
        return capacity;
    }

    public void setCapacity(Long capacity) {
        this.capacity = capacity;
    }

    public Long getBoxType() {
        return boxType;
    }

    public void setBoxType(Long boxType) {
        this.boxType = boxType;
    }
}
