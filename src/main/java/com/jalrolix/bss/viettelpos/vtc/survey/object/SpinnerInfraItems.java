package com.jalrolix.bss.viettelpos.vtc.survey.object;

/**
 * One infrastructure type (AON / GPON) in the connection request's infrastructure spinner.
 */
public class SpinnerInfraItems {
    private String name;
    private String type;

    public SpinnerInfraItems(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
