/*
 * Serializable carrier for serial arrangements: a working list, one selected serial, and an
 * original list kept in its own field. Each setter stores the reference it is given, so callers
 * that share a list see each other's changes.
 */
package com.jalrolix.bss.pos.sale.object;

import java.io.Serializable;
import java.util.List;

public class SaleTranferObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<SaleSerialArrange> serialList;
	private SaleSerialArrange serial;
	private List<SaleSerialArrange> originalSerialList;

	public void setSerialList(List<SaleSerialArrange> serialList) {
		this.serialList = serialList;
	}

	public List<SaleSerialArrange> getSerialList() {
		return serialList;
	}

	public void setSerial(SaleSerialArrange serial) {
		this.serial = serial;
	}

	public SaleSerialArrange getSerial() {
		return serial;
	}

	public List<SaleSerialArrange> getOriginalSerialList() {
		return originalSerialList;
	}

	public void setOriginalSerialList(
			List<SaleSerialArrange> originalSerialList) {
		this.originalSerialList = originalSerialList;
	}

}
