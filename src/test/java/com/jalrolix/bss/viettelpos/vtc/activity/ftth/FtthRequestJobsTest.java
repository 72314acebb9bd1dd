package com.jalrolix.bss.viettelpos.vtc.activity.ftth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.TaskScreensTest;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.start.StaffLogin;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The FTTH online-request dashboard, the request list with its actions, and the admin approval. */
@RunWith(RobolectricTestRunner.class)
public class FtthRequestJobsTest {
    private static final String OK = "<return><errorCode>0</errorCode><errorDecription>Done</errorDecription>";
    private static final String REQ = "<regOnlineFtthInfo><id>55</id><customerName>Sok Dara</customerName><province>PP</province>"
            + "<packageDetail>20Mbps</packageDetail><showAssignProvince>1</showAssignProvince><showAssignStaff>1</showAssignStaff><showConnect>1</showConnect>"
            + "<showCancel>1</showCancel><showApprove>1</showApprove>"
            + "</regOnlineFtthInfo>";
    private GatewayStandIn gw;

    @Before
    public void setUp() throws Exception {
        gw = StaffLogin.gateway("ASSIGN_TASK_MANAGEMENT", "REG_FTTH_ONLINE", "ADM_APPROVE_REJECT_REG_FTTH_ONL");
        gw.reply("getReqOnline", OK + "<request><status>1</status><description>New</description><color>#ff0000</color><total>3</total>"
                + "<detail><status>10</status><description>On time</description><color>#00ff00</color><total>2</total></detail>"
                + "<detail><status>11</status><description>Overdue</description><color>#0000ff</color><total>1</total></detail>"
                + "</request></return>");
        gw.reply("getInfoRegOnlineFtth", OK + REQ + "</return>");
        gw.reply("getListProvince", OK + "<province><provinceCode>PP</provinceCode><provinceName>Phnom Penh</provinceName></province>"
                + "<province><provinceCode>KD</provinceCode><provinceName>Kandal</provinceName></province></return>");
    }

    @After
    public void tearDown() {
        UserFlow.stop(gw);
    }

    private CustomerRequestOnlineActivity dashboard() {
        MainActivity main = StaffLogin.login();
        StaffLogin.click(main, R.id.ll_fbb);
        StaffLogin.click(main, R.id.relativeCustomerFixBB);
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.recyclerView);
        layout(menu).getChildAt(0).findViewById(R.id.rootLayout).performClick();
        CustomerRequestOnlineActivity a = StaffLogin.open(main, CustomerRequestOnlineActivity.class);
        StaffLogin.served(gw, "getReqOnline");
        return a;
    }

    private static RecyclerView layout(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        return rv;
    }

    private View firstRequest(Activity list) {
        StaffLogin.served(gw, "getInfoRegOnlineFtth");
        return ((RecyclerView) list.findViewById(R.id.rcvRequest)).getChildAt(0);
    }

    private ListAllRequestActivity requestList() {
        CustomerRequestOnlineActivity d = dashboard();
        UserFlow.tap(d.findViewById(R.id.tvListRequest));
        return StaffLogin.open(d, ListAllRequestActivity.class);
    }

    /** The on-time list's one province, PP, opened by a tap: that branch's requests. */
    private ListDetailBranchRequestActivity branchList() {
        gw.reply("getProvinceReqOnline", OK + "<chart><province>PP</province><total>2</total></chart></return>");
        CustomerRequestOnlineActivity d = dashboard();
        UserFlow.tap(d.findViewById(R.id.lnOnTime));
        ListOnTimeRequestActivity onTime = StaffLogin.open(d, ListOnTimeRequestActivity.class);
        StaffLogin.served(gw, "getProvinceReqOnline");
        UserFlow.tap(((RecyclerView) onTime.findViewById(R.id.rcvRequest)).getChildAt(0));
        ListDetailBranchRequestActivity a = StaffLogin.open(onTime, ListDetailBranchRequestActivity.class);
        StaffLogin.served(gw, "getInfoRegOnlineFtth");
        return a;
    }

    @Test
    public void dashboardShowsOnTimeAndOverdueCounts() {
        CustomerRequestOnlineActivity a = dashboard();
        assertEquals("On time: 2", ((TextView) a.findViewById(R.id.tvOnTime)).getText().toString());
        assertEquals("Overdue: 1", ((TextView) a.findViewById(R.id.tvOverTime)).getText().toString());
    }

    @Test
    public void requestIsListedAndMovedToAnotherProvince() {
        ListAllRequestActivity a = requestList();
        View row = firstRequest(a);
        assertEquals("Sok Dara", ((TextView) row.findViewById(R.id.tvCustomerName)).getText().toString());

        UserFlow.tap(row.findViewById(R.id.ivChangeProvince));
        Dialog d = ShadowDialog.getLatestDialog();
        ((Spinner) d.findViewById(R.id.spn_filter_type)).setSelection(2);
        StaffLogin.idle();
        UserFlow.tap(d.findViewById(R.id.btnAssign));
        StaffLogin.served(gw, "updateProgressRegOnline");
        GatewayStandIn.Request sent = gw.lastRequest("updateProgressRegOnline");
        assertEquals("55", sent.param("requestId"));
        assertEquals("KD", sent.param("assignProvince"));
        assertEquals("0", sent.param("status"));
        assertEquals("0", ((TextView) a.findViewById(R.id.tvTotal)).getText().toString());
    }

    @Test
    public void moveNeedsAProvince() {
        ListAllRequestActivity a = requestList();
        UserFlow.tap(firstRequest(a).findViewById(R.id.ivChangeProvince));
        Dialog d = ShadowDialog.getLatestDialog();
        ((Spinner) d.findViewById(R.id.spn_filter_type)).setSelection(0);
        StaffLogin.idle();
        UserFlow.tap(d.findViewById(R.id.btnAssign));
        assertEquals(a.getString(R.string.please_select_branch), ShadowToast.getTextOfLatestToast());
        assertNull(gw.lastRequest("updateProgressRegOnline"));
    }

    @Test
    public void requestIsCancelledWithAReason() {
        gw.reply("getReasonRegOnline", OK + "<reason>Too expensive</reason><reason>Moved</reason></return>");
        ListAllRequestActivity list = requestList();
        UserFlow.tap(firstRequest(list).findViewById(R.id.tvCancel));
        ReasonActivity a = StaffLogin.open(list, ReasonActivity.class);
        StaffLogin.served(gw, "getReasonRegOnline");
        UserFlow.tap(a.findViewById(R.id.btnUpdate));
        assertEquals(a.getString(R.string.please_select_reason), ShadowToast.getTextOfLatestToast());

        ((Spinner) a.findViewById(R.id.spnReason)).setSelection(2);
        StaffLogin.idle();
        UserFlow.tap(a.findViewById(R.id.btnUpdate));
        StaffLogin.served(gw, "updateProgressRegOnline");
        GatewayStandIn.Request sent = gw.lastRequest("updateProgressRegOnline");
        assertEquals("Moved", sent.param("reason"));
        assertEquals("3", sent.param("status"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void requestHistoryIsShown() {
        gw.reply("getRegOnlineHis", OK + "<regOnlHis><createTime>2026-12-01</createTime><column>STATUS</column>"
                + "<userImpacted>G1</userImpacted><oldValue>0</oldValue><newValue>1</newValue></regOnlHis></return>");
        ListAllRequestActivity list = requestList();
        UserFlow.tap(firstRequest(list).findViewById(R.id.tvHistory));
        HistoryActivity a = StaffLogin.open(list, HistoryActivity.class);
        StaffLogin.served(gw, "getRegOnlineHis");
        assertEquals("55", gw.lastRequest("getRegOnlineHis").param("requestId"));
        View row = layout((RecyclerView) a.findViewById(R.id.rcvRequest)).getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.tvColumn)).getText().toString().endsWith("STATUS"));
    }

    @Test
    public void adminApprovesACancellationRequest() {
        gw.reply("getProgressRegOnline", OK + "<listProgress><status>0</status><description>Waiting</description></listProgress></return>");
        MainActivity main = StaffLogin.login();
        StaffLogin.click(main, R.id.ll_admin);
        StaffLogin.click(main, R.id.layoutFTTH);
        ListReportFTTHActivity a = StaffLogin.open(main, ListReportFTTHActivity.class);
        UserFlow.tap(firstRequest(a).findViewById(R.id.tvApprove));
        UserFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnYes));
        StaffLogin.served(gw, "updateProgressRegOnline");
        GatewayStandIn.Request sent = gw.lastRequest("updateProgressRegOnline");
        assertEquals("55", sent.param("requestId"));
        assertEquals("1", sent.param("statusApprove"));
    }

    @Test
    public void adminListWithoutNetworkSaysSo() {
        MainActivity main = StaffLogin.login();
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StaffLogin.click(main, R.id.ll_admin);
        StaffLogin.click(main, R.id.layoutFTTH);
        ListReportFTTHActivity a = StaffLogin.open(main, ListReportFTTHActivity.class);
        StaffLogin.idle(UserFlow::handled);
        assertEquals(a.getString(R.string.errorNetworkAccess),
                shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void requestIsAssignedToAKnownStaff() {
        gw.reply("getListShowroom", OK + "<showroom><shopCode>SR1</shopCode><name>Showroom 1</name></showroom></return>");
        gw.reply("getListStaffShowroom", OK + "<staff><staffCode>ST9</staffCode></staff></return>");
        ListAllRequestActivity a = requestList();
        UserFlow.tap(firstRequest(a).findViewById(R.id.ivChangeAssignStaff));
        StaffLogin.served(gw, "getListShowroom");
        Dialog d = UserFlow.dialogWith(R.id.spnShowroom);
        final Spinner showrooms = (Spinner) d.findViewById(R.id.spnShowroom);
        StaffLogin.idle(() -> showrooms.getCount() > 1);
        showrooms.setSelection(1);
        StaffLogin.idle();
        StaffLogin.served(gw, "getListStaffShowroom");
        ((android.widget.EditText) d.findViewById(R.id.spnStaff)).setText("ST1");
        UserFlow.tap(d.findViewById(R.id.btnAssign));
        assertEquals(a.getString(R.string.staff_invalid), ShadowToast.getTextOfLatestToast());
        assertNull(gw.lastRequest("updateProgressRegOnline"));

        ((android.widget.EditText) d.findViewById(R.id.spnStaff)).setText("st9");
        UserFlow.tap(d.findViewById(R.id.btnAssign));
        StaffLogin.served(gw, "updateProgressRegOnline");
        GatewayStandIn.Request sent = gw.lastRequest("updateProgressRegOnline");
        assertEquals("1", sent.param("status"));
        assertEquals("SR1", sent.param("assignShop"));
        assertEquals("PP", sent.param("assignProvince"));
    }

    @Test
    public void connectingARequestOpensTheSurvey() {
        gw.reply("getListService", OK + "<service><serviceId>3</serviceId><serviceCode>F</serviceCode><serviceName>FTTH</serviceName></service></return>");
        ListAllRequestActivity list = requestList();
        UserFlow.tap(firstRequest(list).findViewById(R.id.ivConnect));
        SurveyActivity a = StaffLogin.open(list, SurveyActivity.class);
        assertEquals("55", MainActivity.requestId);
        assertTrue(a.findViewById(R.id.buttChooseSurvey) != null);
    }

    @Test
    public void onTimeCountsArePerProvince() {
        gw.reply("getProvinceReqOnline", OK
                + "<chart><province>PP</province><total>3</total><detail><status>10</status><description>On time</description>"
                + "<color>#00ff00</color><total>3</total></detail></chart>"
                + "<chart><province>KD</province><total>5</total></chart></return>");
        CustomerRequestOnlineActivity d = dashboard();
        UserFlow.tap(d.findViewById(R.id.lnOnTime));
        ListOnTimeRequestActivity a = StaffLogin.open(d, ListOnTimeRequestActivity.class);
        StaffLogin.served(gw, "getProvinceReqOnline");
        assertEquals("10", gw.lastRequest("getProvinceReqOnline").param("statusDeadline"));
        assertEquals("1", gw.lastRequest("getProvinceReqOnline").param("filterStatus"));
        assertEquals("8", ((TextView) a.findViewById(R.id.tvTotal)).getText().toString());
        View row = layout((RecyclerView) a.findViewById(R.id.rcvRequest)).getChildAt(0);
        assertEquals("On time: 3", ((TextView) row.findViewById(R.id.tvOnType)).getText().toString());
    }

    @Test
    public void branchStaffAssignmentReloadsItsOwnRow() {
        gw.reply("getInfoRegOnlineFtth", OK + REQ + REQ.replace("55", "56").replace("Sok Dara", "Chan Mony") + "</return>");
        gw.reply("getListShowroom", OK + "<showroom><shopCode>SR1</shopCode><name>Showroom 1</name></showroom></return>");
        gw.reply("getListStaffShowroom", OK + "<staff><staffCode>ST9</staffCode></staff></return>");
        ListDetailBranchRequestActivity a = branchList();
        RecyclerView rows = (RecyclerView) a.findViewById(R.id.rcvRequest);
        UserFlow.tap(rows.getChildAt(0).findViewById(R.id.ivChangeAssignStaff));
        StaffLogin.served(gw, "getListShowroom");
        Dialog d = UserFlow.dialogWith(R.id.spnStaff);
        ((Spinner) d.findViewById(R.id.spnShowroom)).setSelection(1);
        StaffLogin.idle();
        StaffLogin.served(gw, "getListStaffShowroom");
        ((android.widget.EditText) d.findViewById(R.id.spnStaff)).setText("ST9");
        // A slow network: the assignment waits for the first hold, the row's reload after it for
        // the second, while the user taps the next row's history.
        CountDownLatch first = TaskScreensTest.slowNetwork();
        UserFlow.tap(d.findViewById(R.id.btnAssign));
        CountDownLatch second = TaskScreensTest.slowNetwork();
        first.countDown();
        try {
            UserFlow.tap(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvHistory));
        } finally {
            second.countDown();
        }
        StaffLogin.idle(() -> UserFlow.count(gw, "getInfoRegOnlineFtth") == 2 && UserFlow.handled());
        assertEquals("55", gw.lastRequest("getInfoRegOnlineFtth").param("requestId"));
        UserFlow.idle(1000);
        assertEquals("Sok Dara", ((TextView) layout(rows).getChildAt(0).findViewById(R.id.tvCustomerName)).getText().toString());
        assertEquals("Chan Mony", ((TextView) rows.getChildAt(1).findViewById(R.id.tvCustomerName)).getText().toString());
    }

    @Test
    public void branchSearchWithoutShowroomsSearchesTheWholeBranch() {
        gw.reply("getListShowroom", "<return><errorCode>1</errorCode><errorDecription>No showrooms</errorDecription></return>");
        ListDetailBranchRequestActivity a = branchList();
        UserFlow.tap(a.getActionBar().getCustomView().findViewById(R.id.icReload));
        StaffLogin.served(gw, "getListShowroom");
        Dialog search = UserFlow.dialogWith(R.id.btnSearch);
        UserFlow.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        UserFlow.tap(search.findViewById(R.id.btnSearch));
        StaffLogin.idle(() -> UserFlow.count(gw, "getInfoRegOnlineFtth") == 2 && UserFlow.handled());
        GatewayStandIn.Request sent = gw.lastRequest("getInfoRegOnlineFtth");
        assertEquals("PP", sent.param("province"));
        assertEquals("", sent.param("assignShop"));
        assertFalse(search.isShowing());
    }
}
