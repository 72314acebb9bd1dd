package com.jalrolix.bss.viettelpos.vtc.fragment;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.ViewPDFActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.payment.PaymentActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** D18-D25: payments, debts and invoices, reached from Home -> Payment menu. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    private GatewayStandIn gw;

    @Before
    public void up() {
        gw = DFlow.gateway();
        gw.reply("getInvoiceList", "<return><errorCode>0</errorCode><invoiceOut><invoiceListId>77</invoiceListId>"
                + "<serialNo>AA/26</serialNo><blockNo>3</blockNo></invoiceOut></return>");
    }

    @After
    public void down() {
        gw.stop();
    }

    private MainActivity openMenu(int label) {
        MainActivity main = DFlow.start();
        DFlow.click(main, R.id.ll_payment);
        DFlow.pickMenu(main, R.id.gridView_cus, main.getString(label));
        return main;
    }

    /** Opens payment and picks the one invoice list offered. */
    private MainActivity openPayment() {
        MainActivity main = openMenu(R.string.deleteDebitStr);
        DFlow.waitFor(new DFlow.Check() {
            public boolean done() {
                return ShadowDialog.getLatestDialog() != null
                        && ShadowDialog.getLatestDialog().findViewById(R.id.payment_lv_invoice) != null;
            }
        });
        ListView invoices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.payment_lv_invoice);
        DFlow.idle();
        invoices.getAdapter().getView(0, null, invoices).performClick();
        DFlow.idle();
        return main;
    }

    @Test
    public void contractIsFoundAndPaymentStarts() {
        gw.reply("getCustomerToPayment", "<return><errorCode>0</errorCode><paymentCon><contractId>500</contractId>"
                + "<contractNo>CT-500</contractNo><isdn>ACC9</isdn><custName>Keo Sophea</custName></paymentCon></return>");
        gw.reply("searchServicePayment", "<return><errorCode>0</errorCode><service><contractId>500</contractId></service>"
                + "<limitPayment>100</limitPayment></return>");
        MainActivity main = openPayment();
        ((EditText) main.findViewById(R.id.payment_edt_isdnorAccount)).setText("ACC9");
        DFlow.click(main, R.id.payment_buttSearch);
        DFlow.waitShown(main, "Keo Sophea");
        assertEquals("ACC9", gw.lastRequest("getCustomerToPayment").param("account"));
        DFlow.inRow(main, R.id.payment_lv_result, R.id.bt_payment).performClick();
        DFlow.waitForRequest(gw, "searchServicePayment");
        GatewayStandIn.Request sent = gw.lastRequest("searchServicePayment");
        assertEquals("77", sent.param("invoiceListId"));
        assertEquals("500", sent.param("contractId"));
        Intent next = DFlow.started(main, PaymentActivity.class);
        assertEquals("500", next.getStringExtra("contractId"));
    }

    @Test
    public void searchWithNothingTypedIsRefused() {
        MainActivity main = openPayment();
        DFlow.click(main, R.id.payment_buttSearch);
        assertEquals("Input is empty", ShadowToast.getTextOfLatestToast());
        assertNull(gw.lastRequest("getCustomerToPayment"));
    }

    @Test
    public void staffDebtsAreListed() {
        gw.reply("getListDebitStaff", "<return><errorCode>0</errorCode><DebitStaffDetail><staffId>1001</staffId>"
                + "<staffCode>DEMO</staffCode><staffName>Demo Staff</staffName><shopCode>SHOP01</shopCode>"
                + "<currency>USD</currency><currentAmount>120</currentAmount><deadlineAmount>0</deadlineAmount>"
                + "</DebitStaffDetail></return>");
        MainActivity main = openMenu(R.string.string_debit);
        DFlow.waitShown(main, "Demo Staff");
        assertEquals("2001", gw.lastRequest("getListDebitStaff").param("shopId"));
    }

    @Test
    public void scInvoiceIsFoundAndShownAsPdf() {
        gw.reply("searchInvoiceSC", "<return><errorCode>0</errorCode><invoiceDetails><invoiceUsedId>42</invoiceUsedId>"
                + "<custName>Lim Dara</custName><invoiceNo>0000042</invoiceNo><currency>USD</currency>"
                + "</invoiceDetails></return>");
        gw.reply("printInvoiceSC", "<return><errorCode>0</errorCode><fileBase64Encode>JVBERi0xLjQ=</fileBase64Encode>"
                + "<fileName>inv42.pdf</fileName></return>");
        MainActivity main = openMenu(R.string.print_invoice);
        DFlow.click(main, R.id.btnSearch);
        DFlow.waitShown(main, "Lim Dara");
        assertEquals("DEMO", gw.lastRequest("searchInvoiceSC").param("staffCode"));
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) main.findViewById(R.id.rvSearchResult);
        list.getChildAt(0).performClick();
        DFlow.waitForRequest(gw, "printInvoiceSC");
        assertEquals("42", gw.lastRequest("printInvoiceSC").param("invoiceUsedId"));
        DFlow.started(main, ViewPDFActivity.class);
        assertEquals("JVBERi0xLjQ=", ViewPDFActivity.PDF_FILE_BASE64);
    }

    @Test
    public void debtPaymentHistoryIsShownOnItsTab() {
        gw.reply("transHistory", "<return><errorCode>0</errorCode><DebitTransHistoryDetail><payCode>PAY-88</payCode>"
                + "<payMethod>EMONEY</payMethod><status>1</status><amount>25</amount><currency>USD</currency>"
                + "<transName>Clear debt</transName></DebitTransHistoryDetail></return>");
        MainActivity main = openMenu(R.string.string_debit);
        DFlow.settle();
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        DFlow.waitShown(main, "PAY-88");
        assertEquals("1001", gw.lastRequest("transHistory").param("staffId"));
    }
}
