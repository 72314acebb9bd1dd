package com.jalrolix.bss.viettelpos.vtc.gjobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.LoginActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper of part G's job tests: starts the gateway stand-in with a user that holds the given
 * permission codes, logs in through LoginActivity and opens MainActivity from the intent it starts.
 */
public final class GStart {
    private GStart() {
    }

    /** Starts the stand-in; its one user "G1"/"demo123" holds the permission codes given. */
    public static GatewayStandIn gateway(String... codes) throws Exception {
        StringBuilder c = new StringBuilder();
        for (String code : codes) {
            c.append("<objectCode>").append(code).append("</objectCode>");
        }
        String users = "<users androidVersion=\"1.0\"><user name=\"G1\" password=\"ZGVtbzEyMw==\">"
                + "<staff><staffId>1001</staffId><staffCode>G1</staffCode><staffName>G One</staffName><name>G One</name><shopId>2001</shopId></staff>"
                + "<shop><shopCode>SHOP01</shopCode><name>Shop</name><channelTypeId>1</channelTypeId><province>PP</province>"
                + "<provinceCode>PP</provinceCode><shopType>1</shopType></shop>"
                + "<components>" + c + "</components><menus>" + c + "</menus></user></users>";
        File f = File.createTempFile("gusers", ".xml");
        f.deleteOnExit();
        Files.write(f.toPath(), users.getBytes(StandardCharsets.UTF_8));
        System.setProperty("gateway.users", f.getPath());
        try {
            return GatewayStandIn.start();
        } finally {
            // the stand-in keeps the file it was started with; later starts get the default again
            System.clearProperty("gateway.users");
        }
    }

    /** Logs in as G1 and returns the MainActivity the login starts. */
    public static MainActivity login() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        LoginActivity.objectIntentMainActivity = null;
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUserName)).setText("g1");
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
    public static <T extends Activity> T open(Activity from, Class<T> cls) {
        idle();
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
        if (!cls.getName().equals(i.getComponent().getClassName())) {
            fail("started " + i.getComponent().getClassName() + ", not " + cls.getName());
        }
        T a = Robolectric.buildActivity(cls, i).setup().get();
        idle();
        return a;
    }

    /** Clicks the view with this id in the activity's window and lets the main looper run. */
    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies come on real threads). */
    public static void idle(Callable<Boolean> until) {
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

    /**
     * Waits until the stand-in got a request with this wscode and its reply was handled (the
     * screen's progress dialog is gone).
     */
    public static void served(final GatewayStandIn gw, final String wsCode) {
        idle(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return gw.lastRequest(wsCode) != null && !(d instanceof ProgressDialog && d.isShowing());
            }
        });
    }
}
