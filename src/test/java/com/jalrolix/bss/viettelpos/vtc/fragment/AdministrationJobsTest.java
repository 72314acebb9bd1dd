package com.jalrolix.bss.viettelpos.vtc.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.ImageFullScreenActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.Activity.MapsUpdateLocationActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.Activity.RequestUpdateLocationDetailActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.RequestUpdateLocationFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.administration.AdministrationFragment;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdministrationJobsTest {
    private static final String ONE_REQUEST = "<return><errorCode>0</errorCode><requestUpdateLocationDetail>"
            + "<cusId>7</cusId><cusName>Sok Dara</cusName><rulId>55</rulId><createDate>2026-12-17T08:00:00</createDate>"
            + "<createUser>STAFF1</createUser><xLocation>11.5</xLocation><yLocation>104.9</yLocation>"
            + "<cxLocation>11.6</cxLocation><cyLocation>104.8</cyLocation><status>0</status><countApproved>2</countApproved>"
            + "</requestUpdateLocationDetail></return>";

    private GatewayStandIn gw;

    @Before
    public void up() {
        gw = LauncherFlow.gateway();
    }

    @After
    public void down() {
        UserFlow.stop(gw);
    }

    @Test
    public void locationRequestsOfTodayAreListed() {
        gw.reply("getListRequestUpdateCusLocation", ONE_REQUEST);
        MainActivity main = LauncherFlow.start();
        LauncherFlow.click(main, R.id.ll_admin);
        assertTrue(LauncherFlow.current(main) instanceof AdministrationFragment);
        UserFlow.tap(main.findViewById(R.id.layoutUpdateLocation));
        assertTrue(LauncherFlow.current(main) instanceof RequestUpdateLocationFragment);
        LauncherFlow.waitShown(main, "Sok Dara");
        GatewayStandIn.Request sent = gw.lastRequest("getListRequestUpdateCusLocation");
        assertEquals("0", sent.param("status"));
        assertEquals("0", sent.param("duration"));
        UserFlow.tap(main.findViewById(R.id.tvYesterdayRequest));
        LauncherFlow.waitFor(() -> "1".equals(gw.lastRequest("getListRequestUpdateCusLocation").param("duration")));
        LauncherFlow.settle();
    }

    private MainActivity openLocationRequests() {
        gw.reply("getListRequestUpdateCusLocation", ONE_REQUEST);
        MainActivity main = LauncherFlow.start();
        LauncherFlow.click(main, R.id.ll_admin);
        UserFlow.tap(main.findViewById(R.id.layoutUpdateLocation));
        LauncherFlow.waitShown(main, "Sok Dara");
        return main;
    }

    /** Taps the first row open, as a user does to reach its buttons. */
    private static View openRow(MainActivity main) {
        UserFlow.tap(LauncherFlow.inRow(main, R.id.recycRequestUpdate, R.id.tvTitleRequestDetail));
        return ((ViewGroup) main.findViewById(R.id.recycRequestUpdate)).getChildAt(0);
    }

    @Test
    public void oneLocationRequestIsApproved() {
        MainActivity main = openLocationRequests();
        UserFlow.tap(openRow(main).findViewById(R.id.btnAppoveRequest));
        LauncherFlow.press(main.getString(R.string.yes_));
        LauncherFlow.waitForRequest(gw, "rejectOrAprroveRUL");
        String body = gw.lastRequest("rejectOrAprroveRUL").rawData;
        assertTrue(body, body.contains("<rulId>55</rulId>") && body.contains("<type>1</type>")
                && body.contains("<staffId>1001</staffId>"));
    }

    @Test
    public void allLocationRequestsOfThePeriodAreApproved() {
        MainActivity main = openLocationRequests();
        UserFlow.tap(main.findViewById(R.id.btnApproveAll));
        LauncherFlow.press(main.getString(R.string.yes_));
        LauncherFlow.waitForRequest(gw, "approveAll");
        assertEquals("0", gw.lastRequest("approveAll").param("duration"));
    }

    @Test
    public void customerLocationHistoryIsShown() {
        MainActivity main = openLocationRequests();
        UserFlow.tap(LauncherFlow.inRow(main, R.id.recycRequestUpdate, R.id.tvSeedetailRequest));
        Intent toHistory = LauncherFlow.started(main, RequestUpdateLocationDetailActivity.class);
        assertEquals("7", toHistory.getStringExtra("cusId"));
        gw.reply("timesOfChange", ONE_REQUEST.replace("<createUser>STAFF1</createUser>", "<createUser>STAFF2</createUser>"));
        Activity history = Robolectric.buildActivity(RequestUpdateLocationDetailActivity.class, toHistory).setup().get();
        LauncherFlow.waitShown(history, "STAFF2");
        assertEquals("7", gw.lastRequest("timesOfChange").param("custId"));
    }

    @Test
    public void oneLocationRequestIsRejectedWithItsReasonButNotWithABlankOne() {
        MainActivity main = openLocationRequests();
        UserFlow.tap(openRow(main).findViewById(R.id.bntRejectRequest));
        View row = ((ViewGroup) main.findViewById(R.id.recycRequestUpdate)).getChildAt(0);
        EditText reason = (EditText) row.findViewById(R.id.EditTxtReject);
        reason.setText("   ");
        Dialog before = ShadowDialog.getLatestDialog();
        UserFlow.tap(row.findViewById(R.id.imgSubmitReject));
        assertSame(before, ShadowDialog.getLatestDialog());
        reason.setText("wrong house");
        UserFlow.tap(row.findViewById(R.id.imgSubmitReject));
        LauncherFlow.press(main.getString(R.string.yes_));
        LauncherFlow.waitForRequest(gw, "rejectOrAprroveRUL");
        String body = gw.lastRequest("rejectOrAprroveRUL").rawData;
        assertTrue(body, body.contains("<type>2</type>") && body.contains("<description>wrong house</description>"));
    }

    @Test
    public void locationRequestsAreSearchedByCustomerName() {
        MainActivity main = openLocationRequests();
        main.getActionBar().getCustomView().findViewById(R.id.btnRequestUpdate).performClick();
        LauncherFlow.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((Spinner) d.findViewById(R.id.spinnerSearchUpdateLocation)).setSelection(1);
        LauncherFlow.idle();
        ((EditText) d.findViewById(R.id.editTxtSearch)).setText("Keo");
        gw.reply("getListRequestUpdateCusLocation", ONE_REQUEST.replace("Sok Dara", "Keo Mony"));
        UserFlow.tap(d.findViewById(R.id.btnSearchLocation));
        LauncherFlow.waitShown(main, "Keo Mony");
        GatewayStandIn.Request sent = gw.lastRequest("getListRequestUpdateCusLocation");
        assertEquals("Keo", sent.param("custName"));
        assertEquals("0", sent.param("duration"));
    }

    @Test
    public void requestPhotoOpensFromTheNewLocationOnTheMap() {
        gw.reply("getImageRequestLocationCustomer", "<return><errorCode>0</errorCode><imgeList><image>iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNgAAAAAgABSK+kcQAAAABJRU5ErkJggg==</image>"
                + "<imageName>house.jpg</imageName></imgeList></return>");
        MainActivity main = openLocationRequests();
        UserFlow.tap(LauncherFlow.inRow(main, R.id.recycRequestUpdate, R.id.btnMapsRequest));
        Activity map = Robolectric.buildActivity(MapsUpdateLocationActivity.class,
                LauncherFlow.started(main, MapsUpdateLocationActivity.class)).setup().get();
        LauncherFlow.waitForRequest(gw, "getImageRequestLocationCustomer");
        assertEquals("55", gw.lastRequest("getImageRequestLocationCustomer").param("requestId"));
        LauncherFlow.settle();
        assertTrue(LauncherFlow.shows(map.getWindow().getDecorView(), "New location:11.5 - 104.9"));
        final GoogleMap[] shown = new GoogleMap[1];
        ((MapFragment) map.getFragmentManager().findFragmentById(R.id.mapViewRequestUpdateLocation))
                .getMapAsync(new OnMapReadyCallback() {
                    public void onMapReady(GoogleMap googleMap) {
                        shown[0] = googleMap;
                    }
                });
        LauncherFlow.idle();
        shown[0].clickInfoWindow(shown[0].getMarkers().get(0));
        LauncherFlow.started(map, ImageFullScreenActivity.class);
        assertEquals("house.jpg", ImageFullScreenActivity.listImageTakePhoto.get(0).imageName);
    }

    @Test
    public void approvalRefusedOnTheMapKeepsTheMapOpenWithItsError() {
        gw.reply("rejectOrAprroveRUL", "<return><errorCode>1</errorCode><errorDecription>Already closed</errorDecription></return>");
        MainActivity main = openLocationRequests();
        UserFlow.tap(LauncherFlow.inRow(main, R.id.recycRequestUpdate, R.id.btnMapsRequest));
        Activity map = Robolectric.buildActivity(MapsUpdateLocationActivity.class,
                LauncherFlow.started(main, MapsUpdateLocationActivity.class)).setup().get();
        UserFlow.tap(map.findViewById(R.id.btnApproveMaps));
        LauncherFlow.press(map.getString(R.string.yes_));
        LauncherFlow.waitForRequest(gw, "rejectOrAprroveRUL");
        LauncherFlow.settle();
        assertFalse(map.isFinishing());
        assertTrue(LauncherFlow.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Already closed"));
    }

    @Test
    public void afterAnApprovalTheRequestsOfTodayAreListedAgain() {
        MainActivity main = openLocationRequests();
        UserFlow.tap(openRow(main).findViewById(R.id.btnAppoveRequest));
        LauncherFlow.press(main.getString(R.string.yes_));
        LauncherFlow.waitForRequest(gw, "rejectOrAprroveRUL");
        LauncherFlow.settle();
        GatewayStandIn.Request reload = gw.lastRequest("getListRequestUpdateCusLocation");
        assertEquals("0", reload.param("status"));
        assertEquals("0", reload.param("duration"));
    }

    @Test
    public void approveAllOfASearchByCustomerNameDropsAnEarlierRequesterSearch() {
        MainActivity main = openLocationRequests();
        main.getActionBar().getCustomView().findViewById(R.id.btnRequestUpdate).performClick();
        LauncherFlow.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editTxtSearch)).setText("STAFF1");
        UserFlow.tap(d.findViewById(R.id.btnSearchLocation));
        LauncherFlow.waitFor(() -> "STAFF1".equals(gw.lastRequest("getListRequestUpdateCusLocation").param("createUser")));
        LauncherFlow.settle();
        main.getActionBar().getCustomView().findViewById(R.id.btnRequestUpdate).performClick();
        LauncherFlow.idle();
        d = ShadowDialog.getLatestDialog();
        ((Spinner) d.findViewById(R.id.spinnerSearchUpdateLocation)).setSelection(1);
        LauncherFlow.idle();
        ((EditText) d.findViewById(R.id.editTxtSearch)).setText("Keo");
        gw.reply("getListRequestUpdateCusLocation", ONE_REQUEST.replace("Sok Dara", "Keo Mony"));
        UserFlow.tap(d.findViewById(R.id.btnSearchLocation));
        LauncherFlow.waitShown(main, "Keo Mony");
        UserFlow.tap(main.findViewById(R.id.btnApproveAllSearch));
        LauncherFlow.press(main.getString(R.string.yes_));
        LauncherFlow.waitForRequest(gw, "approveAll");
        GatewayStandIn.Request sent = gw.lastRequest("approveAll");
        assertEquals("Keo", sent.param("custName"));
        assertEquals("", sent.param("createUser").trim());
    }
}
