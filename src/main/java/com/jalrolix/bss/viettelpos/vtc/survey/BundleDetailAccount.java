package com.jalrolix.bss.viettelpos.vtc.survey;

/**
 * Plain holder for one bundle detail; every field, including the amount and both dates, is kept as
 * an unparsed string.
 */
public class BundleDetailAccount {
	private String amount;
	private String effectFrom;
	private String unit;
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
