package com.jalrolix.bss.pos.sale;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.jalrolix.bss.pos.sale.action.main.SaleCreateBillActivity;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Making an invoice for picked sale transactions: sale management -> create invoice. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogActivity.class)
public class InvoiceJobTest {
    private static final String OK = SaleJobsTest.OK;
    private GatewayStandIn gw;
    private MainActivity main;

    @Before
    public void setUp() {
        gw = SaleMenuFlow.gateway();
        main = SaleMenuFlow.start();
        SaleMenuFlow.saleMenu(main);
    }

    @After
    public void tearDown() {
        UserFlow.stop(gw);
    }

    /** Searches the day's sale transactions: their totals show. */
    private SaleCreateBillActivity search() {
        gw.reply("pos_getSumSaleTrans", OK + "<amount>3</amount><moneyPreTax>90000</moneyPreTax>"
                + "<moneyAfterTax>99000</moneyAfterTax><tax>9000</tax><vat>10</vat><discount>0</discount></return>");
        gw.reply("pos_getListSaleTrans", OK + "<result><saleTransId>41</saleTransId><saleTransCode>ST41</saleTransCode>"
                + "<custName>Ann</custName></result><result><saleTransId>42</saleTransId>"
                + "<saleTransCode>ST42</saleTransCode></result></return>");
        SaleMenuFlow.tile(main, "CREATE_INVOICE");
        SaleCreateBillActivity bill = SaleMenuFlow.open(main, SaleCreateBillActivity.class);
        SaleFlowTest.select((Spinner) bill.findViewById(R.id.sale_create_bill_spi_service_code), 1);
        SaleFlowTest.select((Spinner) bill.findViewById(R.id.sale_create_bill_spi_tran_type), 1);
        SaleMenuFlow.tap(bill, R.id.sale_create_bill_btn_search);
        SaleMenuFlow.served(gw, "pos_getSumSaleTrans");
        assertTrue(SaleMenuFlow.shows(bill.findViewById(R.id.sale_create_bill_result_money_after_tax), "99000"));
        return bill;
    }

    /** Searches the day's sale transactions and opens their list: the list dialog. */
    private Dialog listTransactions() {
        SaleCreateBillActivity bill = search();
        SaleMenuFlow.tap(bill, R.id.sale_create_bill_btn_view_detail);
        SaleMenuFlow.served(gw, "pos_getListSaleTrans");
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void createInvoiceForPickedTransaction() {
        Dialog trans = listTransactions();
        gw.reply("pos_getCurrentInvoiceList", OK + "<result><invoiceListId>9</invoiceListId><serialNo>AA</serialNo>"
                + "<blockNo>01</blockNo><currInvoiceNo>123</currInvoiceNo></result></return>");
        ListView rows = (ListView) trans.findViewById(R.id.sale_create_bill_lv_list_bill);
        SaleMenuFlow.tapRow(rows, 1, R.id.sale_create_bill_sale_trans_info_check_box);
        SaleMenuFlow.tap(trans, R.id.sale_create_bill_list_bill_dialog_btn_select_invoice);
        SaleMenuFlow.served(gw, "pos_getCurrentInvoiceList");
        Dialog invoices = ShadowDialog.getLatestDialog();
        SaleMenuFlow.tapRow((ListView) invoices.findViewById(R.id.list_view), 0, 0);
        SaleMenuFlow.tap(invoices, R.id.sale_create_bill_select_invoice_btn_ok);
        SaleMenuFlow.idle();
        Dialog cus = ShadowDialog.getLatestDialog();
        assertTrue(SaleMenuFlow.shows(cus.findViewById(R.id.sale_create_bill_input_cus_info_invoice), "AA01123"));
        ((EditText) cus.findViewById(R.id.edt_cus_name)).setText("Ann Lee");
        SaleMenuFlow.tap(cus, R.id.sale_create_bill_input_cus_info_btn_create_bill);
        SaleMenuFlow.ok();
        SaleMenuFlow.served(gw, "pos_createInvoice");
        String raw = gw.lastRequest("pos_createInvoice").rawData;
        assertTrue(raw, raw.contains("<lstSaleTransId>42</lstSaleTransId>") && !raw.contains(">41<") && raw.contains("Ann Lee"));
    }

    @Test
    public void pickingAnotherDateTakesAwayTheSearchedTotals() {
        SaleCreateBillActivity bill = search();
        SaleMenuFlow.tap(bill, R.id.create_bill_tv_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2020, 0, 15);
        SaleMenuFlow.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(SaleMenuFlow.shows(bill.findViewById(R.id.create_bill_tv_date), "15/01/2020"));
        // the totals, and the buttons that bill or list them, were for the other date
        assertFalse(bill.findViewById(R.id.create_bill_ln_result).isShown());
    }

    @Test
    public void transactionRowOpensItsDetail() {
        gw.reply("pos_getListSaleTransDetail", OK + "<result><stockModelCode>SIM4G</stockModelCode><name>Sim 4G</name>"
                + "<quantity>2</quantity><price>5000</price><amount>10000</amount></result></return>");
        Dialog trans = listTransactions();
        SaleMenuFlow.tapRow((ListView) trans.findViewById(R.id.sale_create_bill_lv_list_bill), 0, 0);
        SaleMenuFlow.served(gw, "pos_getListSaleTransDetail");
        assertTrue(gw.lastRequest("pos_getListSaleTransDetail").rawData.contains("<saleTransId>41</saleTransId>"));
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(SaleMenuFlow.shows(detail.findViewById(R.id.sale_create_bill_sale_trans_detail_tv_cus), "Ann")
                && SaleMenuFlow.shows(detail.findViewById(R.id.sale_create_bill_sale_trans_detail_lv_goods), "Sim 4G"));
    }
}
