package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.start.StaffLogin;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Downloading a policy file. */
public class PolicyDownloadJobTest extends TaskScreensTest {

    @Test
    public void downloadsAPolicyFileIntoThePolicyFolder() throws Exception {
        gw = StaffLogin.gateway("SP_BRCD.CUSTOMER_POLICY_FIX");
        gw.reply("getLinkFilePolicy", "<return><errorCode>0</errorCode><linkFile><name>rules.txt</name>"
                + "<link>/p/rules.txt</link></linkFile></return>");
        // "cG9saWN5IHRleHQ=" is Base64 of "policy text".
        gw.reply("getFileByLink", "<return><errorCode>0</errorCode><data>cG9saWN5IHRleHQ=</data></return>");
        main = StaffLogin.login();
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 5, 5);
        StaffLogin.idle();
        UserFlow.tile((GridView) current().getView().findViewById(R.id.gridView_cus), 0);
        PolicyActivity policy = StaffLogin.open(main, PolicyActivity.class);
        policy.findViewById(R.id.policy_buttSearch).performClick();
        served("getLinkFilePolicy");
        ListView lv = (ListView) policy.findViewById(R.id.link_policy_lv_result);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.bt_policy_dowloadFile).performClick();
        served("getFileByLink");
        assertEquals("/p/rules.txt", gw.lastRequest("getFileByLink").param("link"));
        final File out = new File(Environment.getExternalStorageDirectory(), "policy/rules.txt");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return out.exists();
            }
        });
        assertEquals("policy text", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
    }
}
