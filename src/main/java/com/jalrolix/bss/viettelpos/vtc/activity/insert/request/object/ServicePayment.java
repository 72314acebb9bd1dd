/*
 * Holds one service's billing and payment details, read by Simple XML from a "service" element:
 * debts, adjustments, amounts paid or due, payment date and cycle, contract and customer
 * identifiers, an error code and message, and a nested recover-info object. Every value is kept as
 * a string and exposed through plain getters and setters. The constructor supplies defaults for
 * anything the XML leaves out. The one derived value is the payment limit as a double, which
 * getLimitPaymentDouble parses from its string on each call.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.math.BigDecimal;

@Root(name = "service", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class ServicePayment implements Serializable {

    /**
     * Amounts are held as text, so nothing checks their format on read; a caller doing arithmetic
     * must parse them itself, as getLimitPaymentDouble does for limitPayment.
     */
    String previousDebt;
    String debit;
    String debtExcludingTax;
    String taxDebit;
    String startOfCycleDebit;
    String hotCharge;
    String negativeAdjustment;
    String positiveAdjustment;
    String prepaid;
    String paidAmount;
    String bePaid;
    String paymentAmount;
    String amountRetain;
    String paymentDate;
    String paymentCycle;
    String contractStatus;
    String address;
    String contractNo;
    String custId;
    String billCycleFromInfor;
    String billCycleFrom;
    String contractIdInfor;
    String contractServiceTypes;
    String contractForService;
    String payMethod;
    String customerName;
    String tinNoInfor;
    String errorCode;
    String mssError;
    String transferCurrency;
    String debitAmountTaxInfor;
    String debitAmountNotTaxInfor;
    String limitRemain;
    String duration;
    String limitPayment;


    /**
     * Nested element mapped by the field default; the constructor leaves it null, so it stays null
     * when the XML has no such element and callers must check before use.
     */
    PaymentRecoverInfo recoverInfo;

    /**
     * Simple XML creates the object through this no-argument constructor and then overwrites only
     * the fields whose elements appear, so each missing element keeps the value set here. Text
     * fields such as address and customerName therefore read as "0", not null or empty, when
     * absent.
     */
    public ServicePayment() {
        previousDebt = "0";
        debit = "0";
        debtExcludingTax = "0";
        taxDebit = "0";
        startOfCycleDebit = "0";
        hotCharge = "0";
        negativeAdjustment = "0";
        positiveAdjustment = "0";
        prepaid = "0";
        paidAmount = "0";
        bePaid = "0";
        paymentAmount = "0";
        amountRetain = "0";
        paymentDate = "0";
        paymentCycle = "0";
        contractStatus = "0";
        address = "0";
        contractNo = "0";
        custId = "0";
        billCycleFromInfor = "0";
        billCycleFrom = "0";
        contractIdInfor = "0";
        contractServiceTypes = "0";
        contractForService = "0";
        payMethod = "0";
        customerName = "0";
        tinNoInfor = "0";
        errorCode = "0";
        mssError = "0";
        transferCurrency = "0";
        debitAmountTaxInfor = "0";
        debitAmountNotTaxInfor = "0";
        // limitRemain alone starts at "-1" instead of "0", so a missing element reads as "-1",
        // which differs from an explicit zero.
        limitRemain = "-1";
        duration = "0";
        // limitPayment starts empty rather than "0"; getLimitPaymentDouble turns that empty
        // default into 0.
        limitPayment = "";
    }

    public String getLimitRemain() {
        return limitRemain;
    }

    public void setLimitRemain(String limitRemain) {
        this.limitRemain = limitRemain;
    }

    public String getDebitAmountTaxInfor() {
        return debitAmountTaxInfor;
    }

    public void setDebitAmountTaxInfor(String debitAmountTaxInfor) {
        this.debitAmountTaxInfor = debitAmountTaxInfor;
    }

    public String getDebitAmountNotTaxInfor() {
        return debitAmountNotTaxInfor;
    }

    public void setDebitAmountNotTaxInfor(String debitAmountNotTaxInfor) {
        this.debitAmountNotTaxInfor = debitAmountNotTaxInfor;
    }

    public String getTransferCurrency() {
        return transferCurrency;
    }

    public void setTransferCurrency(String transferCurrency) {
        this.transferCurrency = transferCurrency;
    }

    public String getPreviousDebt() {
        return previousDebt;
    }

    public void setPreviousDebt(String previousDebt) {
        this.previousDebt = previousDebt;
    }

    public String getDebit() {
        return debit;
    }

    public void setDebit(String debit) {
        this.debit = debit;
    }

    public String getDebtExcludingTax() {
        return debtExcludingTax;
    }

    public void setDebtExcludingTax(String debtExcludingTax) {
        this.debtExcludingTax = debtExcludingTax;
    }

    public String getTaxDebit() {
        return taxDebit;
    }

    public void setTaxDebit(String taxDebit) {
        this.taxDebit = taxDebit;
    }

    public String getStartOfCycleDebit() {
        return startOfCycleDebit;
    }

    public void setStartOfCycleDebit(String startOfCycleDebit) {
        this.startOfCycleDebit = startOfCycleDebit;
    }

    public String getHotCharge() {
        return hotCharge;
    }

    public void setHotCharge(String hotCharge) {
        this.hotCharge = hotCharge;
    }

    public String getNegativeAdjustment() {
        return negativeAdjustment;
    }

    public void setNegativeAdjustment(String negativeAdjustment) {
        this.negativeAdjustment = negativeAdjustment;
    }

    public String getPositiveAdjustment() {
        return positiveAdjustment;
    }

    public void setPositiveAdjustment(String positiveAdjustment) {
        this.positiveAdjustment = positiveAdjustment;
    }

    public String getPrepaid() {
        return prepaid;
    }

    public void setPrepaid(String prepaid) {
        this.prepaid = prepaid;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getBePaid() {
        return bePaid;
    }

    public void setBePaid(String bePaid) {
        this.bePaid = bePaid;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getAmountRetain() {
        return amountRetain;
    }

    public void setAmountRetain(String amountRetain) {
        this.amountRetain = amountRetain;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getPaymentCycle() {
        return paymentCycle;
    }

    public void setPaymentCycle(String paymentCycle) {
        this.paymentCycle = paymentCycle;
    }

    public String getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getBillCycleFromInfor() {
        return billCycleFromInfor;
    }

    public void setBillCycleFromInfor(String billCycleFromInfor) {
        this.billCycleFromInfor = billCycleFromInfor;
    }

    public String getBillCycleFrom() {
        return billCycleFrom;
    }

    public void setBillCycleFrom(String billCycleFrom) {
        this.billCycleFrom = billCycleFrom;
    }

    public String getContractIdInfor() {
        return contractIdInfor;
    }

    public void setContractIdInfor(String contractIdInfor) {
        this.contractIdInfor = contractIdInfor;
    }

    public String getContractServiceTypes() {
        return contractServiceTypes;
    }

    public void setContractServiceTypes(String contractServiceTypes) {
        this.contractServiceTypes = contractServiceTypes;
    }

    public String getContractForService() {
        return contractForService;
    }

    public void setContractForService(String contractForService) {
        this.contractForService = contractForService;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getTinNoInfor() {
        return tinNoInfor;
    }

    public void setTinNoInfor(String tinNoInfor) {
        this.tinNoInfor = tinNoInfor;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMssError() {
        return mssError;
    }

    public void setMssError(String mssError) {
        this.mssError = mssError;
    }

    public PaymentRecoverInfo getRecoverInfo() {
        return recoverInfo;
    }

    public void setRecoverInfo(PaymentRecoverInfo recoverInfo) {
        this.recoverInfo = recoverInfo;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getLimitPayment() {
        return limitPayment;
    }

    /**
     * Converts limitPayment to a double on every call, with nothing cached. Null, empty and
     * unparseable text all give 0, so the result cannot tell a missing limit from a zero one.
     * Example: "2500000" gives 2500000.0, "1.5E3" gives 1500.0, and "12,000" makes BigDecimal
     * throw, so the method returns 0.
     */
    public double getLimitPaymentDouble() {
        // TextUtils.isEmpty is true for both null and "", so a limit set to null through the
        // setter takes the else branch instead of reaching the BigDecimal constructor.
        if (!TextUtils.isEmpty(getLimitPayment())) {
            try {
                // BigDecimal accepts plain or exponent decimal text but does not trim, so
                // surrounding spaces or grouping commas throw NumberFormatException; doubleValue
                // then rounds to the nearest double.
                BigDecimal limitDecimal = new BigDecimal(getLimitPayment());
                double result = limitDecimal.doubleValue();
                Log.d("getLimitPaymentDouble", "getLimitPaymentDouble: " + result);
                return result;
            } catch (Exception e) {
                // Any parse failure is printed and swallowed, and the method falls back to 0
                // rather than passing the exception to the caller.
                e.printStackTrace();
                return 0d;

            }

        } else return 0;
    }

    /**
     * Stores the text unchecked; a malformed value only shows up later as 0 from
     * getLimitPaymentDouble.
     */
    public void setLimitPayment(String limitPayment) {
        this.limitPayment = limitPayment;
    }
}
