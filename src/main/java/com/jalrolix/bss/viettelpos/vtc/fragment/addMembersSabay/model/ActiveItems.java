/*
 * Holds a member's number, registration id and active flag. One constructor sets only the flag and
 * the other sets only the number and id, so the remaining fields keep their defaults of false or
 * null.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.addMembersSabay.model;

public class ActiveItems {
    private boolean isActive;
    private  String isdn;
    private  String regMemId ;

    public String getIsdn() {
        return isdn;
    }

    public void setIsdn(String isdn) {
        this.isdn = isdn;
    }

    public String getRegMemId() {
        return regMemId;
    }

    public void setRegMemId(String regMemId) {
        this.regMemId = regMemId;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }
    public ActiveItems(boolean isActive) {
        this.isActive = isActive;
    }

    public ActiveItems(String isdn, String regMemId) {
        this.isdn = isdn;
        this.regMemId = regMemId;
    }

}
