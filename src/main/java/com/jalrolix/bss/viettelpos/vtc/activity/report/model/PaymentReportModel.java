/*
 * Holds a payment report row read from XML by the Simple framework, with subscriber and revenue
 * totals kept as strings, and derives paid-to-total ratios from them. Every element is optional,
 * so a missing count keeps its "0" default and a missing unit name stays null.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.report.model;

import com.jalrolix.bss.viettelpos.vtc.utils.ConvertUtil;

import org.simpleframework.xml.Element;

public class PaymentReportModel {
    @Element(required = false)
    private String totalSubscriber = "0";// Tổng sản lượng
    @Element(required = false)
    private String totalSubscriberPaid = "0";//Sản lượng đã nộp
    @Element(required = false)
    private String totalRevenue = "0";//Tổng doanh thu
    @Element(required = false)
    private String totalRevenuePaid = "0";//Doanh thu đã nộp
    @Element(required = false)
    private String unitName;

    public PaymentReportModel() {
    }

    public String getTotalRevenue() {
        return totalRevenue;
    }

    public void setTotalRevenue(String totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    public String getTotalRevenuePaid() {
        return totalRevenuePaid;
    }

    public void setTotalRevenuePaid(String totalRevenuePaid) {
        this.totalRevenuePaid = totalRevenuePaid;
    }

    public String getTotalSubscriber() {
        return totalSubscriber;
    }

    public void setTotalSubscriber(String totalSubscriber) {
        this.totalSubscriber = totalSubscriber;
    }

    public String getTotalSubscriberPaid() {
        return totalSubscriberPaid;
    }

    public void setTotalSubscriberPaid(String totalSubscriberPaid) {
        this.totalSubscriberPaid = totalSubscriberPaid;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public double getSubscriberPercent() {
        return getPercent(totalSubscriberPaid, totalSubscriber);
    }

    public double getRevenuePercent() {
        return getPercent(totalRevenuePaid, totalRevenue);
    }

    /**
     * Returns dividend divided by divisor as a plain fraction, not scaled to 100, passed through
     * ConvertUtil.round with 4; e.g. paid "30" of total "120" gives 0.25. A divisor equal to zero
     * returns 0 before the dividend is parsed, and a null or non-numeric value is caught and also
     * yields 0.
     */
    private double getPercent(String dividend, String divisor) {
        try {
            double percent = 0;
            double divisorValue = Double.parseDouble(divisor);
            if (divisorValue == 0.0) {
                return percent;
            }
            double dividendValue = Double.parseDouble(dividend);
            percent = dividendValue / divisorValue;
            percent = ConvertUtil.round(percent, 4);

            return percent;

        } catch (Exception ex) {
            return 0;
        }
    }
}
