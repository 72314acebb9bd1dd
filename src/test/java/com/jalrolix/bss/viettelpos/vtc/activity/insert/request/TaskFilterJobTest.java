package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.start.StaffLogin;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Filtering the tasks to assign, and filtering the tasks to update. */
public class TaskFilterJobTest extends TaskScreensTest {

    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
    }

    /** Opens the entry at this position (after the photo upload entry) of the task menu and then its filter screen. */
    private <T extends Activity> T openFilter(int entry, Class<T> cls, String... codes) throws Exception {
        startFbb(codes);
        gw.reply("getSourceType", "<return><errorCode>0</errorCode><sourceType><code>2</code><description>New</description>"
                + "</sourceType></return>");
        gw.reply("getTaskProgress", "<return><errorCode>0</errorCode><taskProgress><code>0</code><description>Open</description>"
                + "</taskProgress></return>");
        gw.reply("getServiceForTask", "<return><errorCode>0</errorCode><serviceInfo><serviceCode>4</serviceCode>"
                + "<serviceName>FTTH</serviceName></serviceInfo></return>");
        click(R.id.relativeTaskmanageFixBB);
        RecyclerView menu = (RecyclerView) current().getView().findViewById(R.id.recyclerView);
        row(menu, entry + 1).findViewById(R.id.rootLayout).performClick();
        StaffLogin.idle();
        main.getActionBar().getCustomView().findViewById(R.id.btnSearch).performClick();
        StaffLogin.idle();
        T filter = started(main, cls);
        served("getSourceType");
        return filter;
    }

    private void returnResult(Activity filter) {
        ShadowActivity f = shadowOf(filter);
        shadowOf(main).receiveResult(new Intent(main, filter.getClass()), f.getResultCode(), f.getResultIntent());
        StaffLogin.idle();
    }

    @Test
    public void filtersTheTasksToAssign() throws Exception {
        SearchFilterAssignActivity filter = openFilter(0, SearchFilterAssignActivity.class,
                "SP_BRCD.TASK_MANAGEMENT", "ASSIGN_TASK_MANAGEMENT");
        assertFalse("the request-code box that nothing reads is offered", filter.findViewById(R.id.edtRequestCode).isShown());
        ((EditText) filter.findViewById(R.id.edtFromDate)).setText(daysAgo(1));
        ((EditText) filter.findViewById(R.id.edtToDate)).setText(daysAgo(3));
        filter.findViewById(R.id.btnSearch).performClick();
        assertEquals(filter.getString(R.string.errorManagerRequestDateInvalid), lastAlert());
        assertFalse(filter.isFinishing());
        ((EditText) filter.findViewById(R.id.edtToDate)).setText(daysAgo(0));
        ((EditText) filter.findViewById(R.id.edtAccountISDN)).setText("acc99");
        filter.findViewById(R.id.btnSearch).performClick();
        assertTrue(filter.isFinishing());
        int before = count("getListTaskToAssign");
        returnResult(filter);
        servedAgain("getListTaskToAssign", before);
        String sent = gw.lastRequest("getListTaskToAssign").body;
        assertTrue(sent, sent.contains("acc99") && sent.contains(daysAgo(1)));
    }

    @Test
    public void refusesAnUpdateFilterOverThirtyDays() throws Exception {
        SearchFilterUpdateActivity filter = openFilter(0, SearchFilterUpdateActivity.class,
                "SP_BRCD.TASK_MANAGEMENT", "UPDATE_TASK_MANAGEMENT");
        ((EditText) filter.findViewById(R.id.edtFromDate)).setText(daysAgo(31));
        ((EditText) filter.findViewById(R.id.edtToDate)).setText(daysAgo(0));
        filter.findViewById(R.id.btnSearch).performClick();
        assertEquals(filter.getString(R.string.errorManagerRequestDateOutOfRange), lastAlert());
        assertFalse(filter.isFinishing());
        ((EditText) filter.findViewById(R.id.edtFromDate)).setText(daysAgo(30));
        ((EditText) filter.findViewById(R.id.edtAccountISDN)).setText("acc98");
        UserFlow.tap(filter.findViewById(R.id.edtRequestCode));
        ((EditText) filter.findViewById(R.id.edtRequestCode)).setText("RQ98");
        filter.findViewById(R.id.btnSearch).performClick();
        assertTrue(filter.isFinishing());
        int before = count("getListTaskForUpdate");
        returnResult(filter);
        servedAgain("getListTaskForUpdate", before);
        String sent = gw.lastRequest("getListTaskForUpdate").body;
        assertTrue(sent, sent.contains("acc98") && sent.contains("<requestCode>RQ98</requestCode>"));
    }
}
