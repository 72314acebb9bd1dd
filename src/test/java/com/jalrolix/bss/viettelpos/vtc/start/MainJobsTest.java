package com.jalrolix.bss.viettelpos.vtc.start;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.jalrolix.bss.pos.utils.SharePreferenceUtils;
import com.jalrolix.bss.pos.utils.Utils;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.LoginActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.ReadBarcodeActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FavoriteFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.NotificationActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.model.NavDrawerItem;
import com.jalrolix.bss.viettelpos.vtc.fragment.scancontract.ScanContractFragment;
import com.jalrolix.bss.viettelpos.vtc.home.HomeFragment;
import com.jalrolix.bss.viettelpos.vtc.setting.activity.SettingFragment;
import com.jalrolix.bss.viettelpos.vtc.warning.activity.NotifyWarning;
import com.jalrolix.bss.viettelpos.vtc.warning.activity.NotifyWarningBusiness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Base64;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer, Home tiles, contract QR, notifications, reminder, settings,
 * favourites and logout, reached from Main as the user does. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    private GatewayStandIn gateway;

    @After
    public void stop() {
        if (gateway != null) {
            UserFlow.stop(gateway);
        }
        System.clearProperty("gateway.users");
    }

    private static Fragment shown(Activity main) {
        UserFlow.idle();
        return main.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Taps the drawer item with this displayView id. */
    private static void drawer(MainActivity main, int id) {
        ListView list = (ListView) main.findViewById(R.id.list_slidermenu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((NavDrawerItem) list.getAdapter().getItem(i)).getId() == id) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                UserFlow.idle();
                return;
            }
        }
        throw new AssertionError("no drawer item " + id);
    }

    @Test
    public void drawerListsTheMenusAndRefusesMobileWithoutItsRight() throws Exception {
        gateway = UserFlow.gateway("SP_BRCD.PAYMENT");
        new SharePreferenceUtils(RuntimeEnvironment.getApplication()).putLanguage("en");
        MainActivity main = UserFlow.main();
        ListView list = (ListView) main.findViewById(R.id.list_slidermenu);
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.append(UserFlow.texts(list.getAdapter().getView(i, null, list)));
        }
        assertTrue(items.toString(), items.toString().startsWith("Home\nMobile\nFixed broadband\nSalary\nPayment\nPolicy\nTracking\nSettings\nLogout"));
        Dialog before = ShadowDialog.getLatestDialog();
        drawer(main, 1);
        assertTrue(UserFlow.texts(UserFlow.newDialog(before)).contains(main.getString(R.string.not_permit)));
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void homeTileOpensItsScreenBackReturnsHomeThenAsksToExit() throws Exception {
        gateway = UserFlow.gateway();
        MainActivity main = UserFlow.main();
        assertTrue(String.valueOf(shown(main)), shown(main) instanceof HomeFragment);
        main.findViewById(R.id.ll_favorite).performClick();
        assertTrue(shown(main) instanceof FavoriteFragment);
        int depth = main.getFragmentManager().getBackStackEntryCount();
        main.onBackPressed();
        assertTrue(depth + " " + shown(main), shown(main) instanceof HomeFragment);
        Dialog before = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        assertTrue(UserFlow.texts(UserFlow.newDialog(before)).contains(main.getString(R.string.exit_app)));
    }

    private static MainActivity scan(String text) {
        MainActivity main = UserFlow.main();
        main.findViewById(R.id.ll_contract_scan).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ReadBarcodeActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("barcode", text));
        UserFlow.idle();
        return main;
    }

    @Test
    public void scannedContractQrOpensTheContractWithItsText() throws Exception {
        gateway = UserFlow.gateway("SP_BRCD.LG_SCANNER_CONTRACT_QR_CODE");
        Cipher aes = Cipher.getInstance("AES");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES"));
        String qr = Base64.getEncoder().encodeToString(aes.doFinal("CONTRACT 42".getBytes()));
        Fragment f = shown(scan(qr));
        assertTrue(f instanceof ScanContractFragment);
        assertEquals("CONTRACT 42", f.getArguments().getString("information"));
        assertEquals(qr, f.getArguments().getString("qr data"));
    }

    @Test
    public void qrThatDoesNotDecryptIsRefused() throws Exception {
        gateway = UserFlow.gateway("SP_BRCD.LG_SCANNER_CONTRACT_QR_CODE");
        Dialog before = ShadowDialog.getLatestDialog();
        MainActivity main = scan("not a contract");
        assertTrue(UserFlow.texts(UserFlow.newDialog(before)).contains(main.getString(R.string.invalid_qr_code)));
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void bellListsTheStaffNotifications() throws Exception {
        gateway = UserFlow.gateway();
        gateway.reply("getNotificationLog", "<return><errorCode>0</errorCode><listNotificationLog><alias>New task</alias>"
                + "<message>Task T1 for you</message><createDate>01/02/2024</createDate>"
                + "<request>{\"account\":\"ACC1\",\"actionType\":\"UPDATE_TASK\"}</request></listNotificationLog></return>");
        MainActivity main = UserFlow.main();
        main.getActionBar().getCustomView().findViewById(R.id.btnRequestUpdate).performClick();
        final NotificationActivity notes = UserFlow.next(main, NotificationActivity.class);
        final RecyclerView list = (RecyclerView) notes.findViewById(R.id.recyclerviewNoti);
        UserFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                list.measure(0, 0);
                list.layout(0, 0, 480, 800);
                return list.getChildCount() > 0;
            }
        });
        assertEquals("1001", gateway.lastRequest("getNotificationLog").param("staffId"));
        assertTrue(UserFlow.texts(list).contains("Task T1 for you"));
    }

    @Test
    public void reminderAnnouncesTheNewTasks() throws Exception {
        gateway = UserFlow.gateway();
        gateway.reply("getNotificationTask", "<return><errorCode>0</errorCode><totalTaskNew>3</totalTaskNew></return>");
        MainActivity main = UserFlow.main();
        java.util.List<String> services = new java.util.ArrayList<>();
        for (Intent i; (i = shadowOf(main).getNextStartedService()) != null; ) {
            services.add(i.getComponent().getClassName());
        }
        assertTrue(services.toString(), services.contains(NotifyWarning.class.getName()));
        final Context app = RuntimeEnvironment.getApplication();
        new NotifyWarningBusiness(app, "8985501234567890123").callNotify();
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        UserFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !shadowOf(nm).getAllNotifications().isEmpty();
            }
        });
        assertEquals("8985501234567890123", gateway.lastRequest("getNotificationTask").param("serial"));
        assertEquals(app.getString(R.string.taksNew) + " 3 task",
                shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText());
    }

    @Test
    public void settingsListTheirRows() throws Exception {
        gateway = UserFlow.gateway();
        MainActivity main = UserFlow.main();
        drawer(main, 6);
        assertTrue(shown(main) instanceof SettingFragment);
        String rows = UserFlow.texts(main.findViewById(R.id.lvSetting));
        assertTrue(rows, rows.startsWith(main.getString(R.string.home_favorite) + "\n"
                + main.getString(R.string.current_version) + " 1.0\n" + main.getString(R.string.language)));
    }

    @Test
    public void favouriteTogglesAreKept() throws Exception {
        gateway = UserFlow.gateway();
        MainActivity main = UserFlow.main();
        main.findViewById(R.id.ll_favorite).performClick();
        UserFlow.idle();
        main.findViewById(R.id.bt_favorite_sale_mag).performClick();
        main.findViewById(R.id.bt_favorite_reg_sub).performClick();
        main.findViewById(R.id.bt_favorite_reg_sub).performClick();
        android.content.SharedPreferences fav = main.getSharedPreferences("MBCCS_SETTING_FAVORITE", Context.MODE_PRIVATE);
        assertTrue(fav.getBoolean("SALE_MANAGE", false));
        assertTrue(fav.contains("REGISTER_SUB") && !fav.getBoolean("REGISTER_SUB", true));
    }

    @Test
    public void logoutAsksThenForgetsTheSessionAndOpensLogin() throws Exception {
        gateway = UserFlow.gateway();
        MainActivity main = UserFlow.main();
        assertEquals("A1", Utils.getStringSharedPreferences(main, "LOGIN_NAME", ""));
        Dialog before = ShadowDialog.getLatestDialog();
        drawer(main, 7);
        Dialog ask = UserFlow.newDialog(before);
        assertTrue(UserFlow.texts(ask).contains(main.getString(R.string.log_out)));
        ((android.app.AlertDialog) ask).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        UserFlow.idle();
        assertEquals("", Utils.getStringSharedPreferences(main, "LOGIN_NAME", ""));
        assertTrue(LoginActivity.objectIntentMainActivity == null);
        UserFlow.next(main, LoginActivity.class);
    }

    /** The screen chosen in the drawer stays when the phone turns and Main is made again. */
    @Test
    public void settingsStayWhenThePhoneTurns() throws Exception {
        gateway = UserFlow.gateway();
        MainActivity main = UserFlow.main();
        drawer(main, 6);
        assertTrue(shown(main) instanceof SettingFragment);
        // the device makes the activity again, from its saved state
        main.recreate();
        UserFlow.idle();
        MainActivity turned = (MainActivity) ((org.robolectric.android.controller.ActivityController<?>)
                org.robolectric.util.ReflectionHelpers.getField(shadowOf(main), "controller")).get();
        assertTrue(turned != main);
        assertTrue(String.valueOf(shown(turned)), shown(turned) instanceof SettingFragment);
    }
}
