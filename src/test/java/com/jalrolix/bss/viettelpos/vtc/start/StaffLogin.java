package com.jalrolix.bss.viettelpos.vtc.start;

import android.Manifest;
import android.app.Activity;
import android.widget.GridView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.LoginActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;

import java.util.concurrent.Callable;

import gateway.standin.GatewayStandIn;

/**
 * Test helper: starts the gateway stand-in with a user that holds the given
 * permission codes, logs in through LoginActivity and opens MainActivity from the intent it starts.
 * The steps are UserFlow's, with the main looper run without moving the clock.
 */
public final class StaffLogin {
    private StaffLogin() {
    }

    /** Starts the stand-in; its one user "G1"/"demo123" holds the permission codes given. */
    public static GatewayStandIn gateway(String... codes) throws Exception {
        return UserFlow.gatewayFor("G1", "<staffCode>G1</staffCode><staffName>G One</staffName><name>G One</name>",
                "1.0", "", codes);
    }

    /** Logs in as G1 and returns the MainActivity the login starts. */
    public static MainActivity login() {
        LoginActivity.objectIntentMainActivity = null;
        return UserFlow.login(UserFlow.loginScreen(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE),
                "g1", 0);
    }

    /** Logs in as G1 and taps Home's fixed broadband, its register menu and then the tile at index. */
    public static MainActivity registerMenu(int index) {
        MainActivity main = login();
        click(main, R.id.ll_fbb);
        click(main, R.id.relativeRegisterFixBB);
        UserFlow.tile((GridView) main.findViewById(R.id.gridView_cus), index);
        idle();
        return main;
    }

    /** Builds the activity that from started last, which must be of the class given. */
    public static <T extends Activity> T open(Activity from, Class<T> cls) {
        return UserFlow.open(from, cls, 0);
    }

    /** Clicks the view with this id in the activity's window and lets the main looper run. */
    public static void click(Activity a, int id) {
        UserFlow.click(a, id, 0);
    }

    public static void idle() {
        UserFlow.idle(0);
    }

    /** Runs the main looper until the condition holds (replies come on real threads). */
    public static void idle(Callable<Boolean> until) {
        UserFlow.waitFor(until);
    }

    /**
     * Waits until the stand-in got a request with this wscode and its reply was handled (the
     * screen's progress dialog is gone).
     */
    public static void served(GatewayStandIn gw, String wsCode) {
        UserFlow.served(gw, wsCode, 0);
    }
}
