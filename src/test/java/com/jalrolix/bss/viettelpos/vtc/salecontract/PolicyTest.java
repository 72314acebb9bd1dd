package com.jalrolix.bss.viettelpos.vtc.salecontract;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.GridView;
import android.widget.ListView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.PolicyActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.login.object.Manager;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import gateway.standin.GatewayStandIn;

import static com.jalrolix.bss.viettelpos.vtc.salecontract.SaleContractLogin.idle;
import static com.jalrolix.bss.viettelpos.vtc.salecontract.SaleContractLogin.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Policy documents, from the drawer's policy item, listed, saved and opened. */
@RunWith(RobolectricTestRunner.class)
public class PolicyTest {
    private GatewayStandIn gw;

    @After
    public void tearDown() {
        UserFlow.stop(gw);
    }

    @Test
    public void listsSavesAndOpensAPolicyFile() throws Exception {
        gw = SaleContractLogin.gateway("SP_BRCD.SALE_MANAGER", "SP_BRCD.CUSTOMER_POLICY_FIX");
        gw.reply("getLinkFilePolicy", ok("<linkFile><name>rule.pdf</name><link>L1</link></linkFile>"));
        String content = Base64.encodeToString("policy text".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        gw.reply("getFileByLink", ok("<data>" + content + "</data>"));
        MainActivity main = SaleContractLogin.login();
        ListView drawer = main.findViewById(R.id.list_slidermenu);
        drawer.performItemClick(null, 5, 5);
        idle();
        GridView grid = main.getFragmentManager().findFragmentById(R.id.frame_container).getView().findViewById(R.id.gridView_cus);
        assertEquals("CUSTOMER_POLICY_FIX", ((Manager) grid.getAdapter().getItem(0)).getKeyMenuName());
        UserFlow.tile(grid, 0);
        Activity policy = SaleContractLogin.open(main, PolicyActivity.class);
        SaleContractLogin.waitFor(gw, "getLinkFilePolicy", 1);
        GatewayStandIn.Request asked = gw.lastRequest("getLinkFilePolicy");
        assertEquals("2", asked.param("objectType"));
        assertEquals("2", asked.param("serviceType"));
        ListView files = policy.findViewById(R.id.link_policy_lv_result);
        idle(() -> files.getAdapter() != null && files.getAdapter().getCount() == 1);
        android.view.View row = files.getChildAt(0);
        UserFlow.tap(row.findViewById(R.id.bt_policy_dowloadFile));
        SaleContractLogin.waitFor(gw, "getFileByLink", 1);
        assertEquals("L1", gw.lastRequest("getFileByLink").param("link"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("policy/rule.pdf"));
        UserFlow.tap(row.findViewById(R.id.tv_prolicy_file_name));
        SaleContractLogin.waitFor(gw, "getFileByLink", 2);
        Intent view = shadowOf(policy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        File saved = new File(view.getData().getPath());
        assertTrue(saved.getParentFile().getName().equals("policy"));
        assertEquals("policy text", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }
}
