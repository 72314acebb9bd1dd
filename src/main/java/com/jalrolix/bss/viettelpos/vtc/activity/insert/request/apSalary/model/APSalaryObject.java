/*
 * Maps the root salary XML element with Simple XML, gathering its direct node and leaf children
 * into two lists. Both are optional, so a list stays null when the element has no such children.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.apSalary.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "salary")
public class APSalaryObject implements Serializable {

    @ElementList(entry = "node", inline = true, required = false)
    private ArrayList<Node> node;
    @ElementList(entry = "leaf", inline = true, required = false)
    private ArrayList<Leaf> leaf;

    public ArrayList<Node> getNode() {
        return node;
    }

    public void setNode(ArrayList<Node> node) {
        this.node = node;
    }

    public ArrayList<Leaf> getLeaf() {
        return leaf;
    }

    public void setLeaf(ArrayList<Leaf> leaf) {
        this.leaf = leaf;
    }
}
