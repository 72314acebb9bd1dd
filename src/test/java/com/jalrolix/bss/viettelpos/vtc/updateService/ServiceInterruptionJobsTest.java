package com.jalrolix.bss.viettelpos.vtc.updateService;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewRootImpl;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.start.StaffLogin;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;
import com.jalrolix.bss.viettelpos.vtc.updateService.adapter.AutoCompleteBTS;
import com.jalrolix.bss.viettelpos.vtc.updateService.dialog.DialogSearch;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.StaffModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Service-interruption notices (list, view, cancel, create) from FBB, and their approval from Administration. */
@RunWith(RobolectricTestRunner.class)
public class ServiceInterruptionJobsTest {
    private static final String OK = "<return><errorCode>0</errorCode><errorDecription>Success</errorDecription>";
    private GatewayStandIn gw;

    @Before
    public void setUp() throws Exception {
        gw = StaffLogin.gateway("ASSIGN_TASK_MANAGEMENT", "SP_BRCD.SUBSCRIBER_INTERRUPT_APPROVE", "ADM_APPROVE_REJECT_REG_FTTH_ONL");
        gw.reply("CmFtthWS_getCurBranchUser", OK + "<curBranchUser><shopId>2001</shopId><shopCode>BR1</shopCode><name>Branch 1</name></curBranchUser></return>");
        gw.reply("CmFtthWS_GetBranchList", OK + "<lstBranch><shopId>2001</shopId><shopCode>BR1</shopCode><name>Branch 1</name></lstBranch></return>");
        gw.reply("CmFtthWS_GetInterruptFtth", OK + "<lstInterruption><id>7</id><status>0</status><createUser>G1</createUser>"
                + "<createDate>2026-12-17T08:00:00</createDate><shopBranchName>Branch 1</shopBranchName>"
                + "<reasonTypeName>Cable cut</reasonTypeName><influenceScope>0</influenceScope></lstInterruption></return>");
    }

    @After
    public void tearDown() {
        UserFlow.stop(gw);
    }

    private RecyclerView list(android.app.Activity a) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.list_update_service);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    @Test
    public void ownNoticeIsListedViewedAndCancelled() {
        gw.reply("CmFtthWS_GetBranchList", OK + "<lstBranch><shopId>2001</shopId><shopCode>BR1</shopCode><name>Branch 1</name></lstBranch>"
                + "<lstBranch><shopId>2002</shopId><shopCode>BR2</shopCode><name>Branch 2</name></lstBranch></return>");
        gw.reply("CmFtthWS_GetInterruptFtth", OK + "<lstInterruption><id>7</id><status>0</status><createUser>G1</createUser>"
                + "<createDate>2026-12-17T08:00:00</createDate><shopBranchName>Branch 2</shopBranchName><reasonTypeName>Cable cut</reasonTypeName>"
                + "<reasonDetailName>Pole fell</reasonDetailName><influenceScope>1</influenceScope><affectFromDate>2026-12-18</affectFromDate><affectToDate>2026-12-19</affectToDate>"
                + "<moreDescription>Pole down</moreDescription></lstInterruption></return>");
        MainActivity main = StaffLogin.login();
        StaffLogin.click(main, R.id.ll_fbb);
        StaffLogin.click(main, R.id.relativeUpdateInterruption);
        UpdateServiceActivity a = StaffLogin.open(main, UpdateServiceActivity.class);
        StaffLogin.served(gw, "CmFtthWS_GetInterruptFtth");
        assertEquals("2001", gw.lastRequest("CmFtthWS_GetInterruptFtth").param("shopId"));
        View row = list(a).getChildAt(0);
        assertEquals("Cable cut", ((TextView) row.findViewById(R.id.txt_reason_type)).getText().toString());

        gw.reply("CmFtthWS_CountCustomerBTSConnector", OK + "<lstCustomerBTSConnectorBean><btsCode>PP-BTS-01</btsCode><count>3</count></lstCustomerBTSConnectorBean>"
                + "<lstCustomerBTSConnectorBean><btsCode>PP-BTS-02</btsCode><count>1</count></lstCustomerBTSConnectorBean></return>");
        row.findViewById(R.id.txt_view).performClick();
        CreateServiceInterruptionActivity view = StaffLogin.open(a, CreateServiceInterruptionActivity.class);
        StaffLogin.served(gw, "CmFtthWS_CountCustomerBTSConnector");
        assertEquals("7", gw.lastRequest("CmFtthWS_CountCustomerBTSConnector").param("interruptId"));
        StaffLogin.idle();
        View notice = view.getWindow().getDecorView();
        for (String value : new String[]{a.getString(R.string.interrupt_id_title, "7"), "BR2", "Cable cut", "Pole fell", a.getString(R.string.bts),
                "PP-BTS-01", "PP-BTS-02", "2026-12-18", "2026-12-19", "Pole down"}) {
            assertTrue(value, UserFlow.shows(notice, value));
        }
        RecyclerView bts = (RecyclerView) view.findViewById(R.id.rv_bts);
        UserFlow.tap(bts.getChildAt(0).findViewById(R.id.btn_delete));
        assertEquals(2, bts.getAdapter().getItemCount());

        row.findViewById(R.id.txt_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StaffLogin.served(gw, "CmFtthWS_cancelInterruptFtth");
        assertEquals("7", gw.lastRequest("CmFtthWS_cancelInterruptFtth").param("interruptId"));
        assertEquals(0, list(a).getAdapter().getItemCount());
    }

    @Test
    public void adminApprovesWaitingNotice() {
        MainActivity main = StaffLogin.login();
        StaffLogin.click(main, R.id.ll_admin);
        StaffLogin.click(main, R.id.layout_request_update_service);
        ApproveUpdateServiceActivity a = StaffLogin.open(main, ApproveUpdateServiceActivity.class);
        StaffLogin.served(gw, "CmFtthWS_GetInterruptFtth");
        StaffLogin.idle();
        View row = ((RecyclerView) a.findViewById(R.id.list_update_service)).getChildAt(0);
        UserFlow.tap(row.findViewById(R.id.ln_option));
        UserFlow.tap(row.findViewById(R.id.btn_approve));
        UserFlow.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        StaffLogin.served(gw, "CmFtthWS_approveInterruptFtth");
        assertEquals("7", gw.lastRequest("CmFtthWS_approveInterruptFtth").param("interruptId"));
        assertEquals("G1", gw.lastRequest("CmFtthWS_approveInterruptFtth").param("staffCode"));
    }

    /** A new notice on Branch 1 (BTS PP-BTS-01, connector CN-11), whose branch list also holds Branch 2 (shopId 2002). */
    private CreateServiceInterruptionActivity openNoticeOfTwoBranches() {
        gw.reply("CmFtthWS_GetBranchList", OK + "<lstBranch><shopId>2001</shopId><shopCode>BR1</shopCode><name>Branch 1</name></lstBranch>"
                + "<lstBranch><shopId>2002</shopId><shopCode>BR2</shopCode><name>Branch 2</name></lstBranch></return>");
        gw.reply("CmFtthWS_GetBtsList", OK + "<bts><code>11</code><stationCode>PP-BTS-01</stationCode></bts></return>");
        gw.reply("CmFtthWS_GetConnectorList", OK + "<connector><code>11</code><connectorCode>CN-11</connectorCode></connector></return>");
        return openNewNotice();
    }

    private CreateServiceInterruptionActivity openNewNotice() {
        gw.reply("CmFtthWS_GetReasonType", OK + "<lstReasonTypes><id>4</id><code>CUT</code><name>Cable cut</name></lstReasonTypes></return>");
        gw.reply("CmFtthWS_GetReasonDetail", OK + "<reasonDetail><id>41</id><name>Pole fell</name></reasonDetail></return>");
        MainActivity main = StaffLogin.login();
        StaffLogin.click(main, R.id.ll_fbb);
        StaffLogin.click(main, R.id.relativeUpdateInterruption);
        UpdateServiceActivity list = StaffLogin.open(main, UpdateServiceActivity.class);
        StaffLogin.served(gw, "CmFtthWS_GetInterruptFtth");
        StaffLogin.click(list, R.id.img_add);
        CreateServiceInterruptionActivity a = StaffLogin.open(list, CreateServiceInterruptionActivity.class);
        StaffLogin.served(gw, "CmFtthWS_GetReasonType");
        StaffLogin.served(gw, "CmFtthWS_GetReasonDetail");
        assertEquals("4", gw.lastRequest("CmFtthWS_GetReasonDetail").param("reasonTypeId"));
        StaffLogin.idle();
        assertTrue(UserFlow.shows(a.findViewById(R.id.spn_reason_detail), "Pole fell"));
        return a;
    }

    @Test
    public void newNoticeIsCreated() {
        gw.reply("CmFtthWS_GetBtsList", OK + "<bts><code>11</code><stationCode>PP-BTS-01</stationCode></bts>"
                + "<bts><code>12</code><stationCode>PP-BTS-02</stationCode></bts><bts><code>13</code><stationCode>KD-BTS-03</stationCode></bts></return>");
        final CreateServiceInterruptionActivity a = openNewNotice();
        a.findViewById(R.id.btn_create).performClick();
        assertEquals(a.getString(R.string.choose__), ShadowToast.getTextOfLatestToast());
        assertNull(gw.lastRequest("CmFtthWS_createInterruptFtth"));

        ((Spinner) a.findViewById(R.id.spn_influence)).setSelection(2);
        StaffLogin.served(gw, "CmFtthWS_GetBtsList");
        assertEquals("2001", gw.lastRequest("CmFtthWS_GetBtsList").param("shopId"));
        StaffLogin.idle();
        final AutoCompleteTextView bts = (AutoCompleteTextView) a.findViewById(R.id.actv_bts);
        // A device shows the screen in front with its window focus, and so the suggestions as the user
        // types; Robolectric keeps the window hidden until told.
        ViewRootImpl window = a.getWindow().getDecorView().getViewRootImpl();
        window.windowFocusChanged(true);
        window.dispatchAppVisibility(true);
        UserFlow.tap(bts);
        for (String typed : new String[]{"pp", "02", "02"}) {
            bts.setText(typed);
            StaffLogin.idle(() -> bts.isPopupShowing() && bts.getAdapter().getCount() < 3);
            ListView suggestions = ((ListPopupWindow) ReflectionHelpers.getField(bts, "mPopup")).getListView();
            StaffLogin.idle(() -> suggestions.getChildCount() > 0);
            UserFlow.tap(suggestions.getChildAt(0));
            UserFlow.idle(200);
        }
        window.dispatchAppVisibility(false);
        assertEquals("", bts.getText().toString());
        RecyclerView chosen = (RecyclerView) a.findViewById(R.id.rv_bts);
        assertEquals(2, chosen.getAdapter().getItemCount());
        UserFlow.tap(chosen.getChildAt(0).findViewById(R.id.btn_delete));
        assertEquals(1, chosen.getAdapter().getItemCount());
        ((EditText) a.findViewById(R.id.edtFromDate)).setText("2026-12-18");
        a.findViewById(R.id.btn_create).performClick();
        StaffLogin.served(gw, "CmFtthWS_createInterruptFtth");
        String sent = gw.lastRequest("CmFtthWS_createInterruptFtth").rawData;
        assertTrue(sent, sent.contains("<stationId>12</stationId>") && sent.contains("<stationCode>PP-BTS-02</stationCode>")
                && !sent.contains("PP-BTS-01") && !sent.contains("listConnector"));
        assertTrue(sent.contains("<reasonDetailId>41</reasonDetailId>"));
        assertTrue(sent.contains("<reasonTypeId>4</reasonTypeId>"));
        assertTrue(sent.contains("<influenceScope>1</influenceScope>"));
        assertTrue(sent.contains("<shopId>2001</shopId>"));
        assertTrue(sent.contains("<affectFromDate>2026-12-18</affectFromDate>"));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void newConnectorNoticeNamesItsConnectors() {
        CreateServiceInterruptionActivity a = openNoticeOfTwoBranches();
        ((Spinner) a.findViewById(R.id.spn_influence)).setSelection(3);
        StaffLogin.served(gw, "CmFtthWS_GetConnectorList");
        StaffLogin.idle();
        Spinner connectors = (Spinner) a.findViewById(R.id.spn_connector);
        connectors.setSelection(1);
        StaffLogin.idle();
        RecyclerView chosen = (RecyclerView) a.findViewById(R.id.rv_connector);
        assertEquals(1, chosen.getAdapter().getItemCount());

        // Another branch brings its own BTS and connectors, and the picks made for the first go.
        gw.reply("CmFtthWS_GetBtsList", OK + "<bts><code>12</code><stationCode>KD-BTS-02</stationCode></bts></return>");
        gw.reply("CmFtthWS_GetConnectorList", OK + "<connector><code>21</code><connectorCode>CN-21</connectorCode></connector>"
                + "<connector><code>22</code><connectorCode>CN-22</connectorCode></connector></return>");
        UserFlow.pick((Spinner) a.findViewById(R.id.spn_branch), 1);
        StaffLogin.served(gw, "CmFtthWS_GetConnectorList");
        assertEquals("2002", gw.lastRequest("CmFtthWS_GetBtsList").param("shopId"));
        assertEquals("2002", gw.lastRequest("CmFtthWS_GetConnectorList").param("shopId"));
        assertEquals(2, UserFlow.count(gw, "CmFtthWS_GetBtsList")); // once at open, once for the new branch
        assertEquals(0, chosen.getAdapter().getItemCount());
        AutoCompleteBTS suggested = (AutoCompleteBTS) ((AutoCompleteTextView) a.findViewById(R.id.actv_bts)).getAdapter();
        assertEquals(1, suggested.getCount());
        assertEquals("KD-BTS-02", suggested.getItem(0).getStationCode());
        assertEquals(3, connectors.getCount());
        for (int pick : new int[]{2, 1, 2}) {
            connectors.setSelection(pick);
            StaffLogin.idle();
        }
        assertEquals(0, connectors.getSelectedItemPosition());
        assertEquals(2, chosen.getAdapter().getItemCount());
        a.findViewById(R.id.btn_create).performClick();
        StaffLogin.served(gw, "CmFtthWS_createInterruptFtth");
        String sent = gw.lastRequest("CmFtthWS_createInterruptFtth").rawData;
        assertTrue(sent, sent.contains("<influenceScope>2</influenceScope>") && sent.contains("<reasonDetailId>41</reasonDetailId>")
                && sent.matches("(?s).*<stationCode>CN-22</stationCode>.*<stationCode>CN-21</stationCode>.*") && !sent.contains("listBts")
                && sent.contains("<shopId>2002</shopId>") && !sent.contains("CN-11"));
    }

    @Test
    public void branchWhoseListsFailKeepsNoListOfTheBranchBefore() {
        CreateServiceInterruptionActivity a = openNoticeOfTwoBranches();
        StaffLogin.served(gw, "CmFtthWS_GetConnectorList");
        AutoCompleteBTS suggested = (AutoCompleteBTS) ((AutoCompleteTextView) a.findViewById(R.id.actv_bts)).getAdapter();
        Spinner connectors = (Spinner) a.findViewById(R.id.spn_connector);
        assertEquals(1, suggested.getCount());
        assertEquals(2, connectors.getCount());

        String failed = "<return><errorCode>1</errorCode><errorDecription>Not available</errorDecription></return>";
        gw.reply("CmFtthWS_GetBtsList", failed);
        gw.reply("CmFtthWS_GetConnectorList", failed);
        UserFlow.pick((Spinner) a.findViewById(R.id.spn_branch), 1);
        StaffLogin.idle(() -> UserFlow.count(gw, "CmFtthWS_GetConnectorList") == 2 && UserFlow.handled());
        assertEquals("2002", gw.lastRequest("CmFtthWS_GetBtsList").param("shopId"));
        assertEquals(0, suggested.getCount());
        Spinner influence = (Spinner) a.findViewById(R.id.spn_influence);
        influence.setSelection(3);
        StaffLogin.idle();
        assertEquals(1, connectors.getCount());
        assertTrue(UserFlow.shows(connectors, a.getString(R.string.choose__)));
        influence.setSelection(2);
        a.findViewById(R.id.btn_create).performClick();
        StaffLogin.served(gw, "CmFtthWS_createInterruptFtth");
        String sent = gw.lastRequest("CmFtthWS_createInterruptFtth").rawData;
        assertTrue(sent, sent.contains("<shopId>2002</shopId>") && !sent.contains("PP-BTS-01"));
    }

    private ApproveUpdateServiceActivity openApprovals() {
        MainActivity main = StaffLogin.login();
        StaffLogin.click(main, R.id.ll_admin);
        StaffLogin.click(main, R.id.layout_request_update_service);
        ApproveUpdateServiceActivity a = StaffLogin.open(main, ApproveUpdateServiceActivity.class);
        StaffLogin.served(gw, "CmFtthWS_getCurBranchUser");
        return a;
    }

    @Test
    public void approvalsWithoutCurrentBranchStayOpen() {
        gw.reply("CmFtthWS_getCurBranchUser", "<return><errorCode>1</errorCode><errorDecription>Not available</errorDecription></return>");
        ApproveUpdateServiceActivity a = openApprovals();
        UserFlow.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        UserFlow.tap(a.findViewById(R.id.ln_tab_2));
        UserFlow.tap(a.getActionBar().getCustomView().findViewById(R.id.icReload));
        StaffLogin.idle();
        assertNull(gw.lastRequest("CmFtthWS_GetInterruptFtth"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void approvalsOfAnEmptyPeriodListNothing() {
        ApproveUpdateServiceActivity a = openApprovals();
        StaffLogin.served(gw, "CmFtthWS_GetInterruptFtth");
        RecyclerView rows = (RecyclerView) a.findViewById(R.id.list_update_service);
        assertEquals(1, rows.getAdapter().getItemCount());
        gw.reply("CmFtthWS_GetInterruptFtth", OK + "</return>");
        UserFlow.tap(a.findViewById(R.id.ln_tab_3));
        StaffLogin.idle(() -> UserFlow.count(gw, "CmFtthWS_GetInterruptFtth") == 2 && UserFlow.handled());
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals("0", ((TextView) a.findViewById(R.id.tvTotal)).getText().toString());
    }

    /** Once the approvals have loaded, the reload icon opens the search dialog of a branch without staff. */
    private Dialog searchDialog(ApproveUpdateServiceActivity a) {
        gw.reply("CmFtthWS_getStaffOfBranch", OK + "</return>");
        StaffLogin.served(gw, "CmFtthWS_GetInterruptFtth");
        UserFlow.tap(a.getActionBar().getCustomView().findViewById(R.id.icReload));
        StaffLogin.served(gw, "CmFtthWS_getStaffOfBranch");
        Dialog search = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof DialogSearch) {
                search = d;
            }
        }
        return search;
    }

    @Test
    public void approvalsSearchOfABranchWithoutStaff() {
        Dialog search = searchDialog(openApprovals());
        UserFlow.tap(search.findViewById(R.id.btn_search));
        StaffLogin.idle(() -> UserFlow.count(gw, "CmFtthWS_GetInterruptFtth") == 2 && UserFlow.handled());
        assertEquals("2001", gw.lastRequest("CmFtthWS_GetInterruptFtth").param("shopId"));
        assertFalse(search.isShowing());
    }

    @Test
    public void approvalsTabsAfterASearchOfPastDatesEndToday() {
        ApproveUpdateServiceActivity a = openApprovals();
        Dialog search = searchDialog(a);
        ((EditText) search.findViewById(R.id.policy_edt_fromdate)).setText("01/11/2026");
        ((EditText) search.findViewById(R.id.policy_edt_todate)).setText("05/11/2026");
        UserFlow.tap(search.findViewById(R.id.btn_search));
        StaffLogin.idle(() -> UserFlow.count(gw, "CmFtthWS_GetInterruptFtth") == 2 && UserFlow.handled());
        assertEquals("05/11/2026", gw.lastRequest("CmFtthWS_GetInterruptFtth").param("toDate"));
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        int calls = 2;
        for (int tab : new int[]{R.id.ln_tab_1, R.id.ln_tab_2, R.id.ln_tab_3}) {
            UserFlow.tap(a.findViewById(tab));
            final int sent = ++calls;
            StaffLogin.idle(() -> UserFlow.count(gw, "CmFtthWS_GetInterruptFtth") == sent && UserFlow.handled());
            assertEquals(today, gw.lastRequest("CmFtthWS_GetInterruptFtth").param("toDate"));
        }
    }

    @Test
    public void approvalHistoryShowsTheTimeOfEachAction() {
        gw.reply("CmFtthWS_GetHistoryInterruptFtth", OK + "<lstInterruptionHistory><status>0</status><createDate>2026-12-17T08:30:15</createDate>"
                + "<createUser>G1</createUser></lstInterruptionHistory></return>");
        ApproveUpdateServiceActivity a = openApprovals();
        StaffLogin.served(gw, "CmFtthWS_GetInterruptFtth");
        StaffLogin.idle();
        UserFlow.tap(((RecyclerView) a.findViewById(R.id.list_update_service)).getChildAt(0).findViewById(R.id.txt_history));
        HistoryActivity history = StaffLogin.open(a, HistoryActivity.class);
        StaffLogin.served(gw, "CmFtthWS_GetHistoryInterruptFtth");
        StaffLogin.idle();
        View row = ((RecyclerView) history.findViewById(R.id.list_update_service)).getChildAt(0);
        assertEquals("17/12/2026", ((TextView) row.findViewById(R.id.txt_date)).getText().toString());
        String time = ((TextView) row.findViewById(R.id.txt_time)).getText().toString();
        assertTrue(time, time.startsWith("08:30:15"));
    }

    @Test
    public void noticeSearchOfABranchWithoutStaff() {
        gw.reply("CmFtthWS_getStaffOfBranch", OK + "</return>");
        MainActivity main = StaffLogin.login();
        StaffLogin.click(main, R.id.ll_fbb);
        StaffLogin.click(main, R.id.relativeUpdateInterruption);
        UpdateServiceActivity list = StaffLogin.open(main, UpdateServiceActivity.class);
        StaffLogin.served(gw, "CmFtthWS_GetInterruptFtth");
        StaffLogin.served(gw, "CmFtthWS_GetBranchList");
        UserFlow.tap(list.getActionBar().getCustomView().findViewById(R.id.icReload));
        SearchUpdateServiceActivity search = StaffLogin.open(list, SearchUpdateServiceActivity.class);
        StaffLogin.served(gw, "CmFtthWS_getStaffOfBranch");
        assertEquals("2001", gw.lastRequest("CmFtthWS_getStaffOfBranch").param("branchShopId"));
        UserFlow.tap(search.findViewById(R.id.btn_search));
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        StaffModel staff = (StaffModel) shadowOf(search).getResultIntent().getSerializableExtra(UpdateServiceActivity.STAFF_SEARCH);
        assertEquals("", staff.getShopId());
    }
}
