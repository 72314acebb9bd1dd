/*
 * A tree branch that can hold child nodes, leaves and its own col cells, so nested node elements
 * parse recursively. Title and value come from the first and second cell, as in Leaf.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.apSalary.model;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;

public class Node extends BaseLeafNode {
    @ElementList(entry = "node", inline = true, required = false)
    private ArrayList<Node> node;
    @ElementList(entry = "leaf", inline = true, required = false)
    private ArrayList<Leaf> leaf;
    @ElementList(entry = "col", inline = true, required = false)
    private ArrayList<Col> col;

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

    /**
     * Alias of getNode; both read the same field, and setSubNode likewise writes it.
     */
    public ArrayList<Node> getSubNode() {
        return node;
    }

    public void setSubNode(ArrayList<Node> subNode) {
        this.node = subNode;
    }


    public ArrayList<Col> getCol() {
        return col;
    }

    public void setCol(ArrayList<Col> col) {
        this.col = col;
    }

    /**
     * Any failure, such as a null col list or too few cells, is caught and gives an empty string.
     */
    public String getTitle() {
        try {
            return col.get(0).getValue();
        } catch (Exception ex) {
            return "";
        }

    }

    public String getValue() {
        try {
            return col.get(1).getValue();
        } catch (Exception ex) {
            return "";
        }

    }


}
