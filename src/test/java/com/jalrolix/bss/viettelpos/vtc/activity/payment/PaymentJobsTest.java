package com.jalrolix.bss.viettelpos.vtc.activity.payment;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Invoice;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.ServicePayment;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.gjobs.GStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * G10 / G11: paying a contract, singly or in advance. PaymentActivity is opened with the extras
 * that part D's PaymentFragment gives it once a contract was found (ServicePayment, Invoice,
 * contractId, isdnPut).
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
        gw = GStart.gateway("SP_BRCD.PAYMENT");
    }

    @After
    public void tearDown() {
        gw.stop();
    }

    private PaymentActivity payment() {
        MainActivity main = GStart.login();
        ServicePayment service = new ServicePayment();
        service.setContractIdInfor("C1");
        service.setLimitRemain("50");
        service.setLimitPayment("50");
        service.setTransferCurrency("USD");
        Invoice invoice = new Invoice();
        invoice.setFullInvoice("INV-1");
        invoice.setInvoiceListId("9");
        Intent i = new Intent(main, PaymentActivity.class);
        i.putExtra("ServicePayment", service);
        i.putExtra("Invoice", invoice);
        i.putExtra("contractId", "C1");
        i.putExtra("isdnPut", "12345");
        PaymentActivity a = Robolectric.buildActivity(PaymentActivity.class, i).setup().get();
        GStart.idle();
        return a;
    }

    @Test
    public void singlePaymentChecksTheAmountAndPays() {
        gw.reply("paymentForService", PAID);
        PaymentActivity a = payment();
        ((Spinner) a.findViewById(R.id.spinnerPaymentType)).setSelection(1);
        GStart.idle();
        a.findViewById(R.id.payment_btt_payment_information).performClick();
        assertEquals(a.getString(R.string.payment_toast_pay_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.payment_tv_amount_money)).setText("60");
        a.findViewById(R.id.payment_btt_payment_information).performClick();
        assertEquals(a.getString(R.string.payment_toast_limit), ShadowToast.getTextOfLatestToast());
        assertNull(gw.lastRequest("paymentForService"));

        ((EditText) a.findViewById(R.id.payment_tv_amount_money)).setText("12");
        a.findViewById(R.id.payment_btt_payment_information).performClick();
        GStart.served(gw, "paymentForService");
        String sent = gw.lastRequest("paymentForService").rawData;
        assertTrue(sent, sent.contains("<transferCurrency>12</transferCurrency>"));
        assertTrue(sent, sent.contains("<contractId>C1</contractId>"));
    }

    @Test
    public void advancePaymentTakesTheReasonAmount() {
        gw.reply("getReasonPayAdvance", OK + "<reasons><reasonId>R7</reasonId><name>Three months</name>"
                + "<payAdvAmount>30</payAdvAmount></reasons></return>");
        gw.reply("payAdvance", PAID);
        PaymentActivity a = payment();
        ((Spinner) a.findViewById(R.id.spinnerPaymentType)).setSelection(2);
        GStart.idle();
        GStart.served(gw, "getReasonPayAdvance");
        assertEquals("30", ((TextView) a.findViewById(R.id.tvPaymentAmount)).getText().toString());
        a.findViewById(R.id.payment_btt_payment).performClick();
        GStart.served(gw, "payAdvance");
        assertEquals("R7", gw.lastRequest("payAdvance").param("reasonId"));
        assertEquals("C1", gw.lastRequest("payAdvance").param("contractId"));
    }
}
