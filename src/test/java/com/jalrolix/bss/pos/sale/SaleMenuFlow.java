package com.jalrolix.bss.pos.sale;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertNotNull;

/**
 * Test helper of the sale screens' tests: the gateway stand-in with its own users file (DEMO / demo123), the walk
 * from the launcher through login to the main screen, and the menus that lead to the sale screens.
 */
public final class SaleMenuFlow {
    public interface Check {
        boolean done();
    }

    private SaleMenuFlow() {
    }

    public static GatewayStandIn gateway() {
        System.clearProperty("gateway.users");
        return GatewayStandIn.start();
    }

    /**
     * Points the app at a relay to the stand-in that counts asked down when a request comes and holds
     * the request until answer opens: a slow network. The caller stops it and sets gateway.url back.
     */
    public static HttpServer slowGateway(GatewayStandIn gw, CountDownLatch asked, CountDownLatch answer)
            throws IOException {
        String target = gw.url();
        HttpServer relay = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        relay.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            asked.countDown();
            try {
                answer.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            HttpURLConnection c = (HttpURLConnection) new URL(target + exchange.getRequestURI()).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(body);
            byte[] reply = c.getInputStream().readAllBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        relay.start();
        System.setProperty("gateway.url", "http://127.0.0.1:" + relay.getAddress().getPort());
        return relay;
    }

    /** Splash -> login as DEMO -> main screen (Home). */
    public static MainActivity start() {
        return UserFlow.login(UserFlow.fromSplash(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), "demo", 50);
    }

    /** Home's Mobile tile, then its sale-management tile: the menu of the sale screens. */
    public static void saleMenu(MainActivity main) {
        mobileMenu(main, "SALE_MANAGER");
    }

    /** Home's Mobile tile, then the tile with this key in the Mobile menu. */
    public static void mobileMenu(MainActivity main, String key) {
        tap(main.findViewById(R.id.ll_mobile));
        tile(main, key);
    }

    /** Taps the tile with this key in the grid menu that the main screen shows. */
    public static void tile(MainActivity main, String key) {
        UserFlow.tile(main.getFragmentManager().findFragmentById(R.id.frame_container), key);
        idle();
    }

    /**
     * The channels that the sync puts into the local sale database: group 10 (Agents) with type 3
     * (Retail agent) and its channels AG501 (Corner shop) and AG502 (Market stall).
     */
    public static void seedChannels(Context c) {
        SQLiteDatabase db = c.openOrCreateDatabase("POS_ANDROID_OA", Context.MODE_PRIVATE, null);
        db.execSQL("create table if not exists channel_type (channel_type_id text, name text, obj_type text)");
        db.execSQL("create table if not exists channel_type_detail (channel_type_detail_id text, name text,"
                + " channel_type_id text, status integer)");
        db.execSQL("create table if not exists staff (staff_id text, staff_code text, name text,"
                + " channel_type_id text, agent_type text)");
        db.execSQL("create table if not exists shop (shop_id text, shop_code text, name text,"
                + " channel_type_id text, agent_type text)");
        db.execSQL("insert into channel_type values ('10', 'Agents', '1')");
        db.execSQL("insert into channel_type_detail values ('3', 'Retail agent', '10', 1)");
        db.execSQL("insert into staff values ('501', 'AG501', 'Corner shop', '10', '3')");
        db.execSQL("insert into staff values ('502', 'AG502', 'Market stall', '10', '3')");
        db.close();
    }

    /** Builds the activity started last from this one, which must be of the class given. */
    public static <T extends Activity> T open(Activity from, Class<T> cls) {
        return UserFlow.open(from, cls, 50);
    }

    public static void idle() {
        UserFlow.idle(50);
    }

    /** Waits until the wsCode was sent and its reply handled (no progress dialog left open). */
    public static void served(GatewayStandIn gw, String wsCode) {
        UserFlow.served(gw, wsCode, 50);
    }

    /** Lets background calls finish and their results reach the screen. */
    public static void waitFor(Check check) {
        UserFlow.waitFor(check::done, 50);
    }

    /** True when a shown TextView under root contains this text. */
    public static boolean shows(View root, String text) {
        return UserFlow.shows(root, text);
    }

    /** Taps OK (the positive button) of the latest alert dialog. */
    public static void ok() {
        tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Taps the view where it shows (UserFlow.tap) once the screen is laid out, and lets a list's
     * delayed item click run.
     */
    public static void tap(View v) {
        UserFlow.idle(0);
        UserFlow.tap(v);
        UserFlow.idle(200);
    }

    /** Taps the view with this id in the activity or dialog's window. */
    public static void tap(Object screen, int id) {
        View v = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
        assertNotNull("no view " + id, v);
        tap(v);
    }

    /** Taps row i of the list where it shows, or the view with this id in it. */
    public static void tapRow(android.widget.ListView list, int i, int id) {
        idle();
        View row = list.getChildAt(i - list.getFirstVisiblePosition());
        assertNotNull("no row " + i, row);
        tap(id == 0 ? row : row.findViewById(id));
    }

    /** The text of the latest dialog's message (alert dialogs). */
    public static String alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        TextView m = (TextView) d.findViewById(android.R.id.message);
        return m == null ? "" : m.getText().toString();
    }
}
