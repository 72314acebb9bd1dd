package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import com.jalrolix.bss.viettelpos.vtc.survey.object.ListCoordinate;
import java.util.ArrayList;
import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "input", strict = false)
public class Input {

    @Element(name = "customer", required = false)
    private Customer customer;
    @Element(name = "infrastruct", required = false)
    private Infrastruct infrastruct;
    @Element(name = "subscriber", required = false)
    private Subscriber subscriber;
    @Element(name = "requestId", required = false)
    private String requestId;
    @Element(name = "shopId", required = false)
    private String shopId;
    @Element(name = "staffId", required = false)
    private String staffId;
    @ElementList(name = "arrayListCoordinate", required = false)
    private ArrayList<ListCoordinate> arrayListCoordinate;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public Infrastruct getInfrastruct() {
        return infrastruct;
    }

    public void setInfrastruct(Infrastruct infrastruct) {
        this.infrastruct = infrastruct;
    }

    public Subscriber getSubscriber() {
        return subscriber;
    }

    public void setSubscriber(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public ArrayList<ListCoordinate> getArrayListCoordinate() {
        return arrayListCoordinate;
    }

    public void setArrayListCoordinate(ArrayList<ListCoordinate> arrayListCoordinate) {
        this.arrayListCoordinate = arrayListCoordinate;
    }

}
