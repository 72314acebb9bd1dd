/*
 * Maps one bundle-detail account element from XML into four string fields with getters and
 * setters, using the Simple XML framework; strict = false makes the parser skip any element not
 * declared here.
 */
package com.jalrolix.bss.viettelpos.vtc.survey;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class BundleDetailAccount {
	/**
	 * Every element is optional, so a missing one leaves its field null. Values stay raw strings,
	 * with no parsing of numbers or dates.
	 */
	@Element(name = "amount", required = false)
	private String amount;
	@Element(name = "effectFrom", required = false)
	private String effectFrom;
	@Element(name = "unit", required = false)
	private String unit;
	@Element(name = "until", required = false)
	private String until;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getEffectFrom() {
		return effectFrom;
	}

	public void setEffectFrom(String effectFrom) {
		this.effectFrom = effectFrom;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUntil() {
		return until;
	}

	public void setUntil(String until) {
		this.until = until;
	}
}
