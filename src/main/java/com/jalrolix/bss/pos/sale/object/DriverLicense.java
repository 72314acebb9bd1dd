package com.jalrolix.bss.pos.sale.object;

/**
 * Fields read from the OCR text of a driving licence.
 */
public class DriverLicense {

    private String licenseId;
    private String name;

    public DriverLicense() {
    }

    public String getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
