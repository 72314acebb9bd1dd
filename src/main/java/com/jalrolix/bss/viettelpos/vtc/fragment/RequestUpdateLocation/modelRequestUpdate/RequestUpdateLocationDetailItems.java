/*
 * Plain holder of five strings for one detail row: number, old value, new value, date and admin.
 * The constructor takes them in that order, and setters replace each field on its own. The
 * parameter is named aNew because new is a Java keyword. Nothing checks the values, so any field
 * may hold null.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate;

public class RequestUpdateLocationDetailItems {
    private String No;
    private String Old;
    private String New;
    private String Date;
    private String Admin;

    public String getNo() {
        return No;
    }

    public void setNo(String no) {
        No = no;
    }



    public String getOld() {
        return Old;
    }

    public void setOld(String old) {
        Old = old;
    }

    public String getNew() {
        return New;
    }

    public void setNew(String aNew) {
        New = aNew;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getAdmin() {
        return Admin;
    }

    public void setAdmin(String admin) {
        Admin = admin;
    }

    public RequestUpdateLocationDetailItems(String no, String old, String aNew, String date, String admin) {
        No = no;
        Old = old;
        New = aNew;
        Date = date;
        Admin = admin;
    }
}
