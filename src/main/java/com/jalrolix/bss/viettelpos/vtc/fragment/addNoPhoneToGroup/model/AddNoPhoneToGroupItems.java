/*
 * Holds one phone-number string for a row of the add-to-group list; the constructor and the setter
 * both set it.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.addNoPhoneToGroup.model;

public class AddNoPhoneToGroupItems {
    private String noPhone;

    public String getNoPhone() {
        return noPhone;
    }

    public void setNoPhone(String noPhone) {
        this.noPhone = noPhone;
    }

    public AddNoPhoneToGroupItems(String noPhone) {
        this.noPhone = noPhone;
    }
}
