package com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.model;

import java.io.Serializable;

/**
 * A drawer item: the id displayView switches on, its title, icon and counter text.
 */
public class NavDrawerItem implements Serializable {

    private int id;
    private String title;
    private int icon;
    private String count;

    public NavDrawerItem() {
    }

    public NavDrawerItem(int id, String title, int icon, String count) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}
