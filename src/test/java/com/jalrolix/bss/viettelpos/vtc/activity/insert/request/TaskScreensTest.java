package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.start.StaffLogin;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared start of the task screens' job tests: the gateway stand-in with one user holding the given
 * permission codes, the login through LoginActivity, and the way into the task screens from
 * Main's drawer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TaskScreensTest {
    protected GatewayStandIn gw;
    protected MainActivity main;

    /** Logs in with these permission codes and opens drawer item 2 (fixed broadband). */
    protected void startFbb(String... codes) throws Exception {
        gw = StaffLogin.gateway(codes);
        gw.reply("getDashboardBroadbandInfo", "<return><errorCode>0</errorCode><listTab><title>Total</title>"
                + "<total>0</total><newTask>0</newTask><complainTask>0</complainTask></listTab></return>");
        main = StaffLogin.login();
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        drawer.performItemClick(null, 2, 2);
        StaffLogin.idle();
    }

    /**
     * Opens the task menu's update entry, the one task listed (of this source type, at this
     * progress) and its update screen; infoExtra is added to the task's inforTaskToUpdate reply.
     */
    protected UpdateTaskActivity openUpdate(String sourceType, String progress, String infoExtra) throws Exception {
        View task = listedTask("<taskStaffMngtId>91</taskStaffMngtId><telServiceId>4</telServiceId>"
                + "<sourceType>" + sourceType + "</sourceType><taskName>Install</taskName>"
                + "<distanceToInfra>750</distanceToInfra><custTelFax>012345</custTelFax>");
        assertTrue(current() instanceof SearchTaskUpdateFragment1);
        assertTrue(gw.lastRequest("getListTaskForUpdate").body.contains("<pageSize>10</pageSize>"));
        gw.reply("getInforTaskToUpdate", "<return><errorCode>0</errorCode><serviceType>FTTH</serviceType>"
                + "<inforTaskToUpdate><taskMngtId>81</taskMngtId><taskStaffMngtId>91</taskStaffMngtId>"
                + "<taskStaffProgress>" + progress + "</taskStaffProgress><subId>5</subId><telServiceId>4</telServiceId>"
                + "<startDateValue>01/01/2020 08:00:00</startDateValue><endDateValue>02/01/2020 08:00:00</endDateValue>"
                + infoExtra + "</inforTaskToUpdate></return>");
        gw.reply("getProgressForUpdateInfoTask", "<return><errorCode>0</errorCode>"
                + "<taskProgress><code>2</code><description>Working</description></taskProgress>"
                + "<taskProgress><code>3</code><description>Finished</description></taskProgress></return>");
        UserFlow.tap(task);
        served("getInforTaskToUpdate");
        assertEquals("91", gw.lastRequest("getInforTaskToUpdate").param("staffTaskMngtId"));
        UpdateTaskActivity update = started(main, UpdateTaskActivity.class);
        served("getProgressForUpdateInfoTask");
        return update;
    }

    /** The row of the one task listed, given these elements of its reply, in the tasks to update. */
    protected View listedTask(String task) throws Exception {
        startFbb("SP_BRCD.TASK_MANAGEMENT", "UPDATE_TASK_MANAGEMENT");
        gw.reply("getListTaskForUpdate", "<return><errorCode>0</errorCode><taskUpdate><taskMngtId>81</taskMngtId>"
                + "<account>acc81</account><status>2</status><limitDate>01/01/2030 08:00</limitDate>" + task
                + "</taskUpdate></return>");
        UserFlow.tap(main.findViewById(R.id.relativeTaskmanageFixBB));
        RecyclerView menu = (RecyclerView) current().getView().findViewById(R.id.recyclerView);
        UserFlow.tap(menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rootLayout));
        served("getListTaskForUpdate");
        RecyclerView rv = (RecyclerView) current().getView().findViewById(R.id.recyclerAssignTask);
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    @After
    public void stopGateway() {
        if (gw != null) {
            UserFlow.stop(gw);
        }
    }

    protected Fragment current() {
        return main.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    protected void click(int id) {
        View v = current().getView().findViewById(id);
        assertNotNull("no view " + main.getResources().getResourceEntryName(id), v);
        UserFlow.waitFor(() -> !UserFlow.busy(), 0);
        v.performClick();
        StaffLogin.idle();
    }

    /** Taps the row at this position of a recycler view once it has been laid out. */
    protected static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected void served(String wsCode) {
        StaffLogin.served(gw, wsCode);
    }

    protected int count(String wsCode) {
        return UserFlow.count(gw, wsCode);
    }

    /** Waits for one more request with this wscode than the given count, and for its reply. */
    protected void servedAgain(final String wsCode, final int before) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count(wsCode) > before;
            }
        });
        served(wsCode);
    }

    protected void waitFor(Callable<Boolean> c) {
        StaffLogin.idle(c);
    }

    /** The message of the alert shown last (progress dialogs aside). */
    protected static String lastAlert() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog)) {
                return String.valueOf(shadowOf((AlertDialog) d).getMessage());
            }
        }
        return "";
    }

    /** Picks tab i of the screen's action bar; the frame a device then draws moves its pager there. */
    static void tab(Activity a, int i) {
        a.getActionBar().setSelectedNavigationItem(i);
        UserFlow.idle(1000);
        a.findViewById(R.id.pager).computeScroll();
        UserFlow.idle(0);
    }

    /** A slow network: the app's calls started from now on wait until the returned latch counts down. */
    public static CountDownLatch slowNetwork() {
        final CountDownLatch network = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                network.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        return network;
    }

    /** Builds the activity that the given one started last, which must be of the class given. */
    protected static <T extends Activity> T started(Activity from, Class<T> cls) {
        return StaffLogin.open(from, cls);
    }
}
