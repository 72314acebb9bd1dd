package com.jalrolix.bss.viettelpos.vtc.start;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.TextView;

import com.jalrolix.bss.pos.SQLite.database.TransLogDB;
import com.jalrolix.bss.pos.sale.object.TransLog;
import com.jalrolix.bss.pos.sync.SendLog;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.ViewPDFActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;
import com.jalrolix.security.CipherPayloadParser;
import com.jalrolix.security.CommandRecord;
import com.jalrolix.security.PaymentGateway;
import com.jalrolix.security.ProtocolException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** PDF invoice, call log upload and recharge commands. */
@RunWith(RobolectricTestRunner.class)
public class SupportJobsTest {
    private GatewayStandIn gateway;

    @After
    public void stop() {
        if (gateway != null) {
            UserFlow.stop(gateway);
        }
        System.clearProperty("gateway.users");
    }

    @Test
    public void invoicePdfIsShownUnderItsTitleAndSharedAsAFile() throws Exception {
        // FileProvider keeps each authority's roots in a static cache, which outlives an earlier
        // test's files folder in this JVM; a device starts the process afresh.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        byte[] pdf = "%PDF-1.4 invoice".getBytes();
        CommonActivity from = Robolectric.buildActivity(CommonActivity.class).setup().get();
        from.goToViewPDF("Invoice 7", "inv7.pdf", Base64.encodeToString(pdf, Base64.DEFAULT));
        ViewPDFActivity view = UserFlow.next(from, ViewPDFActivity.class);
        assertEquals("Invoice 7", ((TextView) view.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(UserFlow.shows(view.findViewById(R.id.pdfView), "PDF document, " + pdf.length + " bytes"));
        view.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(view).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.jalrolix.bss.viettelpos.vtc", uri.getAuthority());
        assertArrayEquals(pdf, Files.readAllBytes(new File(view.getExternalFilesDir(null), "inv7.pdf").toPath()));
    }

    /** The invoice stays on screen when the phone turns and the screen is made again. */
    @Test
    public void invoicePdfStaysWhenThePhoneTurns() {
        byte[] pdf = "%PDF-1.4 invoice".getBytes();
        CommonActivity from = Robolectric.buildActivity(CommonActivity.class).setup().get();
        from.goToViewPDF("Invoice 8", "inv8.pdf", Base64.encodeToString(pdf, Base64.DEFAULT));
        ViewPDFActivity view = UserFlow.next(from, ViewPDFActivity.class);
        view.recreate();
        UserFlow.idle();
        ViewPDFActivity turned = (ViewPDFActivity) ((org.robolectric.android.controller.ActivityController<?>)
                org.robolectric.util.ReflectionHelpers.getField(shadowOf(view), "controller")).get();
        assertTrue(turned != view);
        assertTrue(UserFlow.shows(turned.findViewById(R.id.pdfView), "PDF document, " + pdf.length + " bytes"));
    }

    @Test
    public void callsAreLoggedAndSendLogUploadsThenDropsThem() throws Exception {
        gateway = UserFlow.gateway();
        MainActivity main = UserFlow.main();
        TransLogDB db = new TransLogDB(main);
        List<TransLog> pending = db.getLastLog();
        assertEquals("doLoginEncryptRSA", pending.get(0).getWsCode());
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(main).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(SendLog.class.getName()));

        SendLog service = Robolectric.buildService(SendLog.class).create().get();
        Method handle = SendLog.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, new Intent());
        GatewayStandIn.Request upload = gateway.lastRequest("saveTransLog");
        assertEquals("doLoginEncryptRSA", upload.param("wsCode"));
        assertEquals("PinConfirmActivity", upload.param("className"));
        assertTrue(db.getLastLog().isEmpty());
    }

    @Test
    public void rowsStayWhenTheGatewayRefusesThem() throws Exception {
        gateway = UserFlow.gateway();
        gateway.reply("saveTransLog", "<return><errorCode>1</errorCode></return>");
        MainActivity main = UserFlow.main();
        SendLog service = Robolectric.buildService(SendLog.class).create().get();
        Method handle = SendLog.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, new Intent());
        assertEquals(1, countRequests("saveTransLog"));
        assertEquals("doLoginEncryptRSA", new TransLogDB(main).getLastLog().get(0).getWsCode());
    }

    private int countRequests(String wsCode) {
        int n = 0;
        for (GatewayStandIn.Request r : gateway.requests()) {
            if (r.wsCode.equals(wsCode)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void rechargeCommandBuiltForASimIsReadBack() throws Exception {
        PaymentGateway gw = new PaymentGateway("");
        String iccid = "89855012345678901234";
        String request = gw.buildReloadRequest(iccid, "012345678", "5", 1, "SC1");
        CommandRecord r = gw.parseResponse(gw.toHex(request));
        assertEquals(iccid, r.getNumber());
        assertEquals("RELOAD", r.getCode());
        assertEquals("012345678", r.getExtra());
        assertEquals("5 1 534331", r.getSecret());
    }

    @Test
    public void malformedPayloadsAreRefused() throws Exception {
        try {
            CipherPayloadParser.decryptPayload("too short".getBytes());
            fail();
        } catch (ProtocolException e) {
            assertEquals("Data length < 21!", e.getMessage());
        }
        try {
            CipherPayloadParser.decryptPayload("89855012345678901234 4/zzzz/".getBytes());
            fail();
        } catch (ProtocolException e) {
            assertEquals("Encrypt data wrong format!", e.getMessage());
        }
    }
}
