package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.Spinner;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.start.StaffLogin;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Revoking an assigned task. */
public class RevokeTaskJobTest extends TaskScreensTest {

    @Test
    public void revokesATaskForAReason() throws Exception {
        startFbb("SP_BRCD.TASK_MANAGEMENT", "REVOKE_TASK_MANAGEMENT");
        gw.reply("searchTaskForRevoke", "<return><errorCode>0</errorCode><taskRevoke><account>acc61</account>"
                + "<taskStaffMngtId>61</taskStaffMngtId><subId>6</subId><taskName>Install</taskName></taskRevoke>"
                + "<taskRevoke><account>acc62</account><taskStaffMngtId>62</taskStaffMngtId></taskRevoke></return>");
        gw.reply("detailRevokeTask", "<return><errorCode>0</errorCode><reason><reasonId>7</reasonId><name>Moved</name></reason>"
                + "<detailTask><staffName>Dara</staffName><revokeFor>1</revokeFor></detailTask></return>");
        gw.reply("revokeTask", "<return><errorCode>0</errorCode><errorDecription>Revoked</errorDecription></return>");
        UserFlow.tap(main.findViewById(R.id.relativeTaskmanageFixBB));
        RecyclerView menu = (RecyclerView) current().getView().findViewById(R.id.recyclerView);
        UserFlow.tap(menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rootLayout));
        assertTrue(current() instanceof SearchTaskRevokeFragment);
        served("searchTaskForRevoke");
        assertEquals("4", between(gw.lastRequest("searchTaskForRevoke").body, "telServiceId"));
        final ListView lv = (ListView) current().getView().findViewById(R.id.revoke_task_lv_result);
        assertEquals(2, lv.getAdapter().getCount());
        UserFlow.tap(lv.getChildAt(0).findViewById(R.id.revoke_result_bt));
        served("detailRevokeTask");
        StaffLogin.idle();
        Dialog confirm = UserFlow.dialogWith(R.id.confirm_revoke_btt_update);
        UserFlow.tap(confirm.findViewById(R.id.confirm_revoke_btt_update));
        assertEquals(current().getString(R.string.errorInputReason), ShadowToast.getTextOfLatestToast());
        assertNull(gw.lastRequest("revokeTask"));
        ((Spinner) confirm.findViewById(R.id.confirm_sp_reasonRevoke)).setSelection(1);
        StaffLogin.idle();
        UserFlow.tap(confirm.findViewById(R.id.confirm_revoke_btt_update));
        served("revokeTask");
        String sent = gw.lastRequest("revokeTask").body;
        assertEquals("7", between(sent, "reason"));
        assertEquals("61", between(sent, "taskStaffMngtId"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) current().getView().findViewById(R.id.revoke_task_lv_result)).getAdapter().getCount() == 1;
            }
        });
        assertTrue(lastAlert().contains("Revoked"));
    }

    static String between(String xml, String tag) {
        int s = xml.indexOf("<" + tag + ">");
        int e = xml.indexOf("</" + tag + ">", s);
        return s < 0 || e < 0 ? null : xml.substring(s + tag.length() + 2, e);
    }
}
