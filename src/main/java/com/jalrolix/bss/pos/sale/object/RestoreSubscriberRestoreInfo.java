package com.jalrolix.bss.pos.sale.object;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Groups a RestoreCustomer, a RestoreSubscriber and three string values. Getters return the held
 * objects themselves, so changes made through them show up here.
 */
@Root(name = "subscriberRestoreInfo", strict = false)
public class RestoreSubscriberRestoreInfo {

    @Element(name = "custImgId", required = false)
    private String custImgId;
    /**
     * hasCustomer is a separate String. Setting customer does not change it, so the two can
     * disagree.
     */
    @Element(name = "hasCustomer", required = false)
    private String hasCustomer;
    @Element(name = "customer", required = false)
    private RestoreCustomer customer;
    @Element(name = "subscriber", required = false)
    private RestoreSubscriber subscriber;
    @Element(name = "priceIsdn", required = false)
    private String priceIsdn;

    public String getCustImgId() {
        return custImgId;
    }

    public void setCustImgId(String custImgId) {
        this.custImgId = custImgId;
    }

    public String getHasCustomer() {
        return hasCustomer;
    }

    public void setHasCustomer(String hasCustomer) {
        this.hasCustomer = hasCustomer;
    }

    public RestoreCustomer getCustomer() {
        return customer;
    }

    public void setCustomer(RestoreCustomer customer) {
        this.customer = customer;
    }

    public RestoreSubscriber getSubscriber() {
        return subscriber;
    }

    public void setSubscriber(RestoreSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    public String getPriceIsdn() {
        return priceIsdn;
    }

    public void setPriceIsdn(String priceIsdn) {
        this.priceIsdn = priceIsdn;
    }
}
