package com.jalrolix.bss.pos.sale.object;

import java.io.Serializable;

/**
 * A place of the address lists (code and name); also the base of District and Village.
 */
public class City implements Serializable {

    private String id;
    private String code;
    private String name;
    private BTSDetail detail;

    public City() {
    }

    public City(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BTSDetail getDetail() {
        return detail;
    }

    public void setDetail(BTSDetail detail) {
        this.detail = detail;
    }

}
