package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.LoginActivity;
import com.jalrolix.bss.viettelpos.vtc.start.StaffLogin;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The task menu, the tasks waiting for assignment, and assigning one. */
public class AssignTaskJobTest extends TaskScreensTest {

    private static final String TASKS = "<return><errorCode>0</errorCode><total>2</total>"
            + "<taskAssign><taskMngtId>71</taskMngtId><account>acc71</account><taskName>Install</taskName>"
            + "<assignTo>0</assignTo><taskCreateDate>01/01/2020</taskCreateDate><limitDate>01/01/2030 08:00</limitDate></taskAssign>"
            + "<taskAssign><taskMngtId>72</taskMngtId><account>acc72</account><taskName>Repair</taskName>"
            + "<assignTo>0</assignTo><limitDate>01/01/2030 08:00</limitDate></taskAssign></return>";

    private void openAssignList() throws Exception {
        openAssignList(TASKS);
    }

    private void openAssignList(String reply) throws Exception {
        startFbb("SP_BRCD.TASK_MANAGEMENT", "ASSIGN_TASK_MANAGEMENT", "UPDATE_TASK_MANAGEMENT");
        gw.reply("getListTaskToAssign", reply);
        UserFlow.tap(main.findViewById(R.id.relativeTaskmanageFixBB));
        assertTrue(current() instanceof TaskManagementFragment);
        RecyclerView menu = (RecyclerView) current().getView().findViewById(R.id.recyclerView);
        assertEquals(3, menu.getAdapter().getItemCount());
        UserFlow.tap(menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rootLayout));
        assertTrue(current() instanceof AssignTaskFragment);
        served("getListTaskToAssign");
    }

    @Test
    public void listsTasksWaitingForAssignment() throws Exception {
        openAssignList();
        assertEquals("2", ((TextView) current().getView().findViewById(R.id.tvTotal)).getText().toString());
        String sent = gw.lastRequest("getListTaskToAssign").body;
        assertTrue(sent, sent.contains("<page>0</page><pageSize>10</pageSize></searchTaskInput>"));
        RecyclerView rv = (RecyclerView) current().getView().findViewById(R.id.recyclerAssignTask);
        assertEquals("acc72", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvAccountNo)).getText().toString());
    }

    @Test
    public void sendsTheUserBackToLoginWhenTheSessionHasEnded() throws Exception {
        openAssignList("<return><errorCode>3</errorCode><errorDecription>Session ended</errorDecription></return>");
        android.app.AlertDialog alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("[0] Session ended", lastAlert());
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        StaffLogin.idle();
        assertEquals(LoginActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void assignsATaskToAStaffMember() throws Exception {
        openAssignList();
        gw.reply("getTaskToAssign", "<return><errorCode>0</errorCode>"
                + "<assignToObject><id>501</id><name>Dara</name><tel>012345</tel></assignToObject>"
                + "<taskInfoDetail><productName>FTTH</productName><stationCode>ST1</stationCode>"
                + "<startDateValue>01/01/2020 08:00</startDateValue><endDateValue>02/01/2030 08:00</endDateValue>"
                + "<taskShopMngtId>9</taskShopMngtId><accBundleTv></accBundleTv></taskInfoDetail></return>");
        gw.reply("assignTask", "<return><errorCode>0</errorCode><errorDecription>Assigned</errorDecription></return>");
        RecyclerView rv = (RecyclerView) current().getView().findViewById(R.id.recyclerAssignTask);
        UserFlow.tap(rv.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(current() instanceof AssignTaskDetailFragment);
        served("getTaskToAssign");
        assertEquals("ST1", ((TextView) current().getView().findViewById(R.id.tvStationCode)).getText().toString());
        UserFlow.tap(current().getView().findViewById(R.id.btnAssign));
        assertEquals(null, gw.lastRequest("assignTask"));
        ((Spinner) current().getView().findViewById(R.id.spnAssignTo)).setSelection(1);
        StaffLogin.idle();
        UserFlow.tap(current().getView().findViewById(R.id.btnAssign));
        served("assignTask");
        String sent = gw.lastRequest("assignTask").body;
        assertTrue(sent, sent.contains("501") && sent.contains("71"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return current() instanceof AssignTaskFragment;
            }
        });
        assertTrue(lastAlert().contains("Assigned"));
    }

    @Test
    public void listsATaskThatHasNoLimitDate() throws Exception {
        openAssignList("<return><errorCode>0</errorCode><total>1</total>"
                + "<taskAssign><taskMngtId>73</taskMngtId><account>acc73</account><taskName>Survey</taskName>"
                + "<assignTo>0</assignTo></taskAssign></return>");
        RecyclerView rv = (RecyclerView) current().getView().findViewById(R.id.recyclerAssignTask);
        assertEquals("acc73", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAccountNo)).getText().toString());
    }
}
