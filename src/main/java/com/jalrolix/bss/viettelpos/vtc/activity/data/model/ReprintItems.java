package com.jalrolix.bss.viettelpos.vtc.activity.data.model;


/**
 * One saved receipt shown in the reprint list: the fields of a printed receipt.
 */
public class ReprintItems extends PrintItems {

    public ReprintItems() {
    }

    public ReprintItems(String tID, String date, String hotLine, String isdn, String staffName, String customerName, String contractNo, String isdnContract, String payMethod, String reason, String payAmount, String discount, String totalAmount, String description, String exchangeRate) {
        settID(tID);
        setDate(date);
        setHotLine(hotLine);
        setIsdn(isdn);
        setStaffName(staffName);
        setCustomerName(customerName);
        setContractNo(contractNo);
        setIsdnContract(isdnContract);
        setPayMethod(payMethod);
        setReason(reason);
        setPayAmount(payAmount);
        setDiscount(discount);
        setTotalAmount(totalAmount);
        setDescription(description);
        setExchangeRate(exchangeRate);
    }
}
