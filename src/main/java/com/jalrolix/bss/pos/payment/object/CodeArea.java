/*
 * Value object pairing an area code with a name, extending CommonObjectBase.
 */
package com.jalrolix.bss.pos.payment.object;

import com.jalrolix.bss.pos.commons.CommonObjectBase;

public class CodeArea extends CommonObjectBase {

	private static final long serialVersionUID = 1L;

	private String areaCode;
	private String name;

	public CodeArea(String areaCode, String name) {
		this.areaCode = areaCode;
		this.name = name;
		// A null name skips setSpinnerDisplay, so the base class keeps whatever display it started
		// with.
		if (name != null)
			this.setSpinnerDisplay(name);
	}

	public CodeArea() {

	}

	/**
	 * This writes areaCode; like setNameArea, it leaves the spinner display untouched.
	 */
	public void setCodeArea(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getCodeArea() {
		return areaCode;
	}

	public void setNameArea(String name) {
		this.name = name;
	}

	public String getNameArea() {
		return name;
	}

}
