package com.jalrolix.bss.pos.sale.object;

/**
 * Fields read from the OCR text of a passport.
 */
public class Passport {

    private String passportId;
    private String surname;
    private String givenName;

    public Passport() {
    }

    public String getPassportId() {
        return passportId;
    }

    public void setPassportId(String passportId) {
        this.passportId = passportId;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }
}
