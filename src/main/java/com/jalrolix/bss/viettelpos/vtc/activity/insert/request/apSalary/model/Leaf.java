/*
 * A leaf entry whose col children hold its cells: the first cell's value is the title and the
 * second the value.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.apSalary.model;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;

public class Leaf extends BaseLeafNode {
    @ElementList(entry = "col", inline = true, required = false)
    private ArrayList<Col> col;

    public ArrayList<Col> getCol() {
        return col;
    }

    public void setCol(ArrayList<Col> col) {
        this.col = col;
    }

    /**
     * A null col list or fewer than two cells yields an empty string instead of an exception.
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
