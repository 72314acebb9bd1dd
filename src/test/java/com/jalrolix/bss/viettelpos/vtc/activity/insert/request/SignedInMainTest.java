package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import gateway.standin.GatewayStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared start of the job tests that open Main signed in: the gateway stand-in on loopback, then MainActivity opened the
 * way LoginActivity opens it (the extras of a signed-in staff member whose permissions are the given
 * component codes, as the login reply lists them).
 */
public abstract class SignedInMainTest {
    protected GatewayStandIn gateway;

    @Before
    public void startGateway() {
        // MainActivity keeps these lists for the whole process; each test starts without them.
        MainActivity.lstFixBroadbandManager = null;
        MainActivity.lstFixBroadbandEmployee = null;
        MainActivity.lstProvince = null;
        MainActivity.lstCustomType = null;
        gateway = GatewayStandIn.start();
    }

    @After
    public void stopGateway() {
        // let calls still in flight finish here, not in the next test
        try {
            waitFor(UserFlow::handled);
        } catch (Throwable ignored) {
            // a screen that never closes its progress dialog
        }
        UserFlow.stop(gateway);
    }

    protected MainActivity startMain(String... permissions) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("shopId", "2001");
        intent.putExtra("staffId", "1001");
        intent.putExtra("staffCode", "DEMO");
        intent.putExtra("shopCode", "SHOP01");
        intent.putExtra("shopName", "Demo Shop");
        intent.putExtra("shopType", "1");
        intent.putExtra("channelTypeId", "1");
        intent.putExtra("province", "PP");
        intent.putExtra("provinceCode", "PP");
        intent.putExtra("listMenuVSA", UserFlow.codes(permissions));
        intent.putExtra("token", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    /** Clicks a view of the current screen (by id) and lets the main looper run. */
    protected void click(Activity act, int id) {
        UserFlow.click(act, id, 20);
    }

    /** Chooses a spinner entry as a tap would, the selection reported on the next layout pass. */
    protected static void select(Activity act, int spinnerId, int position) {
        android.widget.Spinner sp = (android.widget.Spinner) act.findViewById(spinnerId);
        select(sp, position);
    }

    protected static void select(android.widget.Spinner sp, int position) {
        // a finger on the spinner first: some screens act only on selections the user touched
        long t = android.os.SystemClock.uptimeMillis();
        sp.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        sp.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_CANCEL, 1, 1, 0));
        sp.setSelection(position);
        sp.measure(View.MeasureSpec.makeMeasureSpec(Math.max(sp.getWidth(), 300), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(sp.getHeight(), 50), View.MeasureSpec.EXACTLY));
        sp.layout(sp.getLeft(), sp.getTop(), sp.getLeft() + sp.getMeasuredWidth(), sp.getTop() + sp.getMeasuredHeight());
        idle();
    }

    protected static void idle() {
        // a short step of the clock also runs the pending layout passes (spinner selections)
        UserFlow.idle(20);
    }

    /** Runs the main looper until the condition holds (server calls run on background threads). */
    protected static void waitFor(Condition c) {
        UserFlow.waitFor(c::holds, 20);
    }

    protected void waitForRequest(final String wsCode) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return gateway.lastRequest(wsCode) != null;
            }
        });
    }

    /** Waits until the wsCode was sent and its reply handled. */
    protected void waitForCall(final String wsCode) {
        UserFlow.served(gateway, wsCode, 20);
    }

    /** The Toast shown last, or "". */
    protected static String toast() {
        CharSequence t = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t.toString();
    }

    /** The message of the dialog shown last (AlertDialog or the app's own dialogs). */
    protected static String lastDialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof android.app.AlertDialog) {
            return String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage());
        }
        StringBuilder b = new StringBuilder();
        collect(d.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), b);
            }
        }
    }

    protected static Fragment current(MainActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected interface Condition {
        boolean holds();
    }
}
