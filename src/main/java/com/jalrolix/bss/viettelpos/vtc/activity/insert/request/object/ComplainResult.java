/*
 * Holds five text values for a complaint result, all set to empty strings when the object is
 * created.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

public class ComplainResult {
    private String compCauseName;
    private String satName;
    private String proDate;
    private String userName;
    private String resultContent;

    /**
     * Setting every field to "" means a fresh instance never returns null, so callers can
     * concatenate or compare without null checks; a setter given null still stores null, which
     * ends that for that field.
     */
    public ComplainResult() {
    	compCauseName = "";
    	satName = "";
    	proDate = "";
    	userName = "";
    	resultContent = "";
	}
    
    public String getCompCauseName() {
        return compCauseName;
    }

    public void setCompCauseName(String compCauseName) {
        this.compCauseName = compCauseName;
    }

    public String getSatName() {
        return satName;
    }

    public void setSatName(String satName) {
        this.satName = satName;
    }

    public String getProDate() {
        return proDate;
    }

    public void setProDate(String proDate) {
        this.proDate = proDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getResultContent() {
        return resultContent;
    }

    public void setResultContent(String resultContent) {
        this.resultContent = resultContent;
    }

}
