package com.jalrolix.bss.viettelpos.vtc.updateService.model;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "lstBranch", strict = false)
public class BranchModel implements Serializable {

    @Element(name = "shopId", required = false)
    private String shopId = "";
    @Element(name = "shopCode", required = false)
    private String shopCode = "";
    @Element(name = "name", required = false)
    private String name = "";
    @Element(name = "channelTypeId", required = false)
    private String channelTypeId = "";

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
