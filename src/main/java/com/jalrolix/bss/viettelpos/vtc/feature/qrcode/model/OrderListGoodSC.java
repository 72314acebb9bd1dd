/*
 * Holds one goods entry with code, name and quantity, read from an "orderListGood" XML element. It
 * is Parcelable so DetailOrderItem can carry a list of these entries across components. Getters
 * return "" for null or empty values and the stored text otherwise.
 */
package com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * strict = false lets the "orderListGood" element also used by OrderListGoodMC be read here,
 * skipping the elements only that class declares.
 */
@Root(name = "orderListGood", strict = false)
public class OrderListGoodSC implements Parcelable {
    @Element(name = "goodCode", required = false)
    private String goodCode;
    @Element(name = "goodName", required = false)
    private String goodName;
    @Element(name = "quantity", required = false)
    private String quantity;

    public OrderListGoodSC() {}

    public OrderListGoodSC(String goodCode, String goodName, String quantity) {
        this.goodCode = goodCode;
        this.goodName = goodName;
        this.quantity = quantity;
    }

    /**
     * Reads goodCode, goodName and quantity in the order writeToParcel writes them; the two
     * methods must stay in step.
     */
    protected OrderListGoodSC(Parcel in) {
        goodCode = in.readString();
        goodName = in.readString();
        quantity = in.readString();
    }

    public static final Creator<OrderListGoodSC> CREATOR = new Creator<OrderListGoodSC>() {
        @Override
        public OrderListGoodSC createFromParcel(Parcel in) {
            return new OrderListGoodSC(in);
        }

        @Override
        public OrderListGoodSC[] newArray(int size) {
            return new OrderListGoodSC[size];
        }
    };

    public String getGoodCode() {
        if(!TextUtils.isEmpty(this.goodCode)){
            return this.goodCode;
        }
        return "";
    }

    public void setGoodCode(String goodCode) {
        this.goodCode = goodCode;
    }

    public String getGoodName() {
        if(!TextUtils.isEmpty(this.goodName)){
            return this.goodName;
        }
        return "";
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    /**
     * The quantity is text: "3" comes back as "3", and an absent quantity as "" rather than "0".
     */
    public String getQuantity() {
        if(!TextUtils.isEmpty(this.quantity)){
            return this.quantity;
        }
        return "";
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodCode);
        dest.writeString(goodName);
        dest.writeString(quantity);
    }
}
