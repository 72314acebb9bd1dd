package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "item", strict = false)
public class Item implements Serializable {

    @Element(name = "fromIndex", required = false)
    private String fromIndex;
    @Element(name = "isCableIndex", required = false)
    private String isCableIndex;
    @Element(name = "max", required = false)
    private String max;
    @Element(name = "quantity", required = false)
    private String quantity;
    @Element(name = "stockModelId", required = false)
    private String stockModelId;
    @Element(name = "stockModelName", required = false)
    private String stockModelName;
    @Element(name = "toIndex", required = false)
    private String toIndex;

    public String getFromIndex() {
        return fromIndex;
    }

    public void setFromIndex(String fromIndex) {
        this.fromIndex = fromIndex;
    }

    public String getIsCableIndex() {
        return isCableIndex;
    }

    public void setIsCableIndex(String isCableIndex) {
        this.isCableIndex = isCableIndex;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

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

    public String getToIndex() {
        return toIndex;
    }

    public void setToIndex(String toIndex) {
        this.toIndex = toIndex;
    }

}
