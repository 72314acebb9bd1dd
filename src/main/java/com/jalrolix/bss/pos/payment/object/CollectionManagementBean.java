/*
 * Carries one contract row of collection-management data as plain strings, plus a boolean check
 * flag: contract, staff, customer, service, address, cycle, area and group fields. It extends
 * CommonObjectBase and adds no behaviour beyond field access. Nothing here validates or converts
 * the string values, so callers parse cycles, ids and flags themselves.
 */
package com.jalrolix.bss.pos.payment.object;

import com.jalrolix.bss.pos.commons.CommonObjectBase;

public class CollectionManagementBean extends CommonObjectBase {

	private static final long serialVersionUID = 1L;

	private String contractId;
	private String staffId;
	private String custName;
	private String isdn;
	private String serviceName;
	private String serviceCode;
	private String address;
	private String billCycleFrom;
	private String appliedCycle;
	private String payAreaCode;

	/**
	 * Kept as text like the other fields; no method here reads or interprets its value.
	 */
	private String isCloseCycle;
	private String vmId;
	/**
	 * oldStaffId sits beside staffId with no link between them, so changing one never updates the
	 * other.
	 */
	private String oldStaffId;
	private String groupId;
	private String contractFormMngtGroup;
	private String mngtStaffCode;
	/**
	 * isCheck is the only field the constructor does not set, so a bean built either way starts
	 * with it false until setCheck runs.
	 */
	private boolean isCheck;

	
    /**
        Constructors
        */
    public CollectionManagementBean() {

    }

	/**
	 * Copies the sixteen arguments in order into the matching fields, nulls included. All of them
	 * are Strings, so two swapped arguments at a call site still compile and land in the wrong
	 * fields.
	 */
	public CollectionManagementBean(String contractId, String staffId, String custName, String isdn, String serviceName,
			String serviceCode, String address, String billCycleFrom, String appliedCycle, String payAreaCode,
			String isCloseCycle, String vmId, String oldStaffId, String groupId, String contractFormMngtGroup,
			String mngtStaffCode) {
		this.contractId = contractId;
		this.staffId = staffId;
		this.custName = custName;
		this.isdn = isdn;
		this.serviceName = serviceName;
		this.serviceCode = serviceCode;
		this.address = address;
		this.billCycleFrom = billCycleFrom;
		this.appliedCycle = appliedCycle;
		this.payAreaCode = payAreaCode;
		this.isCloseCycle = isCloseCycle;
		this.vmId = vmId;
		this.oldStaffId = oldStaffId;
		this.groupId = groupId;
		this.contractFormMngtGroup = contractFormMngtGroup;
		this.mngtStaffCode = mngtStaffCode;
	}

	public String getContractId() {
		return contractId;
	}

	public void setContractId(String contractId) {
		this.contractId = contractId;
	}

	public String getStaffId() {
		return staffId;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getIsdn() {
		return isdn;
	}

	public void setIsdn(String isdn) {
		this.isdn = isdn;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBillCycleFrom() {
		return billCycleFrom;
	}

	public void setBillCycleFrom(String billCycleFrom) {
		this.billCycleFrom = billCycleFrom;
	}

	public String getAppliedCycle() {
		return appliedCycle;
	}

	public void setAppliedCycle(String appliedCycle) {
		this.appliedCycle = appliedCycle;
	}

	public String getPayAreaCode() {
		return payAreaCode;
	}

	public void setPayAreaCode(String payAreaCode) {
		this.payAreaCode = payAreaCode;
	}

	public String getIsCloseCycle() {
		return isCloseCycle;
	}

	public void setIsCloseCycle(String isCloseCycle) {
		this.isCloseCycle = isCloseCycle;
	}

	public String getVmId() {
		return vmId;
	}

	public void setVmId(String vmId) {
		this.vmId = vmId;
	}

	public String getOldStaffId() {
		return oldStaffId;
	}

	public void setOldStaffId(String oldStaffId) {
		this.oldStaffId = oldStaffId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getContractFormMngtGroup() {
		return contractFormMngtGroup;
	}

	public void setContractFormMngtGroup(String contractFormMngtGroup) {
		this.contractFormMngtGroup = contractFormMngtGroup;
	}

	public String getMngtStaffCode() {
		return mngtStaffCode;
	}

	public void setMngtStaffCode(String mngtStaffCode) {
		this.mngtStaffCode = mngtStaffCode;
	}

	/**
	 * The setter takes check but writes isCheck; the getter uses the isCheck() boolean accessor
	 * form.
	 */
	public void setCheck(boolean check) {
		this.isCheck = check;
	}

	public boolean isCheck() {
		return isCheck;
	}

	/**
	 * Static accessor for the serialization version constant 1L; it reads the class constant, not
	 * instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
