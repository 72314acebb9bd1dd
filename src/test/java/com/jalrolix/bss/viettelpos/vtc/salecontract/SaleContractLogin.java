package com.jalrolix.bss.viettelpos.vtc.salecontract;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.activity.LoginActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import gateway.standin.GatewayStandIn;

/**
 * The sale and contract job tests start here: the gateway stand-in with one user ("F1"/"demo123") holding the
 * given permission codes, the login through LoginActivity, and MainActivity as the login opens it.
 */
final class SaleContractLogin {
    private SaleContractLogin() {
    }

    static GatewayStandIn gateway(String... codes) throws Exception {
        return UserFlow.gatewayFor("F1", "<staffCode>F1</staffCode><staffName>F One</staffName><name>F One</name>",
                "1.0", "", codes);
    }

    static MainActivity login() {
        LoginActivity.objectIntentMainActivity = null;
        return UserFlow.login(UserFlow.loginScreen(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA), "f1", 0);
    }

    /** Builds the activity that from started last, which must be of the class given. */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        return UserFlow.open(from, cls, 0);
    }

    static void click(Activity a, int id) {
        UserFlow.click(a, id, 0);
    }

    static void idle() {
        UserFlow.idle(0);
    }

    static void idle(Callable<Boolean> until) {
        UserFlow.waitFor(until);
    }

    /** Waits until the stand-in has answered wsCode n times and the replies were handled. */
    static void waitFor(final GatewayStandIn gw, final String wsCode, final int n) {
        idle(() -> UserFlow.count(gw, wsCode) >= n && UserFlow.handled());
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
