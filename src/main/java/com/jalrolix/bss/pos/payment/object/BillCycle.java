/*
 * Value object for a bill cycle's id and name, extending CommonObjectBase; the two-argument
 * constructor also passes the name to setSpinnerDisplay.
 */
package com.jalrolix.bss.pos.payment.object;

import com.jalrolix.bss.pos.commons.CommonObjectBase;

public class BillCycle extends CommonObjectBase {

	private static final long serialVersionUID = 1L;

	private String idBillCycle;
	private String billCycle;

	public BillCycle(String id, String name) {
		this.billCycle = name;
		this.setIdBillCycle(id);
		this.setSpinnerDisplay(this.billCycle);
	}

	public BillCycle() {

	}

	/**
	 * Only the field changes here; the spinner display set in the constructor keeps the earlier
	 * name.
	 */
	public void setBillCycle(String billCycle) {
		this.billCycle = billCycle;
	}

	public String getBillCycle() {
		return billCycle;
	}

	public void setIdBillCycle(String idBillCycle) {
		this.idBillCycle = idBillCycle;
	}

	public String getIdBillCycle() {
		return idBillCycle;
	}

}
