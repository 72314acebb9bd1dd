/*
 * Holds one sellable service as an identifier, a telecom service identifier and a name, built on
 * the shared base object so that it can appear in a spinner list.
 */
package com.jalrolix.bss.pos.sale.object;

import com.jalrolix.bss.pos.commons.CommonObjectBase;

public class SaleService extends CommonObjectBase {
	private static final long serialVersionUID = 1L;
	private String serviceId;
	private String telecomServiceId;
	private String name;

	public SaleService() {
		super();
	}

	/**
	 * Fills all three fields and also hands the name to the inherited spinner display, which the
	 * no-argument constructor does not set.
	 */
	public SaleService(String serviceId, String telecomServiceId, String name) {
		super();
		this.serviceId = serviceId;
		this.telecomServiceId = telecomServiceId;
		this.name = name;
		// spinner display
		this.setSpinnerDisplay(name);
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setTelecomServiceId(String telecomServiceId) {
		this.telecomServiceId = telecomServiceId;
	}

	public String getTelecomServiceId() {
		return telecomServiceId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
