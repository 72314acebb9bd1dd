package com.jalrolix.bss.pos.sale.object;


/**
 * A village: a City with the codes of its district and city.
 */
public class Village extends City {

    private String districtCode;
    private String cityCode;

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

}
