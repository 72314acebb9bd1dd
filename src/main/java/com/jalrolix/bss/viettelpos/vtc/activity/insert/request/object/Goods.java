package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "goods", strict = false)
public class Goods implements Serializable {

    @Element(name = "newSerial", required = false)
    private String newSerial;
    @Element(name = "serial", required = false)
    private String serial;
    @Element(name = "stockModelId", required = false)
    private String stockModelId;
    @Element(name = "stockModelName", required = false)
    private String stockModelName;
    @Element(name = "subStockModelRelId", required = false)
    private String subStockModelRelId;
    @Element(name = "position", required = false)
    private int position;

    public String getNewSerial() {
        return newSerial;
    }

    public void setNewSerial(String newSerial) {
        this.newSerial = newSerial;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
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

    public String getSubStockModelRelId() {
        return subStockModelRelId;
    }

    public void setSubStockModelRelId(String subStockModelRelId) {
        this.subStockModelRelId = subStockModelRelId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
