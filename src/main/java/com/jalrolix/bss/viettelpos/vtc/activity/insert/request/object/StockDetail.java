/*
 * Leaf entry of the tree Simple XML reads for StockPriceObject, with money, multiplier, tbqd,
 * title and value. Each is an optional child element, so any of them may be null after parsing.
 * value is the only numeric field; the rest stay as text.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class StockDetail implements Serializable {
    @Element(name = "money", required = false)
    private String money;

    @Element(name = "multiplier", required = false)
    private String multiplier;

    @Element(name = "tbqd", required = false)
    private String tbqd;

    @Element(name = "title", required = false)
    private String title;

    /**
     * Boxed Double, so an absent element leaves null rather than 0.0; element text that Double
     * cannot parse fails the read.
     */
    @Element(name = "value", required = false)
    private Double value;

    @Override
    public String toString() {
        // money and title are wrapped in single quotes in the output and the other three are not;
        // null fields print as "null".
        return "StockDetail{" +
                "money='" + money + '\'' +
                ", multiplier=" + multiplier +
                ", tbqd=" + tbqd +
                ", title='" + title + '\'' +
                ", value=" + value +
                '}';
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMultiplier() {
        return multiplier;
    }

    public void setMultiplier(String multiplier) {
        this.multiplier = multiplier;
    }

    public String getTbqd() {
        return tbqd;
    }

    public void setTbqd(String tbqd) {
        this.tbqd = tbqd;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }
}
