/*
 * Holds a coupler number and an ODF id as strings, with plain getters and setters and no checks on
 * either value.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

public class PortODF {
	private String couplerNo;
	private String odfId;

	public String getCouplerNo() {
		return couplerNo;
	}

	public void setCouplerNo(String couplerNo) {
		this.couplerNo = couplerNo;
	}

	public String getOdfId() {
		return odfId;
	}

	public void setOdfId(String odfId) {
		this.odfId = odfId;
	}
}
