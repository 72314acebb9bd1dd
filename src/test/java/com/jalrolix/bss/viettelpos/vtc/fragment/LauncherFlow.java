package com.jalrolix.bss.viettelpos.vtc.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import gateway.standin.GatewayStandIn;

/**
 * Test helper: runs the gateway stand-in with its care users file and walks from the
 * launcher through login to the main screen, as a user does.
 */
final class LauncherFlow {
    interface Check {
        boolean done();
    }

    private LauncherFlow() {
    }

    static GatewayStandIn gateway() {
        System.setProperty("gateway.users", "src/test/resources/care_users.xml");
        return GatewayStandIn.start();
    }

    /** Splash -> login as DEMO -> main screen (Home). */
    static MainActivity start() {
        return UserFlow.login(UserFlow.fromSplash(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), "demo", 50);
    }

    static void idle() {
        UserFlow.idle(50);
    }

    /** True when a shown TextView under root contains this text. */
    static boolean shows(View root, String text) {
        return UserFlow.shows(root, text);
    }

    static String textOf(View root) {
        StringBuilder sb = new StringBuilder();
        if (root instanceof TextView) {
            sb.append(((TextView) root).getText()).append('|');
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                sb.append(textOf(g.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    static void waitShown(final Activity act, final String text) {
        try {
            waitFor(new Check() {
                public boolean done() {
                    return shows(act.getWindow().getDecorView(), text);
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError(text + " not shown on " + current(act) + ": "
                    + textOf(act.getWindow().getDecorView()));
        }
    }

    /** Lets background calls finish and their results reach the screen. */
    static void waitFor(Check check) {
        UserFlow.waitFor(check::done, 50);
    }

    /** Waits until the stand-in got a request with this wsCode and its reply was handled (no progress dialog shows). */
    static void waitForRequest(GatewayStandIn gw, String wsCode) {
        UserFlow.served(gw, wsCode, 50);
    }

    /** Waits until every call the screens made was handled (UserFlow.handled) and the main looper is idle. */
    static void settle() {
        waitFor(UserFlow::handled);
        idle();
    }

    /** Presses the button with this text on the latest alert dialog. */
    static void press(String text) {
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (d == null) {
            throw new AssertionError("no dialog");
        }
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_NEUTRAL}) {
            Button b = d.getButton(which);
            if (b != null && text.contentEquals(b.getText())) {
                b.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** The first view with this id that is inside a row of the list with id listId. */
    static View inRow(Activity act, int listId, int id) {
        final ViewGroup list = (ViewGroup) act.findViewById(listId);
        waitFor(new Check() {
            public boolean done() {
                return list.getChildCount() > 0;
            }
        });
        return list.getChildAt(0).findViewById(id);
    }

    /** Clicks the menu-grid entry whose name is label (the grid of a Manager menu). */
    static void pickMenu(Activity act, int gridId, String label) {
        android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) act.findViewById(gridId);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof com.jalrolix.bss.viettelpos.vtc.login.object.Manager
                    && label.equals(((com.jalrolix.bss.viettelpos.vtc.login.object.Manager) item).getNameManager())) {
                UserFlow.tile(grid, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + label);
    }

    /** Clicks the nearest view with a click listener around the text label inside root. */
    static void clickAround(View root, String label) {
        View v = find(root, label);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            v = clickable(root);
        }
        if (v == null) {
            throw new AssertionError("nothing to click at " + label);
        }
        v.performClick();
        idle();
    }

    /** The first view under root, other than a button, that has a click listener. */
    private static View clickable(View root) {
        if (root.hasOnClickListeners() && !(root instanceof Button)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View f = clickable(((ViewGroup) root).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View f = find(((ViewGroup) root).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Waits until act starts an activity of the class cls (others started meanwhile are passed over). */
    static Intent started(final Activity act, final Class<?> cls) {
        final Intent[] found = new Intent[1];
        waitFor(new Check() {
            public boolean done() {
                Intent i;
                while ((i = Shadows.shadowOf(act).getNextStartedActivity()) != null) {
                    if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                        found[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    static Fragment current(Activity act) {
        return act.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    static void click(Activity act, int id) {
        UserFlow.click(act, id, 50);
    }
}
