package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The staff member's shop in the login reply.
 */
@Root(name = "shop", strict = false)
public class Shop implements Serializable {

    @Element(name = "shopCode", required = false)
    private String shopCode;
    @Element(name = "name", required = false)
    private String name;
    @Element(name = "channelTypeId", required = false)
    private String channelTypeId;
    @Element(name = "province", required = false)
    private String province;
    @Element(name = "provinceCode", required = false)
    private String provinceCode;
    @Element(name = "shopType", required = false)
    private String shopType;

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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

}
