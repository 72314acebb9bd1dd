/*
 * Plain data holder for a title and three task counts that Simple XML binds from an element,
 * ignoring unknown children. The field initialisers make an absent element read as "" or 0 rather
 * than null.
 */
package com.jalrolix.bss.viettelpos.vtc.fixbroadband;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class FixBroadbandObject {
    @Element(name = "title", required = false)
    private String title="";
    @Element(name = "newTask", required = false)
    private int newTask = 0;
    @Element(name = "complainTask", required = false)
    private int complainTask = 0;
    /**
     * total is stored exactly as parsed; nothing here derives it from newTask and complainTask or
     * checks that it agrees with them.
     */
    @Element(name = "total", required = false)
    private int total = 0;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNewTask() {
        return newTask;
    }

    public void setNewTask(int newTask) {
        this.newTask = newTask;
    }

    public int getComplainTask() {
        return complainTask;
    }

    public void setComplainTask(int complainTask) {
        this.complainTask = complainTask;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
