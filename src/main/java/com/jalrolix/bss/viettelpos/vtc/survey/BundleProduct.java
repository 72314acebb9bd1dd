package com.jalrolix.bss.viettelpos.vtc.survey;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "product", strict = false)
public class BundleProduct implements Serializable {

    @Element(name = "productId", required = false)
    private String productId = "";
    @Element(name = "productCode", required = false)
    private String productCode = "";
    @Element(name = "productName", required = false)
    private String productName = "";

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

}
