package com.jalrolix.bss.viettelpos.vtc.survey;

import java.io.Serializable;

/**
 * An entry of a choice list: id, code and the name shown.
 */
public class SpinnerObject implements Serializable {

    private String objId;
    private String objCode;
    private String objName;

    public SpinnerObject() {
    }

    public SpinnerObject(String objCode, String objName) {
        this.objCode = objCode;
        this.objName = objName;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public String getObjCode() {
        return objCode;
    }

    public void setObjCode(String objCode) {
        this.objCode = objCode;
    }

    public String getObjName() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    @Override
    public String toString() {
        return objName;
    }

}
