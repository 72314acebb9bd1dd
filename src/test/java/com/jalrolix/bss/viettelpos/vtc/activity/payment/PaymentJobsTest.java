package com.jalrolix.bss.viettelpos.vtc.activity.payment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;
import com.jalrolix.bss.viettelpos.vtc.start.BondedPrinter;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.P25Connector;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.start.StaffLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying a contract found in the payment search, singly or in advance, the
 * receipt and its printing, and reporting a collection problem.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    private static final String OK = "<return><errorCode>0</errorCode><errorDecription>Success</errorDecription>";
    private static final String PAID = OK + "<staffInfo><isdn>12345</isdn><staffName>G One</staffName></staffInfo>"
            + "<contract><customerName>Sok Dara</customerName><contractNo>CT-1</contractNo><payAmount>12</payAmount>"
            + "<totalAmount>12</totalAmount><tinNo>T1</tinNo></contract></return>";
    private GatewayStandIn gw;

    @Before
    public void setUp() throws Exception {
        gw = StaffLogin.gateway("SP_BRCD.PAYMENT");
        // spinners tell their listener of a selection after layout, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        UserFlow.stop(gw);
    }

    /** Main - Payment - payment: invoice list chosen, contract searched and picked. */
    private PaymentActivity payment() {
        gw.reply("getInvoiceList", OK + "<invoiceOut><invoiceListId>9</invoiceListId><serialNo>INV-1</serialNo></invoiceOut></return>");
        gw.reply("getCustomerToPayment", OK + "<paymentCon><contractId>C1</contractId><isdn>12345</isdn>"
                + "<custName>Sok Dara</custName></paymentCon></return>");
        gw.reply("searchServicePayment", OK + "<service><contractIdInfor>C1</contractIdInfor><limitRemain>50</limitRemain>"
                + "<transferCurrency>USD</transferCurrency></service><limitPayment>50</limitPayment></return>");
        MainActivity main = StaffLogin.login();
        StaffLogin.click(main, R.id.ll_payment);
        UserFlow.tile((GridView) main.findViewById(R.id.gridView_cus), 0);
        StaffLogin.served(gw, "getInvoiceList");
        ListView invoices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.payment_lv_invoice);
        invoices.getAdapter().getView(0, null, invoices).performClick();
        StaffLogin.idle();
        ((EditText) main.findViewById(R.id.payment_edt_isdnorAccount)).setText("12345");
        StaffLogin.click(main, R.id.payment_buttSearch);
        StaffLogin.served(gw, "getCustomerToPayment");
        ListView contracts = (ListView) main.findViewById(R.id.payment_lv_result);
        contracts.getAdapter().getView(0, null, contracts).findViewById(R.id.bt_payment).performClick();
        StaffLogin.served(gw, "searchServicePayment");
        return StaffLogin.open(main, PaymentActivity.class);
    }

    @Test
    public void singlePaymentChecksTheAmountAndPays() {
        gw.reply("paymentForService", PAID);
        PaymentActivity a = payment();
        ((Spinner) a.findViewById(R.id.spinnerPaymentType)).setSelection(1);
        StaffLogin.idle();
        UserFlow.tap(a.findViewById(R.id.payment_btt_payment_information));
        assertEquals(a.getString(R.string.payment_toast_pay_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.payment_tv_amount_money)).setText("60");
        UserFlow.tap(a.findViewById(R.id.payment_btt_payment_information));
        assertEquals(a.getString(R.string.payment_toast_limit), ShadowToast.getTextOfLatestToast());
        assertNull(gw.lastRequest("paymentForService"));

        ((EditText) a.findViewById(R.id.payment_tv_amount_money)).setText("12");
        UserFlow.tap(a.findViewById(R.id.payment_btt_payment_information));
        StaffLogin.served(gw, "paymentForService");
        assertTrue(UserFlow.shows(a.findViewById(R.id.txtPaymentResult), a.getString(R.string.payment_success)));
        String sent = gw.lastRequest("paymentForService").rawData;
        assertTrue(sent, sent.contains("<transferCurrency>12</transferCurrency>"));
        assertTrue(sent, sent.contains("<contractId>C1</contractId>"));
    }

    /** The receipt is stored, then printed on the bonded printer once the user connects to it. */
    @Test
    public void receiptIsStoredAndPrintedOnTheBondedPrinter() throws Exception {
        gw.reply("paymentForService", PAID);
        BluetoothDevice printer = BondedPrinter.pair("P25");

        PaymentActivity a = payment();
        ((Spinner) a.findViewById(R.id.spinnerPaymentType)).setSelection(1);
        StaffLogin.idle();
        ((EditText) a.findViewById(R.id.payment_tv_amount_money)).setText("12");
        UserFlow.tap(a.findViewById(R.id.payment_btt_payment_information));
        StaffLogin.served(gw, "paymentForService");
        java.util.List<com.jalrolix.bss.viettelpos.vtc.activity.data.model.PrintItems> logs =
                new com.jalrolix.bss.pos.SQLite.database.PrintDB(a).getAllList();
        assertEquals("CT-1", logs.get(logs.size() - 1).getContractNo());

        UserFlow.tap(a.findViewById(R.id.btnPrint));
        assertEquals(a.getString(R.string.payment_toast_press_connect_bluetooth), ShadowToast.getTextOfLatestToast());
        assertEquals("P25", ((Spinner) a.findViewById(R.id.sp_device)).getSelectedItem());
        UserFlow.tap(a.findViewById(R.id.btn_connect));
        final P25Connector link = P25Connector.P25ConnectorInstance(a);
        StaffLogin.idle(link::isConnected);
        UserFlow.tap(a.findViewById(R.id.btnPrint));
        String receipt = new String(BondedPrinter.printed(printer), StandardCharsets.UTF_8);
        assertTrue(receipt, receipt.contains("Contract No: CT-1") && receipt.contains("Total amount: 12 $"));
        link.disconnect();

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        UserFlow.tap(a.findViewById(R.id.btnPrint));
        assertEquals(a.getString(R.string.payment_toast_disable_bluetooth), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void advancePaymentTakesTheReasonAmount() {
        gw.reply("getReasonPayAdvance", OK + "<reasons><reasonId>R7</reasonId><name>Three months</name>"
                + "<payAdvAmount>30</payAdvAmount></reasons></return>");
        gw.reply("payAdvance", PAID);
        PaymentActivity a = payment();
        ((Spinner) a.findViewById(R.id.spinnerPaymentType)).setSelection(2);
        StaffLogin.idle();
        StaffLogin.served(gw, "getReasonPayAdvance");
        assertEquals("30", ((TextView) a.findViewById(R.id.tvPaymentAmount)).getText().toString());
        UserFlow.tap(a.findViewById(R.id.payment_btt_payment));
        StaffLogin.served(gw, "payAdvance");
        assertTrue(UserFlow.shows(a.findViewById(R.id.txtPaymentResult), a.getString(R.string.payment_success)));
        assertEquals("R7", gw.lastRequest("payAdvance").param("reasonId"));
        assertEquals("C1", gw.lastRequest("payAdvance").param("contractId"));
    }

    @Test
    public void collectionProblemIsReportedWithTheChosenReason() {
        gw.reply("getRecoverActionType", OK + "<listActionType><paramCode>A1</paramCode><paramName>Visit</paramName></listActionType></return>");
        gw.reply("getRecoverReason", OK + "<listRecoverReason><paramCode>R2</paramCode><paramName>Closed</paramName></listRecoverReason></return>");
        gw.reply("updateRecoverReason", OK + "</return>");
        PaymentActivity p = payment();
        p.findViewById(R.id.btnEdit).performClick();
        PaymentReportIssueActivity a = StaffLogin.open(p, PaymentReportIssueActivity.class);
        StaffLogin.served(gw, "getRecoverActionType");
        final Spinner actions = (Spinner) a.findViewById(R.id.spinner_action_type);
        StaffLogin.idle(() -> actions.getCount() > 1);
        actions.setSelection(1);
        StaffLogin.served(gw, "getRecoverReason");
        assertEquals("A1", gw.lastRequest("getRecoverReason").param("actionType"));
        UserFlow.tap(a.findViewById(R.id.btn_submit));
        assertEquals(a.getString(R.string.msg_select_reason), ShadowToast.getTextOfLatestToast());
        assertNull(gw.lastRequest("updateRecoverReason"));
        ((Spinner) a.findViewById(R.id.spinner_reason)).setSelection(1);
        StaffLogin.idle();
        UserFlow.tap(a.findViewById(R.id.btn_submit));
        StaffLogin.served(gw, "updateRecoverReason");
        assertEquals("R2", gw.lastRequest("updateRecoverReason").param("reasonCode"));
        assertEquals("C1", gw.lastRequest("updateRecoverReason").param("contractId"));
    }

    /** A lone decimal point is no amount: the screen asks for one instead of crashing. */
    @Test
    public void singlePaymentRefusesALoneDecimalPoint() {
        PaymentActivity a = payment();
        ((Spinner) a.findViewById(R.id.spinnerPaymentType)).setSelection(1);
        StaffLogin.idle();
        ((EditText) a.findViewById(R.id.payment_tv_amount_money)).setText(".");
        UserFlow.tap(a.findViewById(R.id.payment_btt_payment_information));
        assertEquals(a.getString(R.string.payment_toast_input_money), ShadowToast.getTextOfLatestToast());
        assertNull(gw.lastRequest("paymentForService"));
    }

    /** The receipt of the other contract paid along carries that contract's own description. */
    @Test
    public void otherContractReceiptPrintsItsOwnDescription() throws Exception {
        gw.reply("paymentForService", OK + "<staffInfo><isdn>12345</isdn><staffName>G One</staffName></staffInfo>"
                + "<contract><customerName>Sok Dara</customerName><contractNo>CT-1</contractNo><payAmount>12</payAmount>"
                + "<totalAmount>12</totalAmount><tinNo>T1</tinNo><description>Main promo</description></contract>"
                + "<otherContracts><customerName>Sok Dara</customerName><contractNo>CT-2</contractNo><payAmount>5</payAmount>"
                + "<totalAmount>5</totalAmount><tinNo>T2</tinNo><description>Other promo</description></otherContracts></return>");
        BluetoothDevice printer = BondedPrinter.pair("P25");
        PaymentActivity a = payment();
        ((Spinner) a.findViewById(R.id.spinnerPaymentType)).setSelection(1);
        StaffLogin.idle();
        ((EditText) a.findViewById(R.id.payment_tv_amount_money)).setText("12");
        UserFlow.tap(a.findViewById(R.id.payment_btt_payment_information));
        StaffLogin.served(gw, "paymentForService");
        UserFlow.tap(a.findViewById(R.id.btn_connect));
        final P25Connector link = P25Connector.P25ConnectorInstance(a);
        StaffLogin.idle(link::isConnected);
        // two receipts overfill the socket's 1 KB pipe, so the printer reads as they come
        final java.io.InputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(java.util.UUID.randomUUID()))
                .getOutputStreamSink();
        final StringBuffer printed = new StringBuffer();
        Thread reader = new Thread(() -> {
            byte[] b = new byte[256];
            try {
                for (int n; (n = sink.read(b)) > 0; ) {
                    printed.append(new String(b, 0, n, StandardCharsets.UTF_8));
                }
            } catch (java.io.IOException ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        UserFlow.tap(a.findViewById(R.id.btnPrint));
        StaffLogin.idle(() -> printed.indexOf("Total amount: 5 $") >= 0);
        String receipt = printed.toString();
        String other = receipt.substring(receipt.indexOf("Contract No: CT-2"));
        assertTrue(receipt, other.contains("Discount:Other promo"));
        assertTrue(receipt, receipt.contains("Discount:Main promo"));
        link.disconnect();
    }

    /** Submit before any action type could be loaded asks for one instead of crashing. */
    @Test
    public void collectionProblemAsksForAnActionTypeWhenNoneLoaded() {
        gw.reply("getRecoverActionType", "<return><errorCode>1</errorCode><errorDecription>No action types</errorDecription></return>");
        PaymentActivity p = payment();
        p.findViewById(R.id.btnEdit).performClick();
        PaymentReportIssueActivity a = StaffLogin.open(p, PaymentReportIssueActivity.class);
        StaffLogin.served(gw, "getRecoverActionType");
        ShadowDialog.getLatestDialog().dismiss();
        StaffLogin.idle();
        UserFlow.tap(a.findViewById(R.id.btn_submit));
        assertEquals(a.getString(R.string.msg_select_action_type), ShadowToast.getTextOfLatestToast());
        assertNull(gw.lastRequest("updateRecoverReason"));
    }

    /** A reason chosen for one action type is not sent with another whose reasons failed to load. */
    @Test
    public void collectionProblemDropsTheReasonOfThePreviousActionType() {
        gw.reply("getRecoverActionType", OK + "<listActionType><paramCode>A1</paramCode><paramName>Visit</paramName></listActionType>"
                + "<listActionType><paramCode>A2</paramCode><paramName>Call</paramName></listActionType></return>");
        gw.reply("getRecoverReason", OK + "<listRecoverReason><paramCode>R2</paramCode><paramName>Closed</paramName></listRecoverReason></return>");
        PaymentActivity p = payment();
        p.findViewById(R.id.btnEdit).performClick();
        PaymentReportIssueActivity a = StaffLogin.open(p, PaymentReportIssueActivity.class);
        StaffLogin.served(gw, "getRecoverActionType");
        final Spinner actions = (Spinner) a.findViewById(R.id.spinner_action_type);
        StaffLogin.idle(() -> actions.getCount() > 2);
        actions.setSelection(1);
        StaffLogin.served(gw, "getRecoverReason");
        ((Spinner) a.findViewById(R.id.spinner_reason)).setSelection(1);
        StaffLogin.idle();
        gw.reply("getRecoverReason", "<return><errorCode>1</errorCode><errorDecription>No reasons</errorDecription></return>");
        actions.setSelection(2);
        StaffLogin.idle(() -> UserFlow.count(gw, "getRecoverReason") == 2 && UserFlow.handled());
        assertEquals("A2", gw.lastRequest("getRecoverReason").param("actionType"));
        ShadowDialog.getLatestDialog().dismiss();
        StaffLogin.idle();
        UserFlow.tap(a.findViewById(R.id.btn_submit));
        assertEquals(a.getString(R.string.msg_select_reason), ShadowToast.getTextOfLatestToast());
        assertNull(gw.lastRequest("updateRecoverReason"));
    }

    /** Location refused in the screen's prompt: coming back to the screen does not ask again. */
    @Test
    public void collectionProblemDoesNotAskAgainForRefusedLocation() {
        gw.reply("getRecoverActionType", OK + "<listActionType><paramCode>A1</paramCode><paramName>Visit</paramName></listActionType></return>");
        PaymentActivity p = payment();
        String coarse = android.Manifest.permission.ACCESS_COARSE_LOCATION;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, coarse);
        p.findViewById(R.id.btnEdit).performClick();
        PaymentReportIssueActivity a = StaffLogin.open(p, PaymentReportIssueActivity.class);
        StaffLogin.served(gw, "getRecoverActionType");
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(coarse, asked.requestedPermissions[0]);
        // the user refuses, and the screen comes back as the prompt closes
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        ((org.robolectric.android.controller.ActivityController<?>)
                org.robolectric.util.ReflectionHelpers.getField(shadowOf(a), "controller")).pause().resume();
        StaffLogin.idle();
        assertTrue(shadowOf(a).getLastRequestedPermission() == asked);
    }
}
