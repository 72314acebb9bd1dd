package com.jalrolix.bss.viettelpos.vtc.updateService.model;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "lstStaffOfBranch", strict = false)
public class StaffModel implements Serializable {

    @Element(name = "staffCode", required = false)
    private String staffCode = "";
    @Element(name = "name", required = false)
    private String name = "";
    @Element(name = "shopId", required = false)
    private String shopId = "";
    @Element(name = "channelTypeId", required = false)
    private String channelTypeId = "";

    public String getStaffCode() {
        return staffCode;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getChannelTypeId() {
        return channelTypeId;
    }

    public void setChannelTypeId(String channelTypeId) {
        this.channelTypeId = channelTypeId;
    }

    @Override
    public String toString() {
        return name;
    }

}
