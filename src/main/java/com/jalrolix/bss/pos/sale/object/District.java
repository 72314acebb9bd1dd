package com.jalrolix.bss.pos.sale.object;

/**
 * A City with one more field, cityCode. Name and code are passed to City.
 */
public class District extends City {

    private String cityCode;

    public District() {
        super();
    }

    /**
     * cityCode stays null with this constructor.
     */
    public District(String name, String code) {
        super(name, code);
    }

    public District(String name, String code, String cityCode) {
        super(name, code);
        this.cityCode = cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityCode() {
        return this.cityCode;
    }

}
