/*
 * Pairs a parameter value with its description for use as a selectable reason. The two-argument
 * constructor also passes the description to setSpinnerDisplay, inherited from CommonObjectBase.
 */
package com.jalrolix.bss.pos.updateLocationNetworkError.object;

import com.jalrolix.bss.pos.commons.CommonObjectBase;

public class ReasonNetworkError extends CommonObjectBase{
	private static final long serialVersionUID = 1L;
	private String parserValue;
	private String description;
	
	/**
	 * Leaves both fields null.
	 */
	public ReasonNetworkError(){
		
	}
	
	public ReasonNetworkError(String parserValue, String description){
		this.parserValue = parserValue;
		this.description= description;
		// setDescription does not call this, so a later change of description leaves the display
		// text as it was.
		setSpinnerDisplay(description);
	}
	
	public void setParserValue(String parserValue) {
		this.parserValue = parserValue;
	}
	
	public String getParserValue() {
		return parserValue;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDescription() {
		return description;
	}
}
