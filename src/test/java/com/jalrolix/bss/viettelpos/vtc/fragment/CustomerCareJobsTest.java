package com.jalrolix.bss.viettelpos.vtc.fragment;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.CustomerRequestOnlineActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.CustomerCare.CustomerCareMenuFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertTrue;

/** D38: the customer-care menu, reached from Home -> Fixed broadband -> Customer care. */
@RunWith(RobolectricTestRunner.class)
public class CustomerCareJobsTest {
    private GatewayStandIn gw;

    @Before
    public void up() {
        gw = DFlow.gateway();
    }

    @After
    public void down() {
        gw.stop();
    }

    @Test
    public void onlineFtthRequestsAreOpenedFromTheMenu() {
        MainActivity main = DFlow.start();
        DFlow.click(main, R.id.ll_fbb);
        DFlow.click(main, R.id.relativeCustomerFixBB);
        assertTrue(DFlow.current(main) instanceof CustomerCareMenuFragment);
        DFlow.waitShown(main, "Change deployment address");
        DFlow.clickAround(main.getWindow().getDecorView(), main.getString(R.string.title_menu_ftth));
        DFlow.started(main, CustomerRequestOnlineActivity.class);
    }
}
