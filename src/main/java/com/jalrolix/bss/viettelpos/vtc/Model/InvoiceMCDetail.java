package com.jalrolix.bss.viettelpos.vtc.Model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One invoice row of the invoice search reply.
 */
@Root(name = "invoiceDetailMCList", strict = false)
public class InvoiceMCDetail implements Serializable {

    @Element(name = "invoiceNo", required = false)
    private String invoiceNo;
    @Element(name = "invoiceNumber", required = false)
    private String invoiceNumber;
    @Element(name = "invoiceSerial", required = false)
    private String invoiceSerial;
    @Element(name = "serialNo", required = false)
    private String serialNo;
    @Element(name = "blockNo", required = false)
    private String blockNo;
    @Element(name = "custId", required = false)
    private String custId;
    @Element(name = "custName", required = false)
    private String custName;
    @Element(name = "contractId", required = false)
    private String contractId;
    @Element(name = "paymentId", required = false)
    private String paymentId;
    @Element(name = "paymentType", required = false)
    private String paymentType;
    @Element(name = "paymentAmount", required = false)
    private String paymentAmount;
    @Element(name = "amountTax", required = false)
    private String amountTax;
    @Element(name = "tax", required = false)
    private String tax;
    @Element(name = "exchangeRate", required = false)
    private String exchangeRate;
    @Element(name = "currency", required = false)
    private String currency;
    @Element(name = "invoiceStatus", required = false)
    private String invoiceStatus;
    @Element(name = "bankDateString", required = false)
    private String bankDateString;

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getInvoiceSerial() {
        return invoiceSerial;
    }

    public void setInvoiceSerial(String invoiceSerial) {
        this.invoiceSerial = invoiceSerial;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getBlockNo() {
        return blockNo;
    }

    public void setBlockNo(String blockNo) {
        this.blockNo = blockNo;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getAmountTax() {
        return amountTax;
    }

    public void setAmountTax(String amountTax) {
        this.amountTax = amountTax;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public String getBankDateString() {
        return bankDateString;
    }

    public void setBankDateString(String bankDateString) {
        this.bankDateString = bankDateString;
    }

}
