/*
 * Pairs a subscription id and a cable length with a list of ListCoordinate points. The length is a
 * primitive float that starts at 0.0, while the id and the list start as null.
 */
package com.jalrolix.bss.viettelpos.vtc.survey.object;

import java.util.ArrayList;

public class UpdateRoadMapLocation {
    private String subId;

    /**
     * A float, unlike the text cable lengths in GetInvest and Form.
     */
    private float cableLenght;

    private ArrayList<ListCoordinate> arrayListLocation;

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public float getCableLenght() {
        return cableLenght;
    }

    public void setCableLenght(float cableLenght) {
        this.cableLenght = cableLenght;
    }

    public ArrayList<ListCoordinate> getArrayListLocation() {
        return arrayListLocation;
    }

    /**
     * Stores the caller's list object itself, so later changes to that list show through
     * getArrayListLocation.
     */
    public void setArrayListLocation(ArrayList<ListCoordinate> arrayListLocation) {
        this.arrayListLocation = arrayListLocation;
    }

}
