package com.jalrolix.bss.viettelpos.vtc.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;
import com.jalrolix.bss.viettelpos.vtc.start.BondedPrinter;
import com.jalrolix.bss.pos.SQLite.database.PrintDB;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.P25Connector;
import com.jalrolix.bss.viettelpos.vtc.activity.data.model.PrintItems;
import com.jalrolix.bss.viettelpos.vtc.activity.ViewPDFActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.payment.PaymentActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.payment.InvoiceMCFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Payments, debts and invoices, reached from Home -> Payment menu. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    private GatewayStandIn gw;

    @Before
    public void up() {
        gw = LauncherFlow.gateway();
        gw.reply("getInvoiceList", "<return><errorCode>0</errorCode><invoiceOut><invoiceListId>77</invoiceListId>"
                + "<serialNo>AA/26</serialNo><blockNo>3</blockNo></invoiceOut></return>");
    }

    @After
    public void down() {
        UserFlow.stop(gw);
    }

    private MainActivity openMenu(int label) {
        MainActivity main = LauncherFlow.start();
        LauncherFlow.click(main, R.id.ll_payment);
        LauncherFlow.pickMenu(main, R.id.gridView_cus, main.getString(label));
        return main;
    }

    /** Opens payment and picks the one invoice list offered. */
    private MainActivity openPayment() {
        MainActivity main = openMenu(R.string.deleteDebitStr);
        LauncherFlow.waitFor(new LauncherFlow.Check() {
            public boolean done() {
                return ShadowDialog.getLatestDialog() != null
                        && ShadowDialog.getLatestDialog().findViewById(R.id.payment_lv_invoice) != null;
            }
        });
        ListView invoices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.payment_lv_invoice);
        LauncherFlow.idle();
        invoices.getAdapter().getView(0, null, invoices).performClick();
        LauncherFlow.idle();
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
        LauncherFlow.click(main, R.id.payment_buttSearch);
        LauncherFlow.waitShown(main, "Keo Sophea");
        assertEquals("ACC9", gw.lastRequest("getCustomerToPayment").param("account"));
        View number = LauncherFlow.inRow(main, R.id.payment_lv_result, R.id.delete_debit_tv_number_contract);
        assertTrue(LauncherFlow.shows((View) number.getParent(), main.getString(R.string.contract_no)));
        LauncherFlow.inRow(main, R.id.payment_lv_result, R.id.bt_payment).performClick();
        LauncherFlow.waitForRequest(gw, "searchServicePayment");
        GatewayStandIn.Request sent = gw.lastRequest("searchServicePayment");
        assertEquals("77", sent.param("invoiceListId"));
        assertEquals("500", sent.param("contractId"));
        Intent next = LauncherFlow.started(main, PaymentActivity.class);
        assertEquals("500", next.getStringExtra("contractId"));
    }

    @Test
    public void searchWithNothingTypedIsRefused() {
        MainActivity main = openPayment();
        LauncherFlow.click(main, R.id.payment_buttSearch);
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
        LauncherFlow.waitShown(main, "Demo Staff");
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
        LauncherFlow.click(main, R.id.btnSearch);
        LauncherFlow.waitShown(main, "Lim Dara");
        assertEquals("DEMO", gw.lastRequest("searchInvoiceSC").param("staffCode"));
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) main.findViewById(R.id.rvSearchResult);
        list.getChildAt(0).performClick();
        LauncherFlow.waitForRequest(gw, "printInvoiceSC");
        assertEquals("42", gw.lastRequest("printInvoiceSC").param("invoiceUsedId"));
        LauncherFlow.started(main, ViewPDFActivity.class);
        assertEquals("JVBERi0xLjQ=", ViewPDFActivity.PDF_FILE_BASE64);
    }

    @Test
    public void debtPaymentHistoryIsShownOnItsTab() {
        gw.reply("transHistory", "<return><errorCode>0</errorCode><DebitTransHistoryDetail><payCode>PAY-88</payCode>"
                + "<payMethod>EMONEY</payMethod><status>1</status><amount>25</amount><currency>USD</currency>"
                + "<transName>Clear debt</transName></DebitTransHistoryDetail></return>");
        MainActivity main = openMenu(R.string.string_debit);
        LauncherFlow.settle();
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        LauncherFlow.waitShown(main, "PAY-88");
        assertEquals("1001", gw.lastRequest("transHistory").param("staffId"));
    }

    private static final String TRANSACTION = "<return><errorCode>0</errorCode><DebitTransactionDetail><id>11</id>"
            + "<amount>20</amount><transName>Top-up</transName><checked>true</checked></DebitTransactionDetail></return>";

    /** Opens the debts of one staff member and presses the button with id button on its row. */
    private MainActivity pressOnDebt(String staffId, String staffCode, int button) {
        gw.reply("getListDebitStaff", "<return><errorCode>0</errorCode><DebitStaffDetail><staffId>" + staffId
                + "</staffId><staffCode>" + staffCode + "</staffCode><staffName>Debtor " + staffCode + "</staffName>"
                + "<shopCode>SHOP01</shopCode><currency>USD</currency><currentAmount>20</currentAmount>"
                + "<deadlineAmount>20</deadlineAmount></DebitStaffDetail></return>");
        gw.reply("getListDebitTransaction", TRANSACTION);
        MainActivity main = openMenu(R.string.string_debit);
        LauncherFlow.waitShown(main, "Debtor " + staffCode);
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.debit_expand_list);
        UserFlow.tap(list.getChildAt(0).findViewById(button));
        LauncherFlow.idle();
        return main;
    }

    private static Dialog waitDialogWith(final int id) {
        LauncherFlow.waitFor(new LauncherFlow.Check() {
            public boolean done() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog().findViewById(id) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void ownOverdueDebtIsCleared() {
        gw.reply("clearDebitTrans", "<return><errorCode>0</errorCode><transactionId>TX5</transactionId>"
                + "<txPaymentTokenId>PT6</txPaymentTokenId></return>");
        gw.reply("confirmDebitTrans", "<return><errorCode>0</errorCode><errorDecription>Debt cleared</errorDecription></return>");
        pressOnDebt("1001", "DEMO", R.id.btn_clear);
        LauncherFlow.waitForRequest(gw, "clearDebitTrans");
        GatewayStandIn.Request clear = gw.lastRequest("clearDebitTrans");
        assertEquals("11", clear.param("debitTransId"));
        assertEquals("20", clear.param("amount"));
        UserFlow.tap(waitDialogWith(R.id.tv_dialog_subject).findViewById(R.id.btn_ok));
        LauncherFlow.waitForRequest(gw, "confirmDebitTrans");
        GatewayStandIn.Request confirm = gw.lastRequest("confirmDebitTrans");
        assertEquals("TX5", confirm.param("paymentCode"));
        assertEquals("PT6", confirm.param("txPaymentTokenId"));
    }

    @Test
    public void anotherStaffDebtIsTakenOver() {
        gw.reply("transferDebit", "<return><errorCode>0</errorCode><errorDecription>Debt taken over</errorDecription></return>");
        pressOnDebt("1002", "OTHER", R.id.btn_transfer);
        Dialog confirm = waitDialogWith(R.id.tv_dialog_subject);
        assertTrue(LauncherFlow.shows(confirm.getWindow().getDecorView(), "OTHER"));
        UserFlow.tap(confirm.findViewById(R.id.btn_ok));
        LauncherFlow.waitForRequest(gw, "transferDebit");
        GatewayStandIn.Request sent = gw.lastRequest("transferDebit");
        assertEquals("1002", sent.param("staffId"));
        assertEquals("1001", sent.param("receiveDebtStaffId"));
        assertEquals("11", sent.param("debitTransId"));
        assertTrue(LauncherFlow.shows(waitDialogWith(R.id.tv_transfer_notice).getWindow().getDecorView(), "Debt taken over"));
    }

    @Test
    public void mcInvoiceIsFoundAndShownAsPdf() {
        gw.reply("searchInvoiceMC", "<return><errorCode>0</errorCode><invoiceDetailMCList><invoiceNo>0000088</invoiceNo>"
                + "<custName>Chea Rith</custName><contractId>500</contractId><paymentId>61</paymentId><currency>USD</currency>"
                + "</invoiceDetailMCList></return>");
        gw.reply("printInvoiceMC", "<return><errorCode>0</errorCode><fileBase64Encode>JVBERi0xLjU=</fileBase64Encode>"
                + "<fileName>mc88.pdf</fileName></return>");
        MainActivity main = openMenu(R.string.print_invoice);
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.vpgInvoice)).setCurrentItem(1);
        LauncherFlow.idle();
        View page = null;
        for (Fragment f : LauncherFlow.current(main).getChildFragmentManager().getFragments()) {
            if (f instanceof InvoiceMCFragment) {
                page = f.getView();
            }
        }
        page.findViewById(R.id.btnSearch).performClick();
        LauncherFlow.waitShown(main, "Chea Rith");
        assertEquals("DEMO", gw.lastRequest("searchInvoiceMC").param("staffCode"));
        ((android.view.ViewGroup) page.findViewById(R.id.rvSearchResult)).getChildAt(0).performClick();
        LauncherFlow.waitForRequest(gw, "printInvoiceMC");
        assertEquals("61", gw.lastRequest("printInvoiceMC").param("paymentId"));
        LauncherFlow.started(main, ViewPDFActivity.class);
        assertEquals("JVBERi0xLjU=", ViewPDFActivity.PDF_FILE_BASE64);
    }

    @Test
    public void savedReceiptIsReprintedOnTheBondedPrinter() throws Exception {
        PrintItems receipt = new PrintItems();
        receipt.settID("T-31");
        receipt.setCustomerName("Ouk Sina");
        receipt.setTotalAmount("15");
        new PrintDB(org.robolectric.RuntimeEnvironment.getApplication()).insertLog(receipt);
        BluetoothDevice printer = BondedPrinter.pair("P25 printer");
        MainActivity main = openMenu(R.string.deleteDebitStr);
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        LauncherFlow.waitShown(main, "Ouk Sina");
        View page = null;
        for (Fragment f : LauncherFlow.current(main).getChildFragmentManager().getFragments()) {
            if (f instanceof com.jalrolix.bss.viettelpos.vtc.fragment.payment.PaymentPrintFragment) {
                page = f.getView();
            }
        }
        View reprint = ((android.view.ViewGroup) page.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.imgRePrint);
        UserFlow.tap(reprint);
        assertEquals("you need press connect to Bluetooth Printer", ShadowToast.getTextOfLatestToast());
        assertTrue(LauncherFlow.shows(page, "P25 printer"));
        UserFlow.tap(page.findViewById(R.id.btn_connect_reprint));
        final P25Connector link = P25Connector.P25ConnectorInstance(main);
        LauncherFlow.waitFor(new LauncherFlow.Check() {
            public boolean done() {
                return link.isConnected();
            }
        });
        UserFlow.tap(reprint);
        byte[] sent = BondedPrinter.printed(printer);
        String text = new String(sent, "UTF-8");
        assertEquals(0x02, sent[0]);
        assertTrue(text, text.contains("TID: T-31") && text.contains("Customer name: Ouk Sina")
                && text.contains("Total amount: 15 $"));
        UserFlow.tap(page.findViewById(R.id.btn_connect_reprint));
        assertFalse(link.isConnected());
    }

    @Test
    public void overdueAmountOfADebtorListedAfterAPaidStaffStaysWithTheDebtor() {
        gw.reply("getListDebitStaff", "<return><errorCode>0</errorCode><DebitStaffDetail><staffId>1003</staffId>"
                + "<staffCode>PAID</staffCode><staffName>Paid Staff</staffName><shopCode>SHOP01</shopCode>"
                + "<currency>USD</currency><currentAmount>0</currentAmount><deadlineAmount>0</deadlineAmount>"
                + "</DebitStaffDetail><DebitStaffDetail><staffId>1002</staffId><staffCode>OTHER</staffCode>"
                + "<staffName>Debtor OTHER</staffName><shopCode>SHOP01</shopCode><currency>USD</currency>"
                + "<currentAmount>20</currentAmount><deadlineAmount>20</deadlineAmount></DebitStaffDetail></return>");
        gw.reply("getListDebitTransaction", TRANSACTION.replace("<checked>true</checked>",
                "<debitDeadlineDateStr>01/01/2020 10:00:00</debitDeadlineDateStr>"));
        MainActivity main = openMenu(R.string.string_debit);
        LauncherFlow.waitShown(main, "Debtor OTHER");
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.debit_expand_list);
        UserFlow.tap(list.getChildAt(0).findViewById(R.id.btn_expand));
        LauncherFlow.waitForRequest(gw, "getListDebitTransaction");
        assertEquals("1002", gw.lastRequest("getListDebitTransaction").param("staffId"));
        LauncherFlow.waitShown(main, "Top-up");
        ((android.widget.Spinner) main.findViewById(R.id.spn_filter_debit_status)).setSelection(0);
        LauncherFlow.settle();
        View paid = list.getChildAt(0);
        assertTrue(LauncherFlow.shows(paid, "Paid Staff"));
        assertEquals("0 USD", ((android.widget.TextView) paid.findViewById(R.id.tv_limit_amount)).getText().toString());
    }

    @Test
    public void moreThanFiftySavedReceiptsAreClearedFromTheReprintList() {
        PrintDB db = new PrintDB(org.robolectric.RuntimeEnvironment.getApplication());
        for (int i = 0; i < 51; i++) {
            PrintItems receipt = new PrintItems();
            receipt.settID("T-" + i);
            receipt.setCustomerName("Ouk Sina");
            receipt.setTotalAmount("15");
            db.insertLog(receipt);
        }
        BondedPrinter.pair("P25 printer");
        MainActivity main = openMenu(R.string.deleteDebitStr);
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        LauncherFlow.settle();
        assertTrue(db.getAllList().isEmpty());
        assertFalse(LauncherFlow.shows(main.getWindow().getDecorView(), "Ouk Sina"));
    }
}
