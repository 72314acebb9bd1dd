/*
 * Holds twelve String fields for an ID card record with plain getters and setters. Dates, province
 * and sex each come as an en-prefixed and a kh-prefixed field, while idNumber and name appear
 * once. Nothing here fills or cross-checks the pairs, and every field is null until its setter
 * runs.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

/**
 * Serializable so an instance can go through Java serialization whole; all its fields are Strings,
 * which serialize as well.
 */
public class IdCardInfoOcr implements Serializable {

    private String enDob; // ngay sinh en
    private String enExpiredDate; // ngay het han
    /**
     * enIssuedDate and enExpiredDate are independent strings; nothing here parses them or checks
     * that one comes before the other.
     */
    private String enIssuedDate;
    private String enProvince;

    private String enSex; //  gioi tinh

    /**
     * Kept as a String, so leading zeros and any non-digit characters survive unchanged.
     */
    private String idNumber;

    /**
     * Each kh field mirrors an en field above; setting one does not update its partner, so callers
     * must fill both when both are needed.
     */
    private String khDob;

    private String khExpiredDate;

    private String khIssuedDate;

    private String khProvince;

    private String khSex;

    private String name;

    public String getEnDob() {
        return enDob;
    }

    public void setEnDob(String enDob) {
        this.enDob = enDob;
    }

    public String getEnExpiredDate() {
        return enExpiredDate;
    }

    public void setEnExpiredDate(String enExpiredDate) {
        this.enExpiredDate = enExpiredDate;
    }

    public String getEnIssuedDate() {
        return enIssuedDate;
    }

    public void setEnIssuedDate(String enIssuedDate) {
        this.enIssuedDate = enIssuedDate;
    }

    public String getEnProvince() {
        return enProvince;
    }

    public void setEnProvince(String enProvince) {
        this.enProvince = enProvince;
    }

    public String getEnSex() {
        return enSex;
    }

    public void setEnSex(String enSex) {
        this.enSex = enSex;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getKhDob() {
        return khDob;
    }

    public void setKhDob(String khDob) {
        this.khDob = khDob;
    }

    public String getKhExpiredDate() {
        return khExpiredDate;
    }

    public void setKhExpiredDate(String khExpiredDate) {
        this.khExpiredDate = khExpiredDate;
    }

    public String getKhIssuedDate() {
        return khIssuedDate;
    }

    public void setKhIssuedDate(String khIssuedDate) {
        this.khIssuedDate = khIssuedDate;
    }

    public String getKhProvince() {
        return khProvince;
    }

    public void setKhProvince(String khProvince) {
        this.khProvince = khProvince;
    }

    public String getKhSex() {
        return khSex;
    }

    public void setKhSex(String khSex) {
        this.khSex = khSex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
