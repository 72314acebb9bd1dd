/*
 * Represents one entry in an order's history, read from an "orderHistory" XML element and passed
 * between Android components as a Parcelable. Each getter returns "" for a null or empty field and
 * otherwise the text untrimmed. Each Format method puts that getter's value into a string resource
 * template. The Parcel constructor and writeToParcel use the same field order.
 */
package com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jalrolix.bss.viettelpos.vtc.R;

@Root(name = "orderHistory", strict = false)
public class OrderHistory implements Parcelable {

    @Element(name = "action", required = false)
    private String action;
    @Element(name = "createDate", required = false)
    private String createDate;
    @Element(name = "reason", required = false)
    private String reason;
    @Element(name = "user", required = false)
    private String user;

    public OrderHistory() {}

    public OrderHistory(String action, String createDate, String reason, String user) {
        this.action = action;
        this.createDate = createDate;
        this.reason = reason;
        this.user = user;
    }

    /**
     * Must read action, createDate, reason and user in the order writeToParcel writes them.
     * Changing one side alone would put each value in the wrong field.
     */
    protected OrderHistory(Parcel in) {
        action = in.readString();
        createDate = in.readString();
        reason = in.readString();
        user = in.readString();
    }

    public static final Creator<OrderHistory> CREATOR = new Creator<OrderHistory>() {
        @Override
        public OrderHistory createFromParcel(Parcel in) {
            return new OrderHistory(in);
        }

        @Override
        public OrderHistory[] newArray(int size) {
            return new OrderHistory[size];
        }
    };

    /**
     * Unlike the trimmed getters in DetailOrderItem, this returns the text as stored, keeping any
     * surrounding spaces.
     */
    public String getAction() {
        if(!TextUtils.isEmpty(this.action)){
            return this.action;
        }
        return "";
    }

    /**
     * A null context yields "" rather than a formatted string. Otherwise the qrcode_action_param
     * template is filled with getAction(), which is "" when the action is absent, so the template
     * text still appears.
     */
    public String getActionFormat(Context context) {
        if (context == null) {
            return "";
        }
        return String.format(context.getString(R.string.qrcode_action_param), getAction());
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCreateDate() {
        if(!TextUtils.isEmpty(this.createDate)){
            return this.createDate;
        }
        return "";
    }

    /**
     * Follows the same null-context rule. The date string is inserted exactly as received, with no
     * parsing or reformatting.
     */
    public String getCreateDateFormat(Context context) {
        if (context == null) {
            return "";
        }
        return String.format(context.getString(R.string.qrcode_date_param), getCreateDate());
    }


    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getReason() {
        if(!TextUtils.isEmpty(this.reason)){
            return this.reason;
        }
        return "";
    }

    public String getReasonFormat(Context context) {
        if (context == null) {
            return "";
        }
        return String.format(context.getString(R.string.qrcode_reason_param), getReason());
    }


    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getUser() {
        if(!TextUtils.isEmpty(this.user)){
            return this.user;
        }
        return "";
    }

    /**
     * Same pattern as the other Format methods: a null context gives "", and otherwise the user
     * value, possibly "", fills qrcode_user_param.
     */
    public String getUserFormat(Context context) {
        if (context == null) {
            return "";
        }
        return String.format(context.getString(R.string.qrcode_user_param), getUser());
    }

    public void setUser(String user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(createDate);
        dest.writeString(reason);
        dest.writeString(user);
    }
}
