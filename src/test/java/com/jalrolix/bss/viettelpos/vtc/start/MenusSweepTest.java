package com.jalrolix.bss.viettelpos.vtc.start;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.widget.ListView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.model.NavDrawerItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Every Home tile and drawer item opens its screen for a user holding every right. */
@RunWith(RobolectricTestRunner.class)
public class MenusSweepTest {
    private static final String[] RIGHTS = {"SP_BRCD.SALE_MANAGER", "SP_BRCD.PAYMENT", "SP_BRCD.CUSTOMER_POLICY_FIX",
            "SP_BRCD.APPROVE_REQUEST_LOCATION", "SP_BRCD.LG_SCANNER_CONTRACT_QR_CODE", "ASSIGN_TASK_MANAGEMENT"};
    private GatewayStandIn gateway;

    @After
    public void stop() {
        if (gateway != null) {
            UserFlow.stop(gateway);
        }
        System.clearProperty("gateway.users");
    }

    /** The screen a tap opened: a started activity's class, else the fragment now shown. */
    private static String opened(MainActivity main) {
        UserFlow.idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        if (started != null) {
            return started.getComponent().getShortClassName().replaceAll(".*\\.", "");
        }
        Fragment f = main.getFragmentManager().findFragmentById(R.id.frame_container);
        return f.getClass().getSimpleName();
    }

    @Test
    public void homeTilesOpenTheirScreens() throws Exception {
        gateway = UserFlow.gateway(RIGHTS);
        int[] tiles = {R.id.ll_mobile, R.id.ll_fbb, R.id.ll_salary, R.id.ll_payment, R.id.ll_favorite, R.id.ll_admin,
                R.id.ll_customer_potential, R.id.ll_target, R.id.ll_support_channel, R.id.llOrderManagement};
        StringBuilder got = new StringBuilder();
        for (int tile : tiles) {
            com.jalrolix.bss.viettelpos.vtc.activity.LoginActivity.objectIntentMainActivity = null;
            MainActivity main = UserFlow.main();
            while (shadowOf(main).getNextStartedActivity() != null) {
                continue;
            }
            main.findViewById(tile).performClick();
            got.append(opened(main)).append(' ');
        }
        assertEquals("MobileFragment FixBroadBandFragmentManager MenuSalary PaymentFragmentMenu FavoriteFragment "
                + "AdministrationFragment PotentialCustomerFragment TargetFragment ListPostFragment "
                + "OrderManagementActivity ", got.toString());
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        gateway = UserFlow.gateway(RIGHTS);
        StringBuilder got = new StringBuilder();
        MainActivity main = UserFlow.main();
        ListView list = (ListView) main.findViewById(R.id.list_slidermenu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            int id = ((NavDrawerItem) list.getAdapter().getItem(i)).getId();
            if (id == 7 || id == 8) {
                continue;
            }
            list.performItemClick(null, i, i);
            got.append(id).append(':').append(opened(main)).append(' ');
        }
        assertEquals("11:HomeFragment 1:MobileFragment 2:FixBroadBandFragmentManager 3:MenuSalary "
                + "4:PaymentFragmentMenu 5:PolicyFragment 9:AdministrationFragment 6:SettingFragment ", got.toString());
    }
}
