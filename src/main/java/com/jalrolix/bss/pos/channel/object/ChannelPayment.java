/*
 * Holds a channel's payment figures, amountAnyPay and amountPayment as strings, with a list of
 * ChannelPaymentItemDeposit entries. It can be built empty and filled through setters, or built
 * with all three values at once.
 */
package com.jalrolix.bss.pos.channel.object;

import com.jalrolix.bss.pos.commons.CommonObjectBase;

import java.util.List;

public class ChannelPayment extends CommonObjectBase {

    private static final long serialVersionUID = 1L;
    private String amountAnyPay;
    private String amountPayment;
    private List<ChannelPaymentItemDeposit> listChannelPaymentItemDeposit;

    /**
     * All three fields stay null until set.
     */
    public ChannelPayment() {
        super();
    }

    public String getAmountAnyPay() {
        return amountAnyPay;
    }

    public void setAmountAnyPay(String amountAnyPay) {
        this.amountAnyPay = amountAnyPay;
    }

    public String getAmountPayment() {
        return amountPayment;
    }

    public void setAmountPayment(String amountPayment) {
        this.amountPayment = amountPayment;
    }

    public List<ChannelPaymentItemDeposit> getListChannelPaymentItemDeposit() {
        return listChannelPaymentItemDeposit;
    }

    public void setListChannelPaymentItemDeposit(
            List<ChannelPaymentItemDeposit> listChannelPaymentItemDeposit) {
        this.listChannelPaymentItemDeposit = listChannelPaymentItemDeposit;
    }

    /**
     * Stores the list reference given, so later changes to that list show through
     * getListChannelPaymentItemDeposit.
     */
    public ChannelPayment(String amountAnyPay, String amountPayment,
                          List<ChannelPaymentItemDeposit> listChannelPaymentItemDeposit) {
        super();
        this.amountAnyPay = amountAnyPay;
        this.amountPayment = amountPayment;
        this.listChannelPaymentItemDeposit = listChannelPaymentItemDeposit;
    }

}
