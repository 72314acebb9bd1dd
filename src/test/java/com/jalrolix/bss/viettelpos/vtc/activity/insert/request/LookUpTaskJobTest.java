package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.start.StaffLogin;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Looking up tasks, the task detail tabs (their read-only pages), cancelling a task, and its history. */
public class LookUpTaskJobTest extends TaskScreensTest {
    private String replies;

    /** Opens the task look-up, which lists the tasks of the period at once. */
    private void openLookUp() throws Exception {
        startFbb("SP_BRCD.TASK_MANAGEMENT", "SEARCH_TASK_MANAGEMENT");
        gw.reply("searchTaskForLookUp", "<return><errorCode>0</errorCode><taskLookFor><taskMngtId>51</taskMngtId>"
                + "<account>acc51</account><taskName>Install</taskName><progress>Working</progress>"
                + "<distanceToInfra>120</distanceToInfra></taskLookFor></return>");
        UserFlow.tap(main.findViewById(R.id.relativeTaskmanageFixBB));
        RecyclerView menu = (RecyclerView) current().getView().findViewById(R.id.recyclerView);
        UserFlow.tap(menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rootLayout));
        assertTrue(current() instanceof SearchTaskCancelFragment);
        served("searchTaskForLookUp");
    }

    private CancelTaskActivity openDetail(String deleteTask) throws Exception {
        openLookUp();
        gw.reply("showDetailInfoTask", "<return><errorCode>0</errorCode><taskInfoDetail><taskMngtId>51</taskMngtId>"
                + "<custReqId>52</custReqId><deleteTask>" + deleteTask + "</deleteTask></taskInfoDetail></return>");
        if (replies != null) {
            gw.reply("showDetailInfrasTask", replies);
        }
        RecyclerView rv = (RecyclerView) current().getView().findViewById(R.id.recyclerAssignTask);
        UserFlow.tap(rv.findViewHolderForAdapterPosition(0).itemView);
        served("showDetailInfoTask");
        assertEquals("51", gw.lastRequest("showDetailInfoTask").param("taskMngtId"));
        return started(main, CancelTaskActivity.class);
    }

    @Test
    public void searchesByTaskTypeFromTheAdvancedSearch() throws Exception {
        MainActivity.lstTaskType = null;
        openLookUp();
        gw.reply("getSourceType", "<return><errorCode>0</errorCode><sourceType><code>3</code><description>Complaint</description></sourceType></return>");
        gw.reply("getProgressForUpdateTask", "<return><errorCode>0</errorCode><taskProgress><code>2</code><description>Working</description></taskProgress></return>");
        gw.reply("getServiceForTask", "<return><errorCode>0</errorCode><serviceInfo><serviceCode>F</serviceCode><serviceName>FTTH</serviceName></serviceInfo></return>");
        main.getActionBar().getCustomView().findViewById(R.id.btnSearch).performClick();
        served("getSourceType");
        assertEquals("2", gw.lastRequest("getSourceType").param("type"));
        Dialog search = UserFlow.dialogWith(R.id.cancelTask_btt_search);
        final Spinner types = (Spinner) search.findViewById(R.id.cancelTask_spin_taskTypeAd);
        final Spinner progress = (Spinner) search.findViewById(R.id.cancelTask_spin_Progress);
        final Spinner services = (Spinner) search.findViewById(R.id.cancelTask_spin_Service);
        waitFor(() -> types.getCount() == 2 && progress.getCount() > 0 && services.getCount() > 0);
        types.setSelection(1);
        StaffLogin.idle();
        int before = count("searchTaskForLookUp");
        EditText from = (EditText) search.findViewById(R.id.cancelTask_edt_fromdate_ad);
        EditText to = (EditText) search.findViewById(R.id.cancelTask_edt_todate_ad);
        String fromShown = from.getText().toString(), toShown = to.getText().toString();
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("dd/MM/yyyy");
        from.setText(day.format(new java.util.Date()));
        to.setText(day.format(new java.util.Date(System.currentTimeMillis() - 86400000L)));
        search.findViewById(R.id.cancelTask_btt_search).performClick();
        assertEquals(search.getContext().getString(R.string.errorManagerRequestDateInvalid), lastAlert());
        assertTrue(search.isShowing());
        assertEquals(before, count("searchTaskForLookUp"));
        from.setText(fromShown);
        to.setText(toShown);
        search.findViewById(R.id.cancelTask_btt_search).performClick();
        servedAgain("searchTaskForLookUp", before);
        String sent = gw.lastRequest("searchTaskForLookUp").body;
        assertTrue(sent, sent.contains("<sourceType>3</sourceType>"));
    }

    @Test
    public void cancelsATaskFromItsDetail() throws Exception {
        CancelTaskActivity detail = openDetail("0");
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, detail.getActionBar().getTabCount());
        gw.reply("showComplaintResult", "<return><errorCode>0</errorCode><complainResult><resultContent>ok</resultContent>"
                + "</complainResult></return>");
        tab(detail, 3);
        UserFlow.tap(detail.findViewById(R.id.destroyTask_btt));
        assertEquals(detail.getString(R.string.errorInputReason), ShadowToast.getTextOfLatestToast());
        assertNull(gw.lastRequest("deleteTask"));
        gw.reply("deleteTask", "<return><errorCode>0</errorCode><errorDecription>SUCCESS</errorDecription></return>");
        ((EditText) detail.findViewById(R.id.cancelTask_edt_reason)).setText("duplicate");
        UserFlow.tap(detail.findViewById(R.id.destroyTask_btt));
        served("deleteTask");
        String sent = gw.lastRequest("deleteTask").body;
        assertTrue(sent, sent.contains("duplicate") && sent.contains("51"));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void aCancelConfirmedWithoutADescriptionShowsTheGatewayCode() throws Exception {
        CancelTaskActivity detail = openDetail("0");
        tab(detail, 3);
        gw.reply("deleteTask", "<return><errorCode>0</errorCode></return>");
        ((EditText) detail.findViewById(R.id.cancelTask_edt_reason)).setText("duplicate");
        UserFlow.tap(detail.findViewById(R.id.destroyTask_btt));
        served("deleteTask");
        assertTrue(lastAlert(), lastAlert().startsWith("[0]"));
    }

    @Test
    public void aCancelAnsweredAfterTheUserStoppedWaitingAndTurnedTheScreenIsDropped() throws Exception {
        CancelTaskActivity detail = openDetail("0");
        tab(detail, 3);
        gw.reply("deleteTask", "<return><errorCode>0</errorCode><errorDecription>SUCCESS</errorDecription></return>");
        ((EditText) detail.findViewById(R.id.cancelTask_edt_reason)).setText("duplicate");
        CountDownLatch network = slowNetwork();
        UserFlow.tap(detail.findViewById(R.id.destroyTask_btt));
        ShadowDialog.getLatestDialog().onBackPressed();
        detail.recreate();
        network.countDown();
        served("deleteTask");
        assertEquals("51", gw.lastRequest("deleteTask").param("strTaskMngtId"));
    }

    @Test
    public void showsTheHistoryOfATaskThatCannotBeDeleted() throws Exception {
        final CancelTaskActivity detail = openDetail("1");
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.pager)).getAdapter().getCount());
        gw.reply("searchHistoryTask", "<return><errorCode>0</errorCode><taskHistory><actionName>Assigned</actionName>"
                + "<logDateTime>01/01/2020</logDateTime></taskHistory></return>");
        tab(detail, 2);
        assertTrue(UserFlow.shows((View) detail.findViewById(R.id.history_task_edt_fromdate).getParent(), detail.getString(R.string.from_date_title)));
        assertTrue(UserFlow.shows((View) detail.findViewById(R.id.history_task_edt_todate).getParent(), detail.getString(R.string.to_date_title)));
        UserFlow.tap(detail.findViewById(R.id.history_searchTask_btt));
        served("searchHistoryTask");
        assertEquals("51", gw.lastRequest("searchHistoryTask").param("taskMngtId"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView lv = (ListView) detail.findViewById(R.id.history_lv_of_task);
                return lv.getAdapter() != null && lv.getAdapter().getCount() == 1;
            }
        });
    }

    @Test
    public void showsTheReadOnlyTabsOfATask() throws Exception {
        replyInfrastructureDetail();
        final CancelTaskActivity detail = openDetail("0");
        served("showDetailInfrasTask");
        assertEquals("51", gw.lastRequest("showDetailInfrasTask").param("taskMngtId"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                EditText dslam = (EditText) detail.findViewById(R.id.cancelTaskInfras_edt_dsLam);
                ViewGroup goods = (ViewGroup) detail.findViewById(R.id.cancelInfras_ll_goodInfo);
                return "DS7".equals(dslam.getText().toString()) && goods.getChildCount() > 0;
            }
        });
        ViewGroup goodsRow = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.cancelInfras_ll_goodInfo)).getChildAt(0);
        assertEquals("Modem X", ((TextView) goodsRow.getChildAt(0)).getText().toString());
        assertEquals("SN42", ((TextView) goodsRow.getChildAt(1)).getText().toString());
        gw.reply("showComplaintResult", "<return><errorCode>0</errorCode><complainResult><resultContent>Fixed</resultContent>"
                + "<compCauseName>Cable</compCauseName></complainResult></return>");
        tab(detail, 4);
        served("showComplaintResult");
        assertEquals("52", gw.lastRequest("showComplaintResult").param("custReqId"));
        assertEquals("Cable", ((EditText) detail.findViewById(R.id.cancelComplaint_edt_complainCause)).getText().toString());
        UserFlow.tap(detail.findViewById(R.id.cancelResolveComplain_btt));
        assertTrue(detail.isFinishing());
    }

    private void replyInfrastructureDetail() {
        replies = "<return><errorCode>0</errorCode><subInfo><dslamId>DS7</dslamId><portNo>3</portNo></subInfo>"
                + "<good><stockModelName>Modem X</stockModelName><serial>SN42</serial></good></return>";
    }

    @Test
    public void tappingTheDistanceOfATaskWithOnePointShowsTheMapAlert() throws Exception {
        startFbb("SP_BRCD.TASK_MANAGEMENT", "SEARCH_TASK_MANAGEMENT");
        gw.reply("searchTaskForLookUp", "<return><errorCode>0</errorCode><taskLookFor><taskMngtId>51</taskMngtId>"
                + "<account>acc51</account><taskName>Install</taskName><progress>Working</progress>"
                + "<distanceToInfra>120</distanceToInfra><coordinates><lat>11.55</lat><lng>104.92</lng></coordinates>"
                + "</taskLookFor></return>");
        UserFlow.tap(main.findViewById(R.id.relativeTaskmanageFixBB));
        RecyclerView menu = (RecyclerView) current().getView().findViewById(R.id.recyclerView);
        UserFlow.tap(menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rootLayout));
        served("searchTaskForLookUp");
        RecyclerView rv = (RecyclerView) current().getView().findViewById(R.id.recyclerAssignTask);
        UserFlow.tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lnDistance));
        assertEquals("Can not access to the map !", lastAlert());
    }
}
