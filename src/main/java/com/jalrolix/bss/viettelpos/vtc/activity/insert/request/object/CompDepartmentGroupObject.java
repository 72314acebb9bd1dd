package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "compDepartmentGroupObject", strict = false)
public class CompDepartmentGroupObject implements Serializable {

    @Element(name = "code", required = false)
    private String code;
    @Element(name = "depId", required = false)
    private String depId;
    @Element(name = "name", required = false)
    private String name;
    @Element(name = "staffCode", required = false)
    private String staffCode;
    @Element(name = "staffName", required = false)
    private String staffName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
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

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

}
