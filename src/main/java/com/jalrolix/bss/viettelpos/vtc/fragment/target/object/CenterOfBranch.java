package com.jalrolix.bss.viettelpos.vtc.fragment.target.object;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "listCenter", strict = false)
public class CenterOfBranch {
    @Element(name = "shopCode", required = false)
    private String shopCode = "";

    public CenterOfBranch() {
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

}
