package com.jalrolix.bss.viettelpos.vtc.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.TaskScreensTest;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.MapViewActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.NotificationActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.RequestFBBFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.RequestFBBInformation;
import com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.RequestFBBUpdateLocationDetailActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.utils.MapUtils;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gateway.standin.GatewayStandIn;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** FBB connection-config requests, reached from Home -> Administration -> FBB request. */
@RunWith(RobolectricTestRunner.class)
public class FbbRequestJobsTest {
    private static final String ONE_REQUEST = "<return><errorCode>0</errorCode><subFbConfigDetail>"
            + "<id>31</id><account>ACC001</account><taskName>Install fiber</taskName><taskManagementId>900</taskManagementId>"
            + "<createUser>STAFF9</createUser><createDate>2026-12-17T08:00:00</createDate><status>0</status>"
            + "<custLat>11.55</custLat><custLong>104.92</custLong><infraLat>11.56</infraLat><infraLong>104.92</infraLong>"
            + "</subFbConfigDetail></return>";

    /** The same request, approved, with its IMT connection still to be configured. */
    private static final String APPROVED = ONE_REQUEST.replace("<status>0</status>",
            "<status>1</status><statusConf>0</statusConf>");

    private GatewayStandIn gw;

    @Before
    public void up() {
        gw = LauncherFlow.gateway();
        gw.reply("getListSubFbConfig", ONE_REQUEST);
        gw.reply("getListReasonConfig", "<return><errorCode>0</errorCode><ReasonConfigDetail><reasonCode>R1</reasonCode>"
                + "<reasonName>Wrong port</reasonName></ReasonConfigDetail></return>");
    }

    @After
    public void down() {
        UserFlow.stop(gw);
    }

    private MainActivity openFbbRequests() {
        MainActivity main = LauncherFlow.start();
        LauncherFlow.click(main, R.id.ll_admin);
        LauncherFlow.click(main, R.id.layoutRequestFBB);
        LauncherFlow.waitShown(main, "ACC001");
        return main;
    }

    /** Row i of the request list, once the list has settled (an opened row is redrawn). */
    private static View requestRow(MainActivity main, int i) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycRequestUpdate);
        LauncherFlow.waitFor(() -> !list.isAnimating() && list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void requestsAreListedWithTheirDistance() {
        MainActivity main = openFbbRequests();
        LauncherFlow.waitShown(main, "Install fiber");
        assertTrue(LauncherFlow.shows(main.getWindow().getDecorView(), " km"));
        UserFlow.tap(main.findViewById(R.id.tv30daysRequest));
        LauncherFlow.waitFor(() -> "30".equals(gw.lastRequest("getListSubFbConfig").param("duration")));
        GatewayStandIn.Request sent = gw.lastRequest("getListSubFbConfig");
        assertEquals("0", sent.param("status"));
        assertTrue(sent.param("components"), sent.param("components").contains("SP_BRCD.CONFIG_CONNECT_IMT"));
    }

    @Test
    public void oneRequestIsApproved() {
        MainActivity main = openFbbRequests();
        UserFlow.tap(requestRow(main, 0).findViewById(R.id.tvTitleRequestDetail));
        UserFlow.tap(requestRow(main, 0).findViewById(R.id.btnAppoveRequest));
        LauncherFlow.press(main.getString(R.string.yes_));
        LauncherFlow.waitForRequest(gw, "rejectOrApproveSubFbConfig");
        String body = gw.lastRequest("rejectOrApproveSubFbConfig").rawData;
        assertTrue(body, body.contains("<id>31</id>") && body.contains("<type>1</type>"));
    }

    @Test
    public void rejectWithoutDescriptionIsRefusedThenTheTappedRequestIsRejected() {
        String row = ONE_REQUEST.substring(ONE_REQUEST.indexOf("<subFbConfigDetail>"), ONE_REQUEST.indexOf("</return>"));
        gw.reply("getListSubFbConfig", ONE_REQUEST.replace("</return>", row.replace("<id>31</id>", "<id>32</id>") + "</return>"));
        MainActivity main = openFbbRequests();
        UserFlow.tap(requestRow(main, 1).findViewById(R.id.tvTitleRequestDetail));
        UserFlow.tap(requestRow(main, 1).findViewById(R.id.bntRejectRequest));
        Dialog reject = ShadowDialog.getLatestDialog();
        UserFlow.tap(reject.findViewById(R.id.btn_submit));
        assertEquals(main.getString(R.string.descriptionNotNull), ShadowToast.getTextOfLatestToast());
        assertNull(gw.lastRequest("rejectOrApproveSubFbConfig"));
        ((EditText) reject.findViewById(R.id.edt_description)).setText("port busy");
        UserFlow.tap(reject.findViewById(R.id.btn_submit));
        LauncherFlow.waitForRequest(gw, "rejectOrApproveSubFbConfig");
        String body = gw.lastRequest("rejectOrApproveSubFbConfig").rawData;
        assertTrue(body, body.contains("<id>32</id>") && body.contains("<type>2</type>"));
    }

    @Test
    public void requesterStaffCardIsShown() {
        gw.reply("getStaffInfo", "<return><errorCode>0</errorCode><name>Chan Vuthy</name><phone>012999888</phone>"
                + "<team>Team A</team><province>PP</province></return>");
        MainActivity main = openFbbRequests();
        UserFlow.tap(LauncherFlow.inRow(main, R.id.recycRequestUpdate, R.id.tvTitleRequestDetail));
        UserFlow.tap(LauncherFlow.inRow(main, R.id.recycRequestUpdate, R.id.txtSeedetail));
        LauncherFlow.waitFor(new LauncherFlow.Check() {
            public boolean done() {
                return ShadowDialog.getLatestDialog() != null
                        && LauncherFlow.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Chan Vuthy");
            }
        });
        assertEquals("STAFF9", gw.lastRequest("getStaffInfo").param("staffCode"));
    }

    @Test
    public void distanceIsGivenInKilometresNauticalMilesOrMiles() {
        assertEquals(111.19, MapUtils.distance(11, 104, 12, 104, "K"), 0.01);
        assertEquals(60.0, MapUtils.distance(11, 104, 12, 104, "N"), 0.01);
        assertEquals(69.09, MapUtils.distance(11, 104, 12, 104, "M"), 0.01);
    }

    @Test
    public void requestDetailOpensWithTheCustomerPosition() {
        MainActivity main = openFbbRequests();
        UserFlow.tap(LauncherFlow.inRow(main, R.id.recycRequestUpdate, R.id.btnMapsRequest));
        Intent detail = LauncherFlow.started(main, RequestFBBInformation.class);
        assertEquals("11.55", detail.getStringExtra("cus_lat"));
        assertEquals("104.92", detail.getStringExtra("cus_lon"));
        assertEquals("900", detail.getStringExtra("taskMngtId"));
        // a material with no <max> has no upper limit
        gw.reply("getInfoInfraToView", "<return><errorCode>0</errorCode><serviceType>F</serviceType>"
                + "<infastructureDetail><boardId>4</boardId></infastructureDetail>"
                + "<item><stockModelName>Drop cable</stockModelName><quantity>12</quantity></item></return>");
        Activity info = Robolectric.buildActivity(RequestFBBInformation.class, detail).setup().get();
        LauncherFlow.waitShown(info, "Drop cable");
        assertTrue(LauncherFlow.shows(info.findViewById(R.id.updateInfras_ll_meterialInfo), "12"));
    }

    @Test
    public void allRequestsOfThePeriodAreApproved() {
        MainActivity main = openFbbRequests();
        UserFlow.tap(main.findViewById(R.id.btnApproveAll));
        LauncherFlow.press(main.getString(R.string.yes_));
        LauncherFlow.waitForRequest(gw, "approveAll");
        assertEquals("0", gw.lastRequest("approveAll").param("duration"));
    }

    @Test
    public void requestsAreSearchedByAccount() {
        MainActivity main = openFbbRequests();
        main.getActionBar().getCustomView().findViewById(R.id.btnRequestUpdate).performClick();
        LauncherFlow.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((Spinner) d.findViewById(R.id.spinnerSearchUpdateLocation)).setSelection(2);
        LauncherFlow.idle();
        ((EditText) d.findViewById(R.id.editTxtSearch)).setText("ACC777");
        gw.reply("getListSubFbConfig", ONE_REQUEST.replace("ACC001", "ACC777"));
        d.findViewById(R.id.btnSearchLocation).performClick();
        LauncherFlow.waitShown(main, "ACC777");
        GatewayStandIn.Request sent = gw.lastRequest("getListSubFbConfig");
        assertEquals("ACC777", sent.param("account"));
        assertNull(sent.param("statusConfig"));
        // clearing the search lists the requests again
        gw.reply("getListSubFbConfig", ONE_REQUEST);
        UserFlow.tap(main.findViewById(R.id.btnClearSearchLocation));
        LauncherFlow.waitShown(main, "ACC001");
    }

    @Test
    public void imtConnectionOfAnApprovedTaskIsConfiguredWithSplitter() {
        gw.reply("getListSubFbConfig", APPROVED);
        MainActivity main = openFbbRequests();
        LauncherFlow.inRow(main, R.id.recycRequestUpdate, R.id.llNotification).performClick();
        LauncherFlow.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.llSplitter).performClick();
        LauncherFlow.press(main.getString(R.string.say_co));
        LauncherFlow.waitForRequest(gw, "configConnectImt");
        GatewayStandIn.Request sent = gw.lastRequest("configConnectImt");
        assertEquals("900", sent.param("taskManagementId"));
        assertEquals("yes", sent.param("splitter"));
    }

    @Test
    public void customerAndInfrastructureAreShownOnTheMap() {
        MainActivity main = openFbbRequests();
        UserFlow.tap(LauncherFlow.inRow(main, R.id.recycRequestUpdate, R.id.layoutDistance));
        Intent map = LauncherFlow.started(main, MapViewActivity.class);
        assertEquals("11.56", map.getStringExtra("locationlat1"));
        assertEquals("11.55", map.getStringExtra("locationlat2"));
        assertEquals("104.92", map.getStringExtra("locationlng2"));
    }

    @Test
    public void configHistoryOfARequestIsShown() {
        gw.reply("getListSubFbConfig", APPROVED);
        gw.reply("getListHistoryConfig", "<return><errorCode>0</errorCode><SubFbConfigLog><id>1</id><subFbConfigId>31</subFbConfigId>"
                + "<action>APPROVE</action><createUser>ADMIN7</createUser><createDate>2026-12-17T09:00:00</createDate>"
                + "</SubFbConfigLog></return>");
        MainActivity main = openFbbRequests();
        UserFlow.tap(LauncherFlow.inRow(main, R.id.recycRequestUpdate, R.id.tv_create_user));
        UserFlow.tap(LauncherFlow.inRow(main, R.id.recycRequestUpdate, R.id.tvSeedetailRequest));
        Intent toHistory = LauncherFlow.started(main, RequestFBBUpdateLocationDetailActivity.class);
        Activity history = Robolectric.buildActivity(RequestFBBUpdateLocationDetailActivity.class, toHistory).setup().get();
        LauncherFlow.waitShown(history, "ADMIN7");
        assertEquals("31", gw.lastRequest("getListHistoryConfig").param("id"));
    }

    @Test
    public void requestListOfTheAccountOpensFromANotification() {
        gw.reply("getNotificationLog", "<return><errorCode>0</errorCode><listNotificationLog><alias>Config</alias>"
                + "<message>Config ACC001</message><request>{\"account\":\"ACC001\",\"actionType\":\"REQUEST_CONFIG\"}</request>"
                + "</listNotificationLog></return>");
        MainActivity main = LauncherFlow.start();
        main.getActionBar().getCustomView().findViewById(R.id.btnRequestUpdate).performClick();
        Intent toNotifications = LauncherFlow.started(main, NotificationActivity.class);
        Activity notifications = Robolectric.buildActivity(NotificationActivity.class, toNotifications).setup().get();
        LauncherFlow.inRow(notifications, R.id.recyclerviewNoti, R.id.lnNoti).performClick();
        ShadowActivity shadow = Shadows.shadowOf(notifications);
        assertEquals(101, shadow.getResultCode());
        Shadows.shadowOf(main).receiveResult(toNotifications, shadow.getResultCode(), shadow.getResultIntent());
        LauncherFlow.waitShown(main, "ACC001");
        assertTrue(LauncherFlow.current(main) instanceof RequestFBBFragment);
        GatewayStandIn.Request sent = gw.lastRequest("getListSubFbConfig");
        assertEquals("ACC001", sent.param("account"));
        assertEquals("30", sent.param("duration"));
    }

    @Test
    public void imtConnectionOfASecondTaskIsAlsoConfiguredWithSplitter() {
        gw.reply("getListSubFbConfig", APPROVED);
        MainActivity main = openFbbRequests();
        for (int i = 0; i < 2; i++) {
            LauncherFlow.inRow(main, R.id.recycRequestUpdate, R.id.llNotification).performClick();
            LauncherFlow.idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.llSplitter).performClick();
            LauncherFlow.press(main.getString(R.string.say_co));
            LauncherFlow.waitForRequest(gw, "configConnectImt");
            LauncherFlow.settle();
            assertEquals("yes", gw.lastRequest("configConnectImt").param("splitter"));
        }
    }

    /** Rejects row 0 with a description, as a user does. */
    private static void rejectFirstRequest(MainActivity main) {
        UserFlow.tap(requestRow(main, 0).findViewById(R.id.tvTitleRequestDetail));
        UserFlow.tap(requestRow(main, 0).findViewById(R.id.bntRejectRequest));
        Dialog reject = ShadowDialog.getLatestDialog();
        ((EditText) reject.findViewById(R.id.edt_description)).setText("port busy");
        UserFlow.tap(reject.findViewById(R.id.btn_submit));
    }

    @Test
    public void afterARejectionTheRequestsOfTodayAreListedAgain() {
        MainActivity main = openFbbRequests();
        rejectFirstRequest(main);
        LauncherFlow.waitForRequest(gw, "rejectOrApproveSubFbConfig");
        LauncherFlow.settle();
        assertEquals("0", gw.lastRequest("getListSubFbConfig").param("duration"));
    }

    @Test
    public void rejectionIsNotSentWhileNoReasonIsOffered() {
        gw.reply("getListReasonConfig", "<return><errorCode>0</errorCode></return>");
        MainActivity main = openFbbRequests();
        LauncherFlow.settle();
        rejectFirstRequest(main);
        LauncherFlow.settle();
        assertNull(gw.lastRequest("rejectOrApproveSubFbConfig"));
        assertTrue(LauncherFlow.current(main) instanceof RequestFBBFragment);
    }

    @Test
    public void rejectionFromTheRequestDetailIsNotSentWhileNoReasonIsOffered() {
        gw.reply("getListReasonConfig", "<return><errorCode>0</errorCode></return>");
        gw.reply("getInfoInfraToView", "<return><errorCode>0</errorCode><serviceType>F</serviceType>"
                + "<infastructureDetail><boardId>4</boardId></infastructureDetail></return>");
        MainActivity main = openFbbRequests();
        LauncherFlow.settle();
        UserFlow.tap(LauncherFlow.inRow(main, R.id.recycRequestUpdate, R.id.btnMapsRequest));
        Activity info = Robolectric.buildActivity(RequestFBBInformation.class,
                LauncherFlow.started(main, RequestFBBInformation.class)).setup().get();
        LauncherFlow.settle();
        UserFlow.tap(info.findViewById(R.id.btn_reject));
        Dialog reject = ShadowDialog.getLatestDialog();
        ((EditText) reject.findViewById(R.id.edt_description)).setText("port busy");
        UserFlow.tap(reject.findViewById(R.id.btn_submit));
        LauncherFlow.settle();
        assertNull(gw.lastRequest("rejectOrApproveSubFbConfig"));
        assertTrue(reject.isShowing());
    }

    /** The request detail, opened from the list once the gateway gave this infrastructure. */
    private ActivityController<RequestFBBInformation> openDetail(String infrastructure) {
        gw.reply("getInfoInfraToView", "<return><errorCode>0</errorCode>" + infrastructure + "</return>");
        MainActivity main = openFbbRequests();
        UserFlow.tap(LauncherFlow.inRow(main, R.id.recycRequestUpdate, R.id.btnMapsRequest));
        ActivityController<RequestFBBInformation> detail = Robolectric.buildActivity(RequestFBBInformation.class,
                LauncherFlow.started(main, RequestFBBInformation.class)).setup();
        LauncherFlow.settle();
        return detail;
    }

    /** The Connector tab of the request detail, opened from the list once the gateway gave this infrastructure. */
    private View connectorOfDetail(String infrastructure) {
        FragmentActivity info = openDetail(infrastructure).get();
        info.getActionBar().getTabAt(1).select();
        LauncherFlow.idle();
        return info.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView();
    }

    private static int entries(View page, int spinnerId) {
        return ((Spinner) page.findViewById(spinnerId)).getCount();
    }

    @Test
    public void fiberRequestWithNoSavedInfrastructureListsItsOdfs() {
        View page = connectorOfDetail("<serviceType>F</serviceType><boards><boardId>3</boardId><code>ODF-3</code></boards>");
        assertEquals(2, entries(page, R.id.updateInfras_spin_Broad));
    }

    @Test
    public void requestWithoutAServiceTypeOpensItsConnectorPage() {
        View page = connectorOfDetail("<infastructureDetail><boardId>4</boardId></infastructureDetail>");
        assertTrue(page.findViewById(R.id.updateInfras_spin_Broad).isShown());
    }

    @Test
    public void anApprovalAnsweredAfterTheUserLeftTheDetailIsDropped() {
        gw.reply("rejectOrApproveSubFbConfig", "<return><errorCode>1</errorCode><errorDecription>Already approved</errorDecription></return>");
        ActivityController<RequestFBBInformation> detail = openDetail("<serviceType>F</serviceType>"
                + "<infastructureDetail><boardId>4</boardId></infastructureDetail>");
        UserFlow.tap(detail.get().findViewById(R.id.btn_approve));
        CountDownLatch network = TaskScreensTest.slowNetwork();
        LauncherFlow.press(detail.get().getString(R.string.yes_));
        ShadowDialog.getLatestDialog().onBackPressed();
        detail.get().onBackPressed();
        detail.pause().stop().destroy();
        network.countDown();
        LauncherFlow.waitForRequest(gw, "rejectOrApproveSubFbConfig");
        assertTrue(gw.lastRequest("rejectOrApproveSubFbConfig").rawData.contains("<type>1</type>"));
    }

    @Test
    public void requestDetailTurnedWithThePhoneIsStillApproved() {
        ActivityController<RequestFBBInformation> detail = openDetail("<serviceType>F</serviceType>"
                + "<infastructureDetail><boardId>4</boardId></infastructureDetail>");
        detail.recreate();
        LauncherFlow.settle();
        UserFlow.tap(detail.get().findViewById(R.id.btn_approve));
        LauncherFlow.press(detail.get().getString(R.string.yes_));
        LauncherFlow.waitForRequest(gw, "rejectOrApproveSubFbConfig");
        String body = gw.lastRequest("rejectOrApproveSubFbConfig").rawData;
        assertTrue(body, body.contains("<id>31</id>") && body.contains("<type>1</type>"));
    }

    @Test
    public void customerAtTheInfrastructurePointIsNoDistanceAway() {
        gw.reply("getListSubFbConfig", ONE_REQUEST.replace("<custLat>11.55</custLat>", "<custLat>12.0</custLat>")
                .replace("<infraLat>11.56</infraLat>", "<infraLat>12.0</infraLat>"));
        MainActivity main = openFbbRequests();
        LauncherFlow.waitShown(main, "0.00 km");
    }
}
