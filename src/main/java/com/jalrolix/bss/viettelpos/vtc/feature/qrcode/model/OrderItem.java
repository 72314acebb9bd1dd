/*
 * Represents one row of an order list read from an "orders" XML element. Each getter returns ""
 * for a null or empty field and the stored text otherwise. Every field except status and
 * colorOrder has a Format method that puts the value into its own string resource template,
 * returning "" when the context is null. getColorOrder supplies a fixed default when no color was
 * sent, and isStatusPending compares the status with a StatusOrderEnum code.
 */
package com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import android.content.Context;
import android.text.TextUtils;

import com.jalrolix.bss.viettelpos.vtc.R;

/**
 * strict = false ignores undeclared elements. Each optional field stays null when its element is
 * missing, and the getters then turn it into "" or the default color.
 */
@Root(name = "orders", strict = false)
public class OrderItem {
    @Element(name = "orderId", required = false)
    private String orderId;
    @Element(name = "transactionType", required = false)
    private String transactionType;
    @Element(name = "customerName", required = false)
    private String customerName;
    @Element(name = "totalAmount", required = false)
    private String totalAmount;
    @Element(name = "status", required = false)
    private String status;
    @Element(name = "statusStr", required = false)
    private String statusStr;
    @Element(name = "staffCode", required = false)
    private String staffCode;
    @Element(name = "createDate", required = false)
    private String createDate;
    @Element(name = "colorOrder", required = false)
    private String colorOrder;

    public OrderItem() {}

    /**
     * Takes the nine values in field order and stores them unchanged. Empty-to-"" handling happens
     * only in the getters.
     */
    public OrderItem(String orderId, String transactionType, String customerName, String totalAmount, String status, String statusStr, String staffCode, String createDate, String colorOrder) {
        this.orderId = orderId;
        this.transactionType = transactionType;
        this.customerName = customerName;
        this.totalAmount = totalAmount;
        this.status = status;
        this.statusStr = statusStr;
        this.staffCode = staffCode;
        this.createDate = createDate;
        this.colorOrder = colorOrder;
    }

    public String getOrderId() {
        if(!TextUtils.isEmpty(this.orderId)){
            return this.orderId;
        }
        return "";
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * With a context, the qrcode_order_code_param template receives getOrderId(), so an order
     * without an id still yields the template with an empty value. Without a context, the result
     * is "".
     */
    public String getOrderIdFormat(Context context) {
        if (context == null) {
            return "";
        }
        return String.format(context.getString(R.string.qrcode_order_code_param), getOrderId());
    }


    public String getTransactionType() {
        if(!TextUtils.isEmpty(this.transactionType)){
            return this.transactionType;
        }
        return "";
    }

    public String getTransactionTypeFormat(Context context) {
        if (context == null) {
            return "";
        }
        return String.format(context.getString(R.string.qrcode_transaction_type_param), getTransactionType());
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getCustomerName() {
        if(!TextUtils.isEmpty(this.customerName)){
            return this.customerName;
        }
        return "";
    }

    public String getCustomerNameFormat(Context context) {
        if (context == null) {
            return "";
        }
        return String.format(context.getString(R.string.qrcode_customer_name_param), getCustomerName());
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getTotalAmount() {
        if(!TextUtils.isEmpty(this.totalAmount)){
            return this.totalAmount;
        }
        return "";
    }

    /**
     * The amount is inserted as the raw string, with no number or currency formatting applied
     * here.
     */
    public String getTotalAmountFormat(Context context) {
        if (context == null) {
            return "";
        }
        return String.format(context.getString(R.string.qrcode_total_amount_param), getTotalAmount());
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getStatus() {
        if(!TextUtils.isEmpty(this.status)){
            return this.status;
        }
        return "";
    }

    /**
     * getStatus never returns null, so a missing status gives false. The match ignores case but
     * not surrounding spaces, since this getter does not trim.
     */
    public boolean isStatusPending(){
        return StatusOrderEnum.Pending.code.equalsIgnoreCase(getStatus());
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusStr() {
        if(!TextUtils.isEmpty(this.statusStr)){
            return this.statusStr;
        }
        return "";
    }

    /**
     * Formats the statusStr text rather than the status code that isStatusPending checks.
     */
    public String getStatusStrFormat(Context context) {
        if (context == null) {
            return "";
        }
        return String.format(context.getString(R.string.qrcode_status_param), getStatusStr());
    }


    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getStaffCode() {
        if(!TextUtils.isEmpty(this.staffCode)){
            return this.staffCode;
        }
        return "";
    }

    public String getStaffCodeFormat(Context context) {
        if (context == null) {
            return "";
        }
        return String.format(context.getString(R.string.qrcode_staff_code_param), getStaffCode());
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    public String getCreateDate() {
        if(!TextUtils.isEmpty(this.createDate)){
            return this.createDate;
        }
        return "";
    }

    public String getCreateDateFormat(Context context) {
        if (context == null) {
            return "";
        }
        return String.format(context.getString(R.string.qrcode_create_date_param), getCreateDate());
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Returns colorOrder when it has text and a fixed default otherwise, so callers always get a
     * non-empty value.
     */
    public String getColorOrder() {
        if(!TextUtils.isEmpty(this.colorOrder)){
            return this.colorOrder;
        }
        return "#848484";
    }

    public void setColorOrder(String colorOrder) {
        this.colorOrder = colorOrder;
    }
}
