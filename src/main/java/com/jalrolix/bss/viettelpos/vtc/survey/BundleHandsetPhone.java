package com.jalrolix.bss.viettelpos.vtc.survey;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "lstStockType", strict = false)
public class BundleHandsetPhone implements Serializable {

    @Element(name = "stockModelId", required = false)
    private String stockModelId = "";
    @Element(name = "stockModelName", required = false)
    private String stockModelName = "";

    public String getStockModelId() {
        return stockModelId;
    }

    public void setStockModelId(String stockModelId) {
        this.stockModelId = stockModelId;
    }

    public String getStockModelName() {
        return stockModelName;
    }

    public void setStockModelName(String stockModelName) {
        this.stockModelName = stockModelName;
    }

}
