/*
 * Holds string constants, one per named operation: ID card and passport reading, channel and
 * transaction type lists, ISDN confirmation and task update, invoice search and printing, and
 * order search, detail, cancellation and QR payment status. Callers pass these values wherever an
 * operation code is expected, so changing a value changes the name that is sent.
 */
package com.jalrolix.bss.viettelpos.vtc.commons;

/**
 * Only static constants; the class carries no state and no behaviour.
 */
public class WsCode {
    public static final String ID_CARD_READER = "idCardReaderV2";
    public static final String GET_LIST_CHANNEL_TYPE = "getListChannelType";
    public static final String GET_LIST_TRANS_TYPE = "getListTransType";
    public static final String PASSPORT_READER = "passportReaderV2";
    public static final String CHECK_CONFIRM_ISDN = "checkConfirmISDN";
    public static final String CONFIRM_ISDN = "confirmISDN";
    public static final String UPDATE_CONFIRM_TASK = "updateConfirmTask";
    public static final String SEARCH_INVOICE_MC = "searchInvoiceMC";
    public static final String SEARCH_INVOICE_SC = "searchInvoiceSC";
    public static final String PRINT_INVOICE_MC = "printInvoiceMC";
    public static final String PRINT_INVOICE_SC = "printInvoiceSC";
    public static final String SEARCH_ORDER = "searchOrder";
    public static final String VIEW_ORDER_DETAIL = "viewOrderDetail";
    public static final String CANCEL_ORDER = "cancelOrder";
    public static final String GENERATE_QR_EMONEY = "generateQREmoney";
    public static final String GET_QR_IMAGE = "getQRImage";
    public static final String GET_INFO_QR_CODE_ORDER = "getInfoQRCodeOrder";
    public static final String GET_STATUS_ORDER = "getStatusOrder";
}
