/*
 * Plain data object for one sale transaction as shown in lists. It holds identity, type and
 * status, customer and staff, invoice and contract numbers, the goods sold, money amounts and a
 * checked flag for selection. Every value, including dates and amounts, is kept as the string it
 * was given, with no parsing, checking or arithmetic, so callers must convert and format them.
 */
package com.jalrolix.bss.pos.sale.object;

import java.util.List;

public class SaleTrans {

	private String contractNo;
	private String invoiceNumber;
	private String isdn;
	/**
	 * Kept in whatever text form the source supplies; nothing here parses, compares or sorts it.
	 */
	private String saleTransDate;
	private String saleTransId;
	private String saleTransType;
	private String saleTransTypeName;
	private String saleTransStatus;
	private String staffCode;
	private String staffName;
	/**
	 * Stays null until setLstGoods is called, because no constructor creates a list.
	 */
	private List<Good> lstGoods;
	/**
	 * Starts false in every constructor and changes only through setChecked.
	 */
	private boolean isChecked = false;
	private String	saleTransCode;
	private String saleTransName;
	private String custName;
	/**
	 * The four amount fields are text, so any arithmetic on them, such as adding a discount or
	 * tax, needs parsing by the caller first.
	 */
	private String amountNotTax;
	private String tax;
	private String amountTax;
	private String discount;
	private String serviceName;




	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	/**
	 * An ordinary field like the others: it defaults to null and no constructor sets it.
	 */
	private String serviceId;

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	/**
	 * Leaves every reference field null and isChecked false; values are filled in through setters.
	 */
	public SaleTrans() {
	}

	/**
	 * Short form that sets only the code and the name; all other fields stay null.
	 */
	public SaleTrans(String saleTransCode, String saleTransName) {
		this.saleTransCode = saleTransCode;
		this.saleTransName = saleTransName;
	}

	/**
	 * Summary form taking the code, the customer name and the four amount strings in that order;
	 * type, status, staff, goods, dates and the name stay null.
	 */
	public SaleTrans(String saleTransCode, String custName, String amountNotTax, String tax, String amountTax, String discount) {
		this.saleTransCode = saleTransCode;
		this.custName = custName;
		this.amountNotTax = amountNotTax;
		this.tax = tax;
		this.amountTax = amountTax;
		this.discount = discount;
	}

	public String getSaleTransTypeName() {
		return saleTransTypeName;
	}

	public void setSaleTransTypeName(String saleTransTypeName) {
		this.saleTransTypeName = saleTransTypeName;
	}

	public String getSaleTransStatus() {
		return saleTransStatus;
	}

	public void setSaleTransStatus(String saleTransStatus) {
		this.saleTransStatus = saleTransStatus;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public String getIsdn() {
		return isdn;
	}

	public void setIsdn(String isdn) {
		this.isdn = isdn;
	}

	public String getContractNo() {
		return contractNo;
	}

	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}

	public String getStaffCode() {
		return staffCode;
	}

	public void setStaffCode(String staffCode) {
		this.staffCode = staffCode;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getSaleTransType() {
		return saleTransType;
	}

	public void setSaleTransType(String saleTransType) {
		this.saleTransType = saleTransType;
	}

	public List<Good> getLstGoods() {
		return lstGoods;
	}

	public void setLstGoods(List<Good> lstGoods) {
		this.lstGoods = lstGoods;
	}

	/**
	 * Named in the isX bean style, so bean-based tools see a boolean property called checked.
	 */
	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * The flag is not linked to any other field; selecting a transaction changes nothing else.
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getSaleTransId() {
		return saleTransId;
	}

	public void setSaleTransId(String saleTransId) {
		this.saleTransId = saleTransId;
	}

	public String getSaleTransDate() {
		return saleTransDate;
	}

	public void setSaleTransDate(String saleTransDate) {
		this.saleTransDate = saleTransDate;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getAmountNotTax() {
		return amountNotTax;
	}

	public void setAmountNotTax(String amountNotTax) {
		this.amountNotTax = amountNotTax;
	}

	public String getTax() {
		return tax;
	}

	public void setTax(String tax) {
		this.tax = tax;
	}

	public String getAmountTax() {
		return amountTax;
	}

	public void setAmountTax(String amountTax) {
		this.amountTax = amountTax;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getSaleTransName() {
		return saleTransName;
	}

	public void setSaleTransName(String saleTransName) {
		this.saleTransName = saleTransName;
	}

	public String getSaleTransCode() {
		return saleTransCode;
	}

	public void setSaleTransCode(String saleTransCode) {
		this.saleTransCode = saleTransCode;
	}
}
