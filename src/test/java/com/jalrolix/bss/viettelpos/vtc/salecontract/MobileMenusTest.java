package com.jalrolix.bss.viettelpos.vtc.salecontract;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.pos.sale.action.main.SaleCheckIDNoActivity;
import com.jalrolix.bss.pos.sale.action.main.SaleSalingActivity;
import com.jalrolix.bss.pos.sync.Synchronized;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.confirmIsdn.fragment.ConfirmIsdnCustomerFragment;
import com.jalrolix.bss.viettelpos.vtc.login.object.Manager;
import com.jalrolix.bss.viettelpos.vtc.sale.menu.fragment.CheckInFragment;
import com.jalrolix.bss.viettelpos.vtc.sale.menu.fragment.CustomerManagementFragment;
import com.jalrolix.bss.viettelpos.vtc.sale.menu.fragment.SaleManagementFragment;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import gateway.standin.GatewayStandIn;

import static com.jalrolix.bss.viettelpos.vtc.salecontract.SaleContractLogin.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mobile grid (Home's mobile tile) and the menus and screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MobileMenusTest {
    private GatewayStandIn gw;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        gw = SaleContractLogin.gateway("SP_BRCD.SALE_MANAGER", "SP_BRCD.CUSTOMER_MANAGER", "SP_BRCD.CHECK_IN", "SP_BRCD.SYSTEM_MANAGER");
        main = SaleContractLogin.login();
        SaleContractLogin.click(main, R.id.ll_mobile);
    }

    @After
    public void tearDown() {
        UserFlow.stop(gw);
    }

    private Fragment screen() {
        return main.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** Taps the tile with this key in the menu shown. */
    private void tile(String key) {
        UserFlow.tile(screen(), key);
    }

    @Test
    public void salesMenuStartsTheConsignmentSale() {
        tile("SALE_MANAGER");
        assertTrue(screen() instanceof SaleManagementFragment);
        tile("SALE_CONSIGN");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SaleSalingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("export", started.getStringExtra("function"));
    }

    @Test
    public void favouriteStarTogglesTheHomeSetting() {
        GridView grid = screen().getView().findViewById(R.id.gridView_cus);
        int i = 0;
        while (!"SALE_MANAGER".equals(((Manager) grid.getAdapter().getItem(i)).getKeyMenuName())) {
            i++;
        }
        android.view.View star = grid.getChildAt(i).findViewById(R.id.btFavorite);
        UserFlow.tap(star);
        assertTrue(main.getSharedPreferences("MBCCS_SETTING_FAVORITE", Context.MODE_PRIVATE).getBoolean("SALE_MANAGE", false));
        UserFlow.tap(star);
        assertFalse(main.getSharedPreferences("MBCCS_SETTING_FAVORITE", Context.MODE_PRIVATE).getBoolean("SALE_MANAGE", true));
    }

    @Test
    public void customerMenuOpensItsScreens() {
        tile("CUSTOMER_MANAGER");
        assertTrue(screen() instanceof CustomerManagementFragment);
        tile("REGISTER_CUS");
        assertEquals(SaleCheckIDNoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tile("CONFIRM_ISDN");
        assertTrue(screen() instanceof ConfirmIsdnCustomerFragment);
    }

    /** Syncs the local sale data, then checks in at no channel, once the GPS position is stored. */
    @Test
    public void syncThenCheckIn() {
        gw.reply("getListTableSync", SaleContractLogin.ok("<result><sqlCreate>CREATE TABLE IF NOT EXISTS channel_type (channel_type_id TEXT, name TEXT)</sqlCreate>"
                + "<reqRequire>getSyncChannelType</reqRequire></result>"));
        gw.reply("getSyncChannelType", SaleContractLogin.ok("<result>INSERT INTO channel_type VALUES ('1', 'Agent')</result>"));
        tile("SYSTEM_MANAGER");
        tile("FUNC_SYNC_DATA");
        Activity sync = SaleContractLogin.open(main, Synchronized.class);
        idle(() -> shadowOf(sync).getResultCode() == Activity.RESULT_OK);
        SQLiteDatabase db = main.openOrCreateDatabase("POS_ANDROID_OA", 0, null);
        Cursor c = db.rawQuery("select name from channel_type", null);
        assertTrue(c.moveToFirst());
        assertEquals("Agent", c.getString(0));
        c.close();

        gw.reply("pos_getListActionCheckIn", SaleContractLogin.ok("<result><actionId>4</actionId><name>Development</name></result>"
                + "<result><actionId>1</actionId><name>Visit</name></result>"));
        main.getFragmentManager().popBackStackImmediate();
        tile("CHECK_IN");
        assertTrue(screen() instanceof CheckInFragment);
        Spinner actions = screen().getView().findViewById(R.id.spi_type_action);
        idle(() -> actions.getAdapter() != null && actions.getAdapter().getCount() == 2);
        idle();
        ((EditText) screen().getView().findViewById(R.id.et_detail)).setText("opening visit");
        UserFlow.tap(screen().getView().findViewById(R.id.btn_checkIn));
        idle();
        assertEquals(main.getString(R.string.gps_is_confirm_enable_gps), SaleContractLogin.alert());
        main.getSharedPreferences("POS_SHARE_PREFERNCE", 0).edit().putString("POS_X_KEY", "104.9").putString("POS_Y_KEY", "11.5").commit();
        UserFlow.tap(screen().getView().findViewById(R.id.btn_checkIn));
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SaleContractLogin.waitFor(gw, "pos_insertAction", 1);
        GatewayStandIn.Request sent = gw.lastRequest("pos_insertAction");
        assertEquals("4", sent.param("actionId"));
        assertEquals("opening visit", sent.param("detailAction"));
        assertEquals("104.9", sent.param("x"));
        assertEquals("", sent.param("codeId"));
    }
    /** Home's subscriber-management case opens its menu; restore shows only with its right. */
    @Test
    public void subscriberMenuFromHome() {
        main.getFragmentManager().popBackStackImmediate();
        android.view.View tile = new android.view.View(main);
        tile.setId(R.id.ll_click_home_connect_sub);
        ((com.jalrolix.bss.viettelpos.vtc.home.HomeFragment) screen()).onClickMenu(tile, 0);
        idle();
        GridView grid = screen().getView().findViewById(R.id.gridView_cus);
        assertEquals(3, grid.getAdapter().getCount());
        tile("CHANGE_SIM");
        assertTrue(screen() instanceof com.jalrolix.bss.viettelpos.vtc.sale.menu.fragment.ChangeIsdnFragment);
    }

    /** A check-in confirmed after the session ran out asks for a new login instead of doing nothing. */
    @Test
    public void checkInAfterTheSessionRanOutAsksToLogInAgain() throws Exception {
        gw.reply("pos_getListActionCheckIn", SaleContractLogin.ok("<result><actionId>4</actionId><name>Development</name></result>"));
        tile("CHECK_IN");
        Spinner actions = screen().getView().findViewById(R.id.spi_type_action);
        idle(() -> actions.getAdapter() != null && actions.getAdapter().getCount() == 1);
        idle();
        ((EditText) screen().getView().findViewById(R.id.et_detail)).setText("opening visit");
        main.getSharedPreferences("POS_SHARE_PREFERNCE", 0).edit().putString("POS_X_KEY", "104.9").putString("POS_Y_KEY", "11.5").commit();
        UserFlow.tap(screen().getView().findViewById(R.id.btn_checkIn));
        idle();
        // The confirmation stays open longer than a session lasts (the session clock is set back).
        java.lang.reflect.Field timeSet = com.jalrolix.bss.pos.commons.CommonTimeoutManager.class.getDeclaredField("timeSet");
        timeSet.setAccessible(true);
        timeSet.set(com.jalrolix.bss.pos.commons.CommonTimeoutManager.getInstance(),
                System.currentTimeMillis() - com.jalrolix.bss.pos.commons.Commons.TIME_OUT - 60000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(() -> main.getString(R.string.sessionTimeOut).equals(SaleContractLogin.alert()));
        assertEquals(0, UserFlow.count(gw, "pos_insertAction"));
    }
}
