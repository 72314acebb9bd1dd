package com.jalrolix.bss.viettelpos.vtc.ftest;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.LoginActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Part F's job tests start here: the gateway stand-in with one user ("F1"/"demo123") holding the
 * given permission codes, the login through LoginActivity, and MainActivity as the login opens it.
 */
final class FStart {
    private FStart() {
    }

    static GatewayStandIn gateway(String... codes) throws Exception {
        StringBuilder c = new StringBuilder();
        for (String code : codes) {
            c.append("<objectCode>").append(code).append("</objectCode>");
        }
        String users = "<users androidVersion=\"1.0\"><user name=\"F1\" password=\"ZGVtbzEyMw==\">"
                + "<staff><staffId>1001</staffId><staffCode>F1</staffCode><staffName>F One</staffName><name>F One</name><shopId>2001</shopId></staff>"
                + "<shop><shopCode>SHOP01</shopCode><name>Shop</name><channelTypeId>1</channelTypeId><province>PP</province>"
                + "<provinceCode>PP</provinceCode><shopType>1</shopType></shop>"
                + "<components>" + c + "</components><menus>" + c + "</menus></user></users>";
        File f = File.createTempFile("fusers", ".xml");
        f.deleteOnExit();
        Files.write(f.toPath(), users.getBytes(StandardCharsets.UTF_8));
        System.setProperty("gateway.users", f.getPath());
        return GatewayStandIn.start();
    }

    static MainActivity login() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        LoginActivity.objectIntentMainActivity = null;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUserName)).setText("f1");
        ((EditText) login.findViewById(R.id.edtPassword)).setText("demo123");
        login.findViewById(R.id.btnLogin).performClick();
        idle(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.btn_fa_call_close) != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_fa_call_close).performClick();
        return open(login, MainActivity.class);
    }

    /** Builds the activity that from started last, which must be of the class given. */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        idle();
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, i).setup().get();
        idle();
        return a;
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(Callable<Boolean> until) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!until.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (RuntimeException | AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits until the stand-in has answered wsCode n times, then lets the reply be handled. */
    static void waitFor(final GatewayStandIn gw, final String wsCode, final int n) {
        idle(new Callable<Boolean>() {
            public Boolean call() {
                int count = 0;
                for (GatewayStandIn.Request r : gw.requests()) {
                    if (r.wsCode.equals(wsCode)) {
                        count++;
                    }
                }
                return count >= n;
            }
        });
        for (int i = 0; i < 30; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
    }

    /** The message of the alert shown last (not a progress dialog), or null. */
    static String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d == null || !d.isShowing() || d instanceof ProgressDialog) {
            return null;
        }
        TextView message = d.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The gateway's reply for success, with the service's own elements inside. */
    static String ok(String inner) {
        return "<return><errorCode>0</errorCode><errorDecription>Success</errorDecription>" + inner + "</return>";
    }
}
