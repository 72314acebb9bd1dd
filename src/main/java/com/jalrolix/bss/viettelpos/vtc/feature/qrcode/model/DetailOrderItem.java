/*
 * Carries the full detail of one order: sixteen text fields read from an "order" XML element, plus
 * three lists of history entries and goods that are set separately. As a Parcelable it can be
 * passed between Android components, and the Parcel constructor and writeToParcel must handle the
 * fields in exactly the same order. The String getters turn null or empty values into "" and trim
 * the rest, except getStatusCode. isSC and isMC test the charge type, and the status checks
 * compare the status code with StatusOrderEnum codes.
 */
package com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * strict = false lets parsing ignore elements not declared here. Because every element is
 * optional, any absent one stays null.
 */
@Root(name = "order", strict = false)
public class DetailOrderItem implements Parcelable {

    @Element(name = "channelType", required = false)
    private String channelType;
    @Element(name = "createDate", required = false)
    private String createDate;
    @Element(name = "currency", required = false)
    private String currency;
    @Element(name = "customerName", required = false)
    private String customerName;
    @Element(name = "orderId", required = false)
    private String orderId;
    @Element(name = "paymentDate", required = false)
    private String paymentDate;
    @Element(name = "service", required = false)
    private String service;
    @Element(name = "shopCode", required = false)
    private String shopCode;
    @Element(name = "staffCode", required = false)
    private String staffCode;
    @Element(name = "status", required = false)
    private String status;
    @Element(name = "statusCode", required = false)
    private String statusCode;
    @Element(name = "totalAmount", required = false)
    private String totalAmount;
    @Element(name = "transactionId", required = false)
    private String transactionId;
    @Element(name = "transactionType", required = false)
    private String transactionType;
    @Element(name = "type", required = false)
    private String type;
    @Element(name = "typeCharge", required = false)
    private String typeCharge;
    private List<OrderHistory> orderHistoryList;
    private List<OrderListGoodSC> orderListGoodSCS;
    private List<OrderListGoodMC> orderListGoodMCS;

    public DetailOrderItem() { }

    /**
     * Reads values back in the sequence writeToParcel wrote them. paymentDate, transactionId,
     * typeCharge and statusCode come after type rather than in declaration order. Reordering
     * either side alone would shift every later value into the wrong field.
     */
    protected DetailOrderItem(Parcel in) {
        channelType = in.readString();
        createDate = in.readString();
        currency = in.readString();
        customerName = in.readString();
        orderId = in.readString();
        service = in.readString();
        shopCode = in.readString();
        staffCode = in.readString();
        status = in.readString();
        totalAmount = in.readString();
        transactionType = in.readString();
        type = in.readString();
        paymentDate = in.readString();
        transactionId = in.readString();
        typeCharge = in.readString();
        statusCode = in.readString();
        // A list written as null comes back as null from createTypedArrayList, so the three lists
        // keep their null-versus-empty state across the parcel.
        orderHistoryList = in.createTypedArrayList(OrderHistory.CREATOR);
        orderListGoodSCS = in.createTypedArrayList(OrderListGoodSC.CREATOR);
        orderListGoodMCS = in.createTypedArrayList(OrderListGoodMC.CREATOR);
    }

    /**
     * The Android framework uses this to rebuild single instances and arrays of this type from a
     * parcel.
     */
    public static final Creator<DetailOrderItem> CREATOR = new Creator<DetailOrderItem>() {
        @Override
        public DetailOrderItem createFromParcel(Parcel in) {
            return new DetailOrderItem(in);
        }

        @Override
        public DetailOrderItem[] newArray(int size) {
            return new DetailOrderItem[size];
        }
    };

    public String getChannelType() {
        if (!TextUtils.isEmpty(this.channelType)) {
            return this.channelType.trim();
        }
        return "";
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getCreateDate() {
        if (!TextUtils.isEmpty(this.createDate)) {
            return this.createDate.trim();
        }
        return "";
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCurrency() {
        if (!TextUtils.isEmpty(this.currency)) {
            return this.currency.trim();
        }
        return "";
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCustomerName() {
        if (!TextUtils.isEmpty(this.customerName)) {
            return this.customerName.trim();
        }
        return "";
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getOrderId() {
        if (!TextUtils.isEmpty(this.orderId)) {
            return this.orderId.trim();
        }
        return "";
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getService() {
        if (!TextUtils.isEmpty(this.service)) {
            return this.service.trim();
        }
        return "";
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getShopCode() {
        if (!TextUtils.isEmpty(this.shopCode)) {
            return this.shopCode.trim();
        }
        return "";
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getStaffCode() {
        if (!TextUtils.isEmpty(this.staffCode)) {
            return this.staffCode.trim();
        }
        return "";
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    public String getStatus() {
        if (!TextUtils.isEmpty(this.status)) {
            return this.status.trim();
        }
        return "";
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotalAmount() {
        if (!TextUtils.isEmpty(this.totalAmount)) {
            return this.totalAmount.trim();
        }
        return "";
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTransactionType() {
        if (!TextUtils.isEmpty(this.transactionType)) {
            return this.transactionType.trim();
        }
        return "";
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getType() {
        if (!TextUtils.isEmpty(this.type)) {
            return this.type.trim();
        }
        return "";
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPaymentDate() {
        if (!TextUtils.isEmpty(this.paymentDate)) {
            return this.paymentDate.trim();
        }
        return "";
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getTransactionId() {
        if (!TextUtils.isEmpty(this.transactionId)) {
            return this.transactionId.trim();
        }
        return "";
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTypeCharge() {
        if (!TextUtils.isEmpty(this.typeCharge)) {
            return this.typeCharge.trim();
        }
        return "";
    }

    /**
     * True only when the trimmed charge type equals "0"; " 0 " qualifies after trimming. A null or
     * empty value becomes "", which gives false here and in isMC.
     */
    public boolean isSC(){
        return "0".equalsIgnoreCase(getTypeCharge());
    }

    /**
     * True only for a trimmed charge type of "1". At most one of isSC and isMC can be true, and
     * both are false for any value other than "0" or "1".
     */
    public boolean isMC(){
        return "1".equalsIgnoreCase(getTypeCharge());
    }

    public void setTypeCharge(String typeCharge) {
        this.typeCharge = typeCharge;
    }

    /**
     * Returns the raw field without the empty-to-"" or trimming step the other getters apply, so
     * it can be null.
     */
    public String getStatusCode() {
        return statusCode;
    }

    /**
     * equalsIgnoreCase returns false for a null argument, so a missing status code makes this
     * check and the two below false instead of throwing. The comparison ignores case, but a code
     * with surrounding spaces does not match.
     */
    public boolean isStatusPending(){
        return StatusOrderEnum.Pending.code.equalsIgnoreCase(getStatusCode());
    }

    public boolean isStatusCancelled(){
        return StatusOrderEnum.Cancelled.code.equalsIgnoreCase(getStatusCode());
    }

    public boolean isStatusSuccess(){
        return StatusOrderEnum.Success.code.equalsIgnoreCase(getStatusCode());
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * The list getters return the stored reference. It is null unless a setter or a parcel
     * supplied a list.
     */
    public List<OrderHistory> getOrderHistoryList() {
        return orderHistoryList;
    }

    public void setOrderHistoryList(List<OrderHistory> orderHistoryList) {
        this.orderHistoryList = orderHistoryList;
    }

    public List<OrderListGoodSC> getOrderListGoodSCS() {
        return orderListGoodSCS;
    }

    public void setOrderListGoodSCS(List<OrderListGoodSC> orderListGoodSCS) {
        this.orderListGoodSCS = orderListGoodSCS;
    }

    public List<OrderListGoodMC> getOrderListGoodMCS() {
        return orderListGoodMCS;
    }

    public void setOrderListGoodMCS(List<OrderListGoodMC> orderListGoodMCS) {
        this.orderListGoodMCS = orderListGoodMCS;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel content holds no file descriptors.
        return 0;
    }

    /**
     * Writes the sixteen strings and then the three typed lists, in the order the Parcel
     * constructor reads them. Each list element is written through its own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelType);
        dest.writeString(createDate);
        dest.writeString(currency);
        dest.writeString(customerName);
        dest.writeString(orderId);
        dest.writeString(service);
        dest.writeString(shopCode);
        dest.writeString(staffCode);
        dest.writeString(status);
        dest.writeString(totalAmount);
        dest.writeString(transactionType);
        dest.writeString(type);
        dest.writeString(paymentDate);
        dest.writeString(transactionId);
        dest.writeString(typeCharge);
        dest.writeString(statusCode);
        dest.writeTypedList(orderHistoryList);
        dest.writeTypedList(orderListGoodSCS);
        dest.writeTypedList(orderListGoodMCS);
    }
}
