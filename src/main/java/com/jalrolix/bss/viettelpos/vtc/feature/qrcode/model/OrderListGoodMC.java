/*
 * Holds one goods entry of the kind DetailOrderItem keeps in its MC list, read from an
 * "orderListGood" XML element. The entry has another service, an FTTH package, an FTTH quantity
 * and a TV360 quantity, all kept as text. Getters return "" for null or empty values and the text
 * untrimmed otherwise. As a Parcelable it lets DetailOrderItem write and read lists of it.
 */
package com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Shares the root name "orderListGood" with OrderListGoodSC. The class chosen for parsing decides
 * which child elements are read, and with strict = false the elements only the other class
 * declares are ignored.
 */
@Root(name = "orderListGood", strict = false)
public class OrderListGoodMC implements Parcelable {
    @Element(name = "otherService", required = false)
    private String otherService;
    @Element(name = "packageFTTH", required = false)
    private String packageFTTH;
    @Element(name = "quantityFTTH", required = false)
    private String quantityFTTH;
    @Element(name = "quantityTV360", required = false)
    private String quantityTV360;

    public OrderListGoodMC() { }

    public OrderListGoodMC(String otherService, String packageFTTH, String quantityFTTH, String quantityTV360) {
        this.otherService = otherService;
        this.packageFTTH = packageFTTH;
        this.quantityFTTH = quantityFTTH;
        this.quantityTV360 = quantityTV360;
    }

    /**
     * Reads the four strings in the order writeToParcel writes them. Changing one method without
     * the other mixes up the service and quantity fields.
     */
    protected OrderListGoodMC(Parcel in) {
        otherService = in.readString();
        packageFTTH = in.readString();
        quantityFTTH = in.readString();
        quantityTV360 = in.readString();
    }

    public static final Creator<OrderListGoodMC> CREATOR = new Creator<OrderListGoodMC>() {
        @Override
        public OrderListGoodMC createFromParcel(Parcel in) {
            return new OrderListGoodMC(in);
        }

        @Override
        public OrderListGoodMC[] newArray(int size) {
            return new OrderListGoodMC[size];
        }
    };

    public String getOtherService() {
        if (!TextUtils.isEmpty(this.otherService)) {
            return this.otherService;
        }
        return "";
    }

    public void setOtherService(String otherService) {
        this.otherService = otherService;
    }

    public String getPackageFTTH() {
        if (!TextUtils.isEmpty(this.packageFTTH)) {
            return this.packageFTTH;
        }
        return "";
    }

    public void setPackageFTTH(String packageFTTH) {
        this.packageFTTH = packageFTTH;
    }

    /**
     * Quantities stay strings, so "2" is returned as text and any numeric parsing is up to the
     * caller. A missing quantity gives "", not "0".
     */
    public String getQuantityFTTH() {
        if (!TextUtils.isEmpty(this.quantityFTTH)) {
            return this.quantityFTTH;
        }
        return "";
    }

    public void setQuantityFTTH(String quantityFTTH) {
        this.quantityFTTH = quantityFTTH;
    }

    public String getQuantityTV360() {
        if (!TextUtils.isEmpty(this.quantityTV360)) {
            return quantityTV360;
        }
        return "";
    }

    public void setQuantityTV360(String quantityTV360) {
        this.quantityTV360 = quantityTV360;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(otherService);
        dest.writeString(packageFTTH);
        dest.writeString(quantityFTTH);
        dest.writeString(quantityTV360);
    }

    /**
     * 0 means no file descriptors are included in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
