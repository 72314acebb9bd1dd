package com.jalrolix.bss.viettelpos.vtc.start;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.LoginActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.splashscreen.SplashScreen;
import com.jalrolix.bss.viettelpos.vtc.login.object.Manager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test steps: the stand-in, the login as the user does it, and the looper. The other tests'
 * helpers (LauncherFlow, SaleMenuFlow, SaleContractLogin, StaffLogin, TaskScreensTest, SignedInMainTest) use the public ones; where a step takes
 * step ms, 0 runs the main looper without moving the clock, more moves it on by that much.
 */
public final class UserFlow {
    private UserFlow() {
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
        LoginActivity.objectIntentMainActivity = null;
        return gatewayFor(user, "<staffCode>A1</staffCode><name>A One</name>", version, extra, codes);
    }

    /**
     * Starts the stand-in with one user name / "demo123" (Base64 "ZGVtbzEyMw==") holding the codes
     * given; staff is the elements of its staff between staffId and shopId (code, names), extra more
     * XML for its login reply, version the server's app version.
     */
    public static GatewayStandIn gatewayFor(String name, String staff, String version, String extra, String... codes)
            throws Exception {
        String c = codes(codes);
        String users = "<users androidVersion=\"" + version + "\"><user name=\"" + name + "\" password=\"ZGVtbzEyMw==\">"
                + "<staff><staffId>1001</staffId>" + staff + "<shopId>2001</shopId></staff>"
                + "<shop><shopCode>SHOP01</shopCode><name>Shop</name><channelTypeId>1</channelTypeId>"
                + "<province>PP</province><provinceCode>PP</provinceCode><shopType>1</shopType></shop>"
                + "<components>" + c + "</components><menus>" + c + "</menus>" + extra + "</user></users>";
        File f = File.createTempFile("users", ".xml");
        f.deleteOnExit();
        Files.write(f.toPath(), users.getBytes(StandardCharsets.UTF_8));
        System.setProperty("gateway.users", f.getPath());
        return GatewayStandIn.start();
    }

    /** The permission codes as the login reply lists them. */
    public static String codes(String... codes) {
        StringBuilder c = new StringBuilder();
        for (String code : codes) {
            c.append("<objectCode>").append(code).append("</objectCode>");
        }
        return c.toString();
    }

    static GatewayStandIn gateway(String... codes) throws Exception {
        return gatewayWith("1.0", "", codes);
    }

    /** The login screen, with location (and the permissions given) allowed as the user does on the first start. */
    public static LoginActivity loginScreen(String... permissions) {
        grant(permissions);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The login screen as the launcher's splash screen opens it, with permissions as loginScreen. */
    public static LoginActivity fromSplash(String... permissions) {
        grant(permissions);
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Types user and "demo123", taps Login, closes the PIN offer and returns the Main screen it opens
     * (the looper run with step ms, see the class comment).
     */
    public static MainActivity login(LoginActivity login, String user, long step) {
        ((EditText) login.findViewById(R.id.edtUserName)).setText(user);
        ((EditText) login.findViewById(R.id.edtPassword)).setText("demo123");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.btn_fa_call_close) != null;
            }
        }, step);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_fa_call_close).performClick();
        return open(login, MainActivity.class, step);
    }

    /** Types user and password, taps Login and returns the dialog the answer brings. */
    static Dialog submit(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.edtUserName)).setText(user);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        Dialog before = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.btnLogin).performClick();
        return newDialog(before);
    }

    /** Logs in as A1, skips the PIN offer and returns the Main screen it opens. */
    static MainActivity main() {
        MainActivity.checkHomeFrag = false;
        return login(loginScreen(), user.toLowerCase(), 100);
    }

    /** Creates the screen that from started last, which must be of class cls. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return open(from, cls, 100);
    }

    /** Builds the activity that from started last, which must be of class cls, running the looper before and after. */
    public static <T extends Activity> T open(Activity from, Class<T> cls, long step) {
        idle(step);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, i).setup().get();
        idle(step);
        return a;
    }

    /** Clicks the view with this id in the activity's window and runs the looper. */
    public static void click(Activity a, int id, long step) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        // A showing progress dialog is modal: a user taps only once it is gone.
        waitFor(() -> !busy(), step);
        v.performClick();
        idle(step);
    }

    /**
     * Taps v where it shows, as a finger does: it must be shown with a size, is scrolled to as a user
     * would, and the touch goes to whatever lies at its centre in its window, which must be on screen.
     */
    public static void tap(View v) {
        touch(v, 0);
    }

    /** As tap(v), but the finger stays down until the long press fires. */
    public static void hold(View v) {
        touch(v, ViewConfiguration.getLongPressTimeout() + 100);
    }

    /** Touches v at its centre as tap describes, the finger down for held ms (0: a tap). */
    private static void touch(View v, long held) {
        waitFor(() -> !busy(), 0);
        String name = v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
        assertTrue(name + " is not shown", v.isShown());
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle(0);
        assertTrue(name + " has no size", v.getWidth() > 0 && v.getHeight() > 0);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        assertTrue(name + " is off screen at " + x + "," + y, x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (held > 0) {
            idle(held);
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, held > 0 ? SystemClock.uptimeMillis() : t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    /** Taps, where it shows, the tile with this key in the menu grid (gridView_cus) of the screen. */
    public static void tile(Fragment screen, String key) {
        tile((GridView) screen.getView().findViewById(R.id.gridView_cus), key);
    }

    /** Taps, where it shows, the tile with this key in the menu grid. */
    public static void tile(GridView grid, String key) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (key.equals(((Manager) grid.getAdapter().getItem(i)).getKeyMenuName())) {
                tile(grid, i);
                return;
            }
        }
        throw new AssertionError("no tile " + key);
    }

    /** Taps cell at of the grid where it shows, as a user scrolls to it and taps it. */
    public static void tile(final AdapterView<?> grid, final int at) {
        grid.setSelection(at);
        waitFor(() -> at >= grid.getFirstVisiblePosition() && at < grid.getFirstVisiblePosition() + grid.getChildCount(), 20);
        tap(grid.getChildAt(at - grid.getFirstVisiblePosition()));
        // a grid passes a cell's tap on once the cell has shown as pressed
        idle(ViewConfiguration.getPressedStateDuration());
    }

    /** Opens the spinner by a tap and taps its row at, as a user picks from a spinner's list. */
    public static void pick(Spinner spinner, int at) {
        tap(spinner);
        tile(((ListPopupWindow) ReflectionHelpers.getField(spinner, "mPopup")).getListView(), at);
    }

    /** Draws the window that holds view to target/shots/name.png (the test class needs GraphicsMode NATIVE). */
    public static File shot(View view, String name) throws IOException {
        View root = view.getRootView();
        File png = new File("target/shots", name + ".png");
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** The dialog shown last that holds a view with this id. */
    public static Dialog dialogWith(int id) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog holds that view");
    }

    /** Whether a progress dialog is still showing, even one that a later dialog covers. */
    public static boolean busy() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof android.app.ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    static void idle() {
        idle(100);
    }

    /** Runs the main looper, with the clock moved on by step ms (0: not moved). */
    public static void idle(long step) {
        if (step == 0) {
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }

    /** Runs the main looper until the condition holds (gateway replies come on worker threads). */
    public static void waitFor(Callable<Boolean> until) {
        waitFor(until, 0);
    }

    /**
     * As waitFor(until); with step 0 it checks first and runs the looper between checks, with more
     * each round first runs the looper with the clock moved on by step ms, then checks.
     */
    public static void waitFor(Callable<Boolean> until, long step) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                if (step > 0) {
                    idle(step);
                }
                if (until.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    Dialog d = ShadowDialog.getLatestDialog();
                    fail("timed out; dialog " + (d == null ? null : d.getClass().getSimpleName() + " " + texts(d)));
                }
                if (step == 0) {
                    idle(0);
                }
                Thread.sleep(step == 0 ? 10 : 20);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Waits until the stand-in got a request with this wsCode and its reply was handled (see
     * handled(): a screen may make a progress dialog and never show it).
     */
    public static void served(final GatewayStandIn gw, final String wsCode, long step) {
        waitFor(() -> gw.lastRequest(wsCode) != null && handled(), step);
    }

    /**
     * Whether every call the app made has been handled: no background task (AsyncTask) still runs,
     * the results of those done have reached the screen (the looper is run) and no progress dialog shows.
     */
    public static boolean handled() {
        if (calling()) {
            return false;
        }
        idle(0);
        return !busy();
    }

    /** Whether a background task (AsyncTask) of the app still runs or waits to run. */
    private static boolean calling() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty();
    }

    /**
     * Stops the stand-in once the app's background calls have ended (waiting at most 20 s). A call
     * still in flight when the stand-in stops can be left on an open socket until the app's 60 s
     * read timeout, and the calls of the tests that follow queue behind it.
     */
    public static void stop(GatewayStandIn gw) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (calling() && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            gw.stop();
        }
    }

    /** How many requests with this wsCode the stand-in got. */
    public static int count(GatewayStandIn gw, String wsCode) {
        int n = 0;
        for (GatewayStandIn.Request r : gw.requests()) {
            if (r.wsCode.equals(wsCode)) {
                n++;
            }
        }
        return n;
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

    /** True when a shown TextView under root contains this text. */
    public static boolean shows(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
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
