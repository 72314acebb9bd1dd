package com.jalrolix.bss.viettelpos.vtc.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the app as a device would, with Robolectric as the device and the
 * gateway stand-in as the server. It starts the launcher activity named in the manifest, follows
 * it to the screen it reaches (Login), saves that screen as target/shots/start-login.png and prints its
 * texts. With -Dstart.user=U -Dstart.password=P it then logs in as a user would (user name,
 * password, Login; "Close" on the PIN offer) and does the same for Main (target/shots/start-main.png).
 * The command plays only the host's part: the user's taps and the answer to the system's
 * location-permission request.
 * <p>
 * mvn -q test -Dtest=Start [-Dstart.user=demo -Dstart.password=demo123]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        GatewayStandIn gateway = GatewayStandIn.start();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            assertNotNull("no launcher activity in the manifest", launch);
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            show("splash", splash);

            Activity login = follow(splash);
            answerPermissionRequest(login);
            show("login", login);

            String user = System.getProperty("start.user");
            String password = System.getProperty("start.password");
            if (user == null || user.isEmpty()) {
                return;
            }
            ((EditText) login.findViewById(R.id.edtUserName)).setText(user);
            ((EditText) login.findViewById(R.id.edtPassword)).setText(password == null ? "" : password);
            login.findViewById(R.id.btnLogin).performClick();
            Dialog dialog = waitForDialog();
            printTexts("dialog", dialog.getWindow().getDecorView());
            View close = dialog.findViewById(R.id.btn_fa_call_close);
            if (close == null) {
                System.out.println("[start] login did not pass; the screen stays at "
                        + login.getClass().getSimpleName());
                return;
            }
            System.out.println("[start] choosing \"Close\" on the PIN offer");
            close.performClick();
            Activity main = follow(login);
            show("main", main);
        } finally {
            UserFlow.stop(gateway);
        }
    }

    /** Runs the device's clock until activity starts another screen, and creates that screen. */
    private static Activity follow(Activity activity) throws Exception {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(activity.getClass().getSimpleName() + " opened no other screen", next);
        Activity started = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // Let the new screen settle as a device would show it (e.g. Home's banner turns after 2 s).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return started;
    }

    /** Grants the permissions the screen asked the system for, as the user would in its dialog. */
    private static void answerPermissionRequest(Activity activity) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request =
                shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        System.out.println("[start] granting " + String.join(", ", request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the reply of the gateway arrive (it comes on a worker thread) until a dialog shows. */
    private static Dialog waitForDialog() throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        Dialog before = ShadowDialog.getLatestDialog();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d != before && d.isShowing()) {
                return d;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer from the login within 30 s");
    }

    private static void show(String name, Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        File png = UserFlow.shot(root, "start-" + name);
        System.out.println("[start] screen " + activity.getClass().getSimpleName() + " -> " + png.getPath());
        printTexts(name, root);
    }

    private static void printTexts(String name, View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString().trim();
            if (text.isEmpty() && tv.getHint() != null) {
                text = "(" + tv.getHint() + ")";
            }
            if (!text.isEmpty()) {
                System.out.println("[start] " + name + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(name, group.getChildAt(i));
            }
        }
    }
}
