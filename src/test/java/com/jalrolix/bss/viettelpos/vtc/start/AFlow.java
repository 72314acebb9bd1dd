package com.jalrolix.bss.viettelpos.vtc.start;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.LoginActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Part A's test steps: the stand-in, the login as the user does it, and the looper. */
final class AFlow {
    private AFlow() {
    }

    /** The stand-in's one user. */
    static String user = "A1";

    /** As gateway(codes), with a user of this name. */
    static GatewayStandIn gatewayAs(String name, String... codes) throws Exception {
        user = name;
        return start("1.0", "", codes);
    }

    /**
     * Starts the stand-in with one user "A1" / "demo123" (Base64 "ZGVtbzEyMw==") holding the
     * codes given; extra is more XML for the user's login reply, version the server's app version.
     */
    static GatewayStandIn gatewayWith(String version, String extra, String... codes) throws Exception {
        user = "A1";
        return start(version, extra, codes);
    }

    private static GatewayStandIn start(String version, String extra, String... codes) throws Exception {
        StringBuilder c = new StringBuilder();
        for (String code : codes) {
            c.append("<objectCode>").append(code).append("</objectCode>");
        }
        String users = "<users androidVersion=\"" + version + "\"><user name=\"" + user + "\" password=\"ZGVtbzEyMw==\">"
                + "<staff><staffId>1001</staffId><staffCode>A1</staffCode><name>A One</name><shopId>2001</shopId></staff>"
                + "<shop><shopCode>SHOP01</shopCode><name>Shop</name><channelTypeId>1</channelTypeId>"
                + "<province>PP</province><provinceCode>PP</provinceCode><shopType>1</shopType></shop>"
                + "<components>" + c + "</components><menus>" + c + "</menus>" + extra + "</user></users>";
        File f = File.createTempFile("ausers", ".xml");
        f.deleteOnExit();
        Files.write(f.toPath(), users.getBytes(StandardCharsets.UTF_8));
        System.setProperty("gateway.users", f.getPath());
        LoginActivity.objectIntentMainActivity = null;
        return GatewayStandIn.start();
    }

    static GatewayStandIn gateway(String... codes) throws Exception {
        return gatewayWith("1.0", "", codes);
    }

    /** The login screen, with location allowed as the user does on the first start. */
    static LoginActivity loginScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types user and password, taps Login and returns the dialog the answer brings. */
    static Dialog submit(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.edtUserName)).setText(user);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        final Dialog before = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d != before && d.isShowing() && !(d instanceof android.app.ProgressDialog);
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Logs in as A1, skips the PIN offer and returns the Main screen it opens. */
    static MainActivity main() {
        MainActivity.checkHomeFrag = false;
        LoginActivity login = loginScreen();
        submit(login, user.toLowerCase(), "demo123").findViewById(R.id.btn_fa_call_close).performClick();
        return next(login, MainActivity.class);
    }

    /** Creates the screen that from started last, which must be of class cls. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        idle();
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, i).setup().get();
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the condition holds (gateway replies come on worker threads). */
    static void waitFor(Callable<Boolean> until) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!until.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for a new showing dialog after before, and returns it. */
    static Dialog newDialog(final Dialog before) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d != before && d.isShowing() && !(d instanceof android.app.ProgressDialog);
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Every text shown in the view tree, one a line. */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
