package com.jalrolix.bss.viettelpos.vtc.start;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrolix.bss.pos.SQLite.database.TechnicalStationDB;
import com.jalrolix.bss.pos.utils.Utils;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.SyncDataAcitivy;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.setting.activity.ChangePassword;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change password and station sync, opened from Settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    private GatewayStandIn gateway;

    @After
    public void stop() {
        if (gateway != null) {
            UserFlow.stop(gateway);
        }
        System.clearProperty("gateway.users");
    }

    /** Opens Settings from the drawer and clicks its row. */
    static void settingsRow(MainActivity main, int row) {
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        drawer.performItemClick(null, drawer.getAdapter().getCount() - 2, 0);
        UserFlow.idle();
        ListView rows = (ListView) main.findViewById(R.id.lvSetting);
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        UserFlow.idle();
    }

    private ChangePassword changePassword() throws Exception {
        gateway = UserFlow.gatewayAs("012345678");
        MainActivity main = UserFlow.main();
        settingsRow(main, 0);
        return UserFlow.next(main, ChangePassword.class);
    }

    private static void fill(ChangePassword cp, String old, String newer, String confirm) {
        ((EditText) cp.findViewById(R.id.editText_old_passWord)).setText(old);
        ((EditText) cp.findViewById(R.id.editText_new_passWord)).setText(newer);
        ((EditText) cp.findViewById(R.id.editText_confirm_new_passWord)).setText(confirm);
        cp.findViewById(R.id.btn_reset).performClick();
    }

    @Test
    public void changePasswordSendsItAndKeepsTheNewOne() throws Exception {
        final ChangePassword cp = changePassword();
        fill(cp, "demo123", "demo456", "demo456");
        UserFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cp.isFinishing();
            }
        });
        GatewayStandIn.Request sent = gateway.lastRequest("changePasswordOnBccs");
        assertEquals("012345678", sent.param("isdn"));
        assertEquals("demo123", sent.param("oldPassword"));
        assertEquals("demo456", sent.param("newPassword"));
        assertEquals(Utils.encryptPassword(cp, "demo456"), Utils.getStringSharedPreferences(cp, "LOGIN_PASS", ""));
        assertEquals(cp.getString(R.string.sucess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksStopTheRequestAtTheFirstFault() throws Exception {
        ChangePassword cp = changePassword();
        Dialog before = ShadowDialog.getLatestDialog();
        fill(cp, "demo123", "a&b", "a&b");
        assertTrue(UserFlow.texts(UserFlow.newDialog(before)).contains(cp.getString(R.string.error_special_char_new_password)));
        before = ShadowDialog.getLatestDialog();
        fill(cp, "demo123", "demo123", "demo123");
        assertTrue(UserFlow.texts(UserFlow.newDialog(before)).contains(cp.getString(R.string.error_newPw_equal_oldPw)));
        before = ShadowDialog.getLatestDialog();
        fill(cp, "demo123", "demo456", "demo789");
        assertTrue(UserFlow.texts(UserFlow.newDialog(before)).contains(cp.getString(R.string.error_confirm_password)));
        assertNull(gateway.lastRequest("changePasswordOnBccs"));
    }

    @Test
    public void syncReplacesTheStationsAndCountsThemByProvince() throws Exception {
        gateway = UserFlow.gateway();
        gateway.reply("getStationByTeam", "<return><errorCode>0</errorCode>"
                + "<listStation><stationId>1</stationId><stationCode>ST1</stationCode><provinceCode>PP</provinceCode><provinceName>Phnom Penh</provinceName></listStation>"
                + "<listStation><stationId>2</stationId><stationCode>ST2</stationCode><provinceCode>PP</provinceCode><provinceName>Phnom Penh</provinceName></listStation>"
                + "<listStation><stationId>3</stationId><stationCode>ST3</stationCode><provinceCode>KD</provinceCode><provinceName>Kandal</provinceName></listStation>"
                + "</return>");
        MainActivity main = UserFlow.main();
        settingsRow(main, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sync).performClick();
        SyncDataAcitivy sync = UserFlow.next(main, SyncDataAcitivy.class);
        final ListView list = (ListView) sync.findViewById(R.id.lv_station_code_sync);
        UserFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        assertEquals("1001", gateway.lastRequest("getStationByTeam").param("staffId"));
        assertEquals(2, list.getAdapter().getCount());
        String first = UserFlow.texts(list.getAdapter().getView(0, null, list));
        assertTrue(first, first.startsWith("PP - Phnom Penh\n" + sync.getString(R.string.total_item) + "2"));
        assertEquals(3, new TechnicalStationDB(sync).getListStation().size());
    }
}
