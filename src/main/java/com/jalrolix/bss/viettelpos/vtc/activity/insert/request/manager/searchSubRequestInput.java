/*
 * Mutable holder for the search criteria that the input fragment puts into a Bundle for the result
 * fragment. Every field is a string that starts empty, including the page number and page size.
 * writeToParcel and createFromParcel must handle the fields in the same order, or values land in
 * the wrong fields.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.manager;

import android.os.Parcel;
import android.os.Parcelable;

public class searchSubRequestInput implements Parcelable {

	/**
	 * Fields default to "", but the setters store whatever they are given, including null.
	 */
	private String account = "";
	private String custName = "";
	private String fromDate = "";
	private String idNo = "";
	/**
	 * Page number and page size are numbers kept as text, for example "0" and "20".
	 */
	private String pageNo = "";
	private String pageSize = "";
	private String reqStatus = "";
	private String serviceAlias = "";
	private String staffCode = "";
	private String toDate = "";

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getReqStatus() {
		return reqStatus;
	}

	public void setReqStatus(String reqStatus) {
		this.reqStatus = reqStatus;
	}

	public String getServiceAlias() {
		return serviceAlias;
	}

	public void setServiceAlias(String serviceAlias) {
		this.serviceAlias = serviceAlias;
	}

	public String getStaffCode() {
		return staffCode;
	}

	public void setStaffCode(String staffCode) {
		this.staffCode = staffCode;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in declaration order; writeString also accepts null.
		dest.writeString(account);
		dest.writeString(custName);
		dest.writeString(fromDate);
		dest.writeString(idNo);
		dest.writeString(pageNo);
		dest.writeString(pageSize);
		dest.writeString(reqStatus);
		dest.writeString(serviceAlias);
		dest.writeString(staffCode);
		dest.writeString(toDate);
	}

	/**
	 * Android looks up this static field by the name CREATOR when reading the object back from a
	 * Bundle.
	 */
	public static final Parcelable.Creator<searchSubRequestInput> CREATOR = new Parcelable.Creator<searchSubRequestInput>() {
		@Override
		public searchSubRequestInput createFromParcel(Parcel in) {
			// Fields are read in the same order they were written; a null written comes back as
			// null, not as "".
			searchSubRequestInput obj = new searchSubRequestInput();
			obj.account = in.readString();
			obj.custName = in.readString();
			obj.fromDate = in.readString();
			obj.idNo = in.readString();
			obj.pageNo = in.readString();
			obj.pageSize = in.readString();
			obj.reqStatus = in.readString();
			obj.serviceAlias = in.readString();
			obj.staffCode = in.readString();
			obj.toDate = in.readString();
			return obj;
		}

		@Override
		public searchSubRequestInput[] newArray(int size) {
			// Used by Android when it needs a typed array of this class from a parcel.
			return new searchSubRequestInput[size];
		}
	};
}
