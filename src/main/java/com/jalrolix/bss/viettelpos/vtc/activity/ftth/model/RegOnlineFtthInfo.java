package com.jalrolix.bss.viettelpos.vtc.activity.ftth.model;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One online FTTH registration request, read from "regOnlineFtthInfo" elements. open is a UI flag (card expanded) and is not sent.
 */
@Root(name = "regOnlineFtthInfo", strict = false)
public class RegOnlineFtthInfo implements Serializable {

    @Element(name = "id", required = false)
    private String id = "";
    @Element(name = "customerName", required = false)
    private String customerName = "";
    @Element(name = "customerPhone", required = false)
    private String customerPhone = "";
    @Element(name = "customerMail", required = false)
    private String customerMail = "";
    @Element(name = "speed", required = false)
    private String speed = "";
    @Element(name = "province", required = false)
    private String province = "";
    @Element(name = "createDateStr", required = false)
    private String createDateStr = "";
    @Element(name = "code", required = false)
    private String code = "";
    @Element(name = "address", required = false)
    private String address = "";
    @Element(name = "statusDes", required = false)
    private String statusDes = "";
    @Element(name = "description", required = false)
    private String description = "";
    @Element(name = "reason", required = false)
    private String reason = "";
    @Element(name = "account", required = false)
    private String account = "";
    @Element(name = "packageDetail", required = false)
    private String packageDetail = "";
    @Element(name = "overtime", required = false)
    private String overtime = "";
    @Element(name = "showAssignProvince", required = false)
    private int showAssignProvince;
    @Element(name = "showAssignStaff", required = false)
    private int showAssignStaff;
    @Element(name = "showCancel", required = false)
    private int showCancel;
    @Element(name = "showConnect", required = false)
    private int showConnect;
    @Element(name = "showApprove", required = false)
    private int showApprove;
    @Element(name = "showReject", required = false)
    private int showReject;
    @Element(name = "open", required = false)
    private boolean open;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCustomerMail() {
        return customerMail;
    }

    public void setCustomerMail(String customerMail) {
        this.customerMail = customerMail;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCreateDateStr() {
        return createDateStr;
    }

    public void setCreateDateStr(String createDateStr) {
        this.createDateStr = createDateStr;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStatusDes() {
        return statusDes;
    }

    public void setStatusDes(String statusDes) {
        this.statusDes = statusDes;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPackageDetail() {
        return packageDetail;
    }

    public void setPackageDetail(String packageDetail) {
        this.packageDetail = packageDetail;
    }

    public String getOvertime() {
        return overtime;
    }

    public void setOvertime(String overtime) {
        this.overtime = overtime;
    }

    public int getShowAssignProvince() {
        return showAssignProvince;
    }

    public void setShowAssignProvince(int showAssignProvince) {
        this.showAssignProvince = showAssignProvince;
    }

    public int getShowAssignStaff() {
        return showAssignStaff;
    }

    public void setShowAssignStaff(int showAssignStaff) {
        this.showAssignStaff = showAssignStaff;
    }

    public int getShowCancel() {
        return showCancel;
    }

    public void setShowCancel(int showCancel) {
        this.showCancel = showCancel;
    }

    public int getShowConnect() {
        return showConnect;
    }

    public void setShowConnect(int showConnect) {
        this.showConnect = showConnect;
    }

    public int getShowApprove() {
        return showApprove;
    }

    public void setShowApprove(int showApprove) {
        this.showApprove = showApprove;
    }

    public int getShowReject() {
        return showReject;
    }

    public void setShowReject(int showReject) {
        this.showReject = showReject;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

}
