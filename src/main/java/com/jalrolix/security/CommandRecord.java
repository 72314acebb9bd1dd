package com.jalrolix.security;

/** A parsed recharge command: the SIM's ICCID (number), the command code, its first argument
 * (extra) and the rest (secret). */
public class CommandRecord {
    private String code;
    private String number;
    private String secret;
    private String extra;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "number=" + number + " code=" + code + " extra=" + extra + " secret=" + secret;
    }
}
