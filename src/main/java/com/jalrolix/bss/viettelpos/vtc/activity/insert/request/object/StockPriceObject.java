/*
 * Recursive tree node that Simple XML reads from a "salary" root. Each node carries its own money,
 * title, multiplier, tbqd and integer value. It also holds inline lists of StockDetail leaves and
 * of child StockPriceObject nodes. Leaves end a branch, while child nodes repeat the same shape,
 * so the tree is as deep as the XML. The root name applies only to the top element; nested nodes
 * are matched by the list entry name "node".
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "salary")
public class StockPriceObject implements Serializable {
    @Element(name = "money", required = false)
    private String money;

    @Element(name = "multiplier", required = false)
    private String multiplier;

    @Element(name = "tbqd", required = false)
    private String tbqd;

    @Element(name = "title", required = false)
    private String title;

    /**
     * Integer here, unlike the Double in StockDetail, so fractional text such as "1.5" will not
     * parse into this field.
     */
    @Element(name = "value", required = false)
    private Integer value;

    /**
     * inline = true means leaf elements sit directly inside this element with no wrapping list
     * element; with required = false, a node that has no leaves keeps a null list, not an empty
     * one.
     */
    @ElementList(required = false, inline = true, entry = "leaf")
    private ArrayList<StockDetail> leaf;

    /**
     * Entries reuse this class, so parsing recurses into each child node; the entry names "leaf"
     * and "node" are what separate the two lists.
     */
    @ElementList(required = false, inline = true, entry = "node")
    private ArrayList<StockPriceObject> node;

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

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public ArrayList<StockPriceObject> getNode() {
        return node;
    }

    public void setNode(ArrayList<StockPriceObject> node) {
        this.node = node;
    }

    public ArrayList<StockDetail> getLeaf() {
        return leaf;
    }

    public void setLeaf(ArrayList<StockDetail> leaf) {
        this.leaf = leaf;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Printing a node prints every leaf and child node below it through the lists' own toString,
     * so output grows with the whole subtree.
     */
    @Override
    public String toString() {
        return "StockPriceObject{" +
                "money='" + money + '\'' +
                ", title='" + title + '\'' +
                ", multiplier=" + multiplier +
                ", tbqd=" + tbqd +
                ", value=" + value +
                ", leaf=" + leaf +
                ", node=" + node +
                '}';
    }
}
