package com.jalrolix.bss.viettelpos.vtc.fragment;

import android.content.Intent;
import android.widget.EditText;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.RequestFBBInformation;
import com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.utils.MapUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** D8-D13: FBB connection-config requests, reached from Home -> Administration -> FBB request. */
@RunWith(RobolectricTestRunner.class)
public class FbbRequestJobsTest {
    private static final String ONE_REQUEST = "<return><errorCode>0</errorCode><subFbConfigDetail>"
            + "<id>31</id><account>ACC001</account><taskName>Install fiber</taskName><taskManagementId>900</taskManagementId>"
            + "<createUser>STAFF9</createUser><createDate>2026-12-17T08:00:00</createDate><status>0</status>"
            + "<custLat>11.55</custLat><custLong>104.92</custLong><infraLat>11.56</infraLat><infraLong>104.92</infraLong>"
            + "</subFbConfigDetail></return>";

    private GatewayStandIn gw;

    @Before
    public void up() {
        gw = DFlow.gateway();
        gw.reply("getListSubFbConfig", ONE_REQUEST);
        gw.reply("getListReasonConfig", "<return><errorCode>0</errorCode><ReasonConfigDetail><reasonCode>R1</reasonCode>"
                + "<reasonName>Wrong port</reasonName></ReasonConfigDetail></return>");
    }

    @After
    public void down() {
        gw.stop();
    }

    private MainActivity openFbbRequests() {
        MainActivity main = DFlow.start();
        DFlow.click(main, R.id.ll_admin);
        DFlow.click(main, R.id.layoutRequestFBB);
        DFlow.waitShown(main, "ACC001");
        return main;
    }

    @Test
    public void requestsAreListedWithTheirDistance() {
        MainActivity main = openFbbRequests();
        DFlow.waitShown(main, "Install fiber");
        assertTrue(DFlow.shows(main.getWindow().getDecorView(), " km"));
        GatewayStandIn.Request sent = gw.lastRequest("getListSubFbConfig");
        assertEquals("0", sent.param("status"));
        assertTrue(sent.param("components"), sent.param("components").contains("SP_BRCD.CONFIG_CONNECT_IMT"));
    }

    @Test
    public void oneRequestIsApproved() {
        MainActivity main = openFbbRequests();
        DFlow.inRow(main, R.id.recycRequestUpdate, R.id.btnAppoveRequest).performClick();
        DFlow.press(main.getString(R.string.yes_));
        DFlow.waitForRequest(gw, "rejectOrApproveSubFbConfig");
        String body = gw.lastRequest("rejectOrApproveSubFbConfig").rawData;
        assertTrue(body, body.contains("<id>31</id>") && body.contains("<type>1</type>"));
    }

    @Test
    public void rejectWithoutDescriptionIsRefused() {
        MainActivity main = openFbbRequests();
        ((EditText) DFlow.inRow(main, R.id.recycRequestUpdate, R.id.EditTxtReject)).setText("port busy");
        DFlow.inRow(main, R.id.recycRequestUpdate, R.id.imgSubmitReject).performClick();
        DFlow.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        assertEquals(main.getString(R.string.descriptionNotNull), ShadowToast.getTextOfLatestToast());
        assertNull(gw.lastRequest("rejectOrApproveSubFbConfig"));
    }

    @Test
    public void requesterStaffCardIsShown() {
        gw.reply("getStaffInfo", "<return><errorCode>0</errorCode><name>Chan Vuthy</name><phone>012999888</phone>"
                + "<team>Team A</team><province>PP</province></return>");
        MainActivity main = openFbbRequests();
        DFlow.inRow(main, R.id.recycRequestUpdate, R.id.txtSeedetail).performClick();
        DFlow.waitFor(new DFlow.Check() {
            public boolean done() {
                return ShadowDialog.getLatestDialog() != null
                        && DFlow.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Chan Vuthy");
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
        DFlow.inRow(main, R.id.recycRequestUpdate, R.id.btnMapsRequest).performClick();
        Intent detail = DFlow.started(main, RequestFBBInformation.class);
        assertEquals("11.55", detail.getStringExtra("cus_lat"));
        assertEquals("104.92", detail.getStringExtra("cus_lon"));
        assertEquals("900", detail.getStringExtra("taskMngtId"));
    }
}
