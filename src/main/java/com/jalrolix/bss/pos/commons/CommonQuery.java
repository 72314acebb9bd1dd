/*
 * Wraps SaleDBAdapter lookups for channel types, channels and staff, opening the adapter before
 * each query and closing it afterwards. Every method except getlstChannelType catches exceptions,
 * prints them and returns null, so callers must treat null as a failed read. Only getAllStaff
 * closes in a finally block; elsewhere close runs only when the query returns normally.
 */
package com.jalrolix.bss.pos.commons;

import com.jalrolix.bss.pos.sale.localdb.SaleDBAdapter;
import com.jalrolix.bss.pos.sale.object.SaleChannel;
import com.jalrolix.bss.pos.sale.object.SaleChannelType;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Staff;

import java.util.ArrayList;
import java.util.List;

public class CommonQuery {

    /**
     * Supplied by the caller and opened and closed by each method; this class never creates its
     * own adapter.
     */
    SaleDBAdapter database;

    public CommonQuery(SaleDBAdapter database) {
        this.database = database;
    }


    public List<SaleChannelType> getLstChannelGroup() {
        List<SaleChannelType> lstChannelType = null;
        try {
            // close sits inside the try, so if getChannelGroup throws, null is returned without
            // reaching it; the same pattern repeats in the methods below.
            this.database.open();
            lstChannelType = this.database.getChannelGroup();
            this.database.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return lstChannelType;
    }

    public List<SaleChannelType> getLstChannelType(String channelGroup) {
        List<SaleChannelType> lstChannelType = null;
        try {
            this.database.open();
            lstChannelType = this.database.getLstChannelType(channelGroup);
            this.database.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return lstChannelType;
    }

    public List<SaleChannelType> getLstChannelType1(String channelGroup) {
        List<SaleChannelType> lstChannelType = null;
        try {
            this.database.open();
            lstChannelType = this.database.getLstChannelType1(channelGroup);
            this.database.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return lstChannelType;
    }

    /**
     * Unlike the other lookups, exceptions here propagate to the caller, and close is skipped if
     * the query throws.
     */
    public List<SaleChannelType> getlstChannelType(String[] types) throws Exception {
        List<SaleChannelType> lstChannelType = null;

        this.database.open();
        lstChannelType = this.database.getChannelType(types);
        this.database.close();

        return lstChannelType;
    }

    public List<SaleChannel> getChannelType10(String channelGroup) {
        List<SaleChannel> lstChannelType = null;
        try {
            this.database.open();
            lstChannelType = this.database.getChannelType10(channelGroup);
            this.database.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return lstChannelType;
    }

    public List<SaleChannel> getChannelType80043(String channelGroup) {
        List<SaleChannel> lstChannel = null;
        try {
            this.database.open();
            lstChannel = this.database.getChannelType80043(channelGroup);
            this.database.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return lstChannel;
    }

    public List<SaleChannel> getChannelByType(String type, String channelGroup) {
        List<SaleChannel> lstChannel = null;
        try {
            this.database.open();
            lstChannel = this.database.getChannelByType(type, channelGroup);
            this.database.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return lstChannel;
    }

    public  List<SaleChannel> getAllChannel(String type, String channelGroup){
        List<SaleChannel> lstChannel = null;
        try{
            this.database.open();
            lstChannel = this.database.getAllChannelType(type,channelGroup);
            this.database.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return lstChannel;
    }

    /**
     * Passes the three filters straight to the adapter; how empty or null filters match is decided
     * there.
     */
    public List<SaleChannel> searchChannel(String code, String adress, String type){
        List<SaleChannel> list = null;
        try{
            this.database.open();
            list = this.database.searchChannel(code, adress,type);
            this.database.close();
        } catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
        return list;
    }




    /**
     * Returns an empty list when the adapter yields null, but returns null when open or the query
     * throws, since listStaff is still null then. close is attempted in every case, and its own
     * failure is only logged.
     */
    public List<Staff> getAllStaff() {
        List<Staff> listStaff = null;
        try{
            database.open();
            listStaff = database.getAllStaff();
            if(listStaff == null){
                listStaff = new ArrayList<Staff>();
            }
        } catch (Exception ex){
            ex.printStackTrace();
        } finally {
            try {
                database.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return listStaff;
    }
}
