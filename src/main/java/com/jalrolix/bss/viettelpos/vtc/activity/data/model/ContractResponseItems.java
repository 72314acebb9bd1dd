package com.jalrolix.bss.viettelpos.vtc.activity.data.model;

import java.io.Serializable;

/**
 * One paid contract as kept after a payment reply, built from a ContractItems row.
 */
public class ContractResponseItems implements Serializable {
    private String customerName;
    private String contractNo;
    private String discount;
    private String isdn;
    private String payMethod;
    private String reason;
    private String tinNo;
    private String totalAmount;

    public ContractResponseItems(String customerName, String contractNo, String discount, String isdn,
                                 String payMethod, String reason, String tinNo, String totalAmount) {
        this.customerName = customerName;
        this.contractNo = contractNo;
        this.discount = discount;
        this.isdn = isdn;
        this.payMethod = payMethod;
        this.reason = reason;
        this.tinNo = tinNo;
        this.totalAmount = totalAmount;
    }
}
