package com.jalrolix.bss.viettelpos.vtc.report;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.start.StaffLogin;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Connectors used below a threshold, lowest first (a connector with no ports ends nothing), and one located on the map. */
@RunWith(RobolectricTestRunner.class)
public class ConnectorEfficiencyJobTest {
    private static final String OK = "<return><errorCode>0</errorCode><errorDecription>Success</errorDecription>";
    private GatewayStandIn gw;

    @Before
    public void setUp() throws Exception {
        gw = StaffLogin.gateway("ASSIGN_TASK_MANAGEMENT", "SP_BRCD.REGISTER_SUB");
        gw.reply("getListService", OK + "<service><serviceId>3</serviceId><serviceCode>F</serviceCode><serviceName>FTTH</serviceName></service></return>");
        gw.reply("getListProvince", OK + "<province><provinceCode>PP</provinceCode><provinceName>Phnom Penh</provinceName></province></return>");
        gw.reply("surveyBoxByLocationCode",
                "<return><connectorCode>A</connectorCode><resourceConnector>0/0</resourceConnector><total>4</total></return>"
                + "<return><connectorCode>B</connectorCode><resourceConnector>6/8</resourceConnector><total>4</total></return>"
                + "<return><connectorCode>C</connectorCode><lat>11.5</lat><lng>104.9</lng><resourceConnector>2/8</resourceConnector><total>4</total></return>"
                + "<return><connectorCode>D</connectorCode><resourceConnector>8/8</resourceConnector><total>4</total></return>");
        MainActivity.lstServiceType = null;
        MainActivity.lstProvince = null;
        // spinners tell their listener of a selection after layout, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        UserFlow.stop(gw);
    }

    @Test
    public void connectorsBelowTheThresholdAreListedLowestFirstAndOneIsLocated() {
        MainActivity main = StaffLogin.registerMenu(3);
        StaffLogin.served(gw, "getListProvince");
        ((EditText) main.findViewById(R.id.report_by_address_efficiency_edit)).setText("80");
        StaffLogin.idle();
        UserFlow.tap(main.findViewById(R.id.btnReport));
        StaffLogin.served(gw, "surveyBoxByLocationCode");
        assertTrue(gw.lastRequest("surveyBoxByLocationCode").rawData.contains("<locationCode>PP</locationCode>"));

        ListView lv = (ListView) main.findViewById(R.id.manager_request_lv_result);
        assertEquals(2, lv.getAdapter().getCount());
        lv.measure(0, 0);
        lv.layout(0, 0, 1000, 3000);
        assertEquals("C", ((TextView) lv.getChildAt(0).findViewById(R.id.report_address_lv_mkcCode)).getText().toString().trim());

        gw.reply("surveyOnline", "<return><connectorCode>C</connectorCode><lat>11.5</lat><lng>104.9</lng></return>"
                + "<return><connectorCode>E</connectorCode><lat>11.501</lat><lng>104.9</lng></return>");
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        StaffLogin.served(gw, "surveyOnline");
        StaffLogin.idle();
        String sent = gw.lastRequest("surveyOnline").rawData;
        assertTrue(sent, sent.contains("<lat>11.5</lat>") && sent.contains("<lng>104.9</lng>"));
        com.google.android.gms.maps.MapFragment mf = (com.google.android.gms.maps.MapFragment) main.getFragmentManager()
                .findFragmentById(R.id.frame_container).getChildFragmentManager().findFragmentById(R.id.mapView);
        final java.util.List<String> codes = new java.util.ArrayList<>();
        mf.getMapAsync(m -> {
            for (com.google.android.gms.maps.model.Marker k : m.getMarkers()) {
                codes.add(k.getTitle());
            }
        });
        StaffLogin.idle();
        assertTrue(codes.toString(), codes.contains("1") && codes.contains("2"));
    }

    /** Mode "1": a found request's saved route, start to connector, on the map; taps there change nothing. */
    @Test
    public void theSavedRouteOfAFoundRequestIsShownReadOnly() {
        gw.reply("searchSubRequest", OK + "<rowCount>1</rowCount><subRequests><subReqId>301</subReqId><account>acc301</account>"
                + "<custName>Sok</custName><idType>1</idType></subRequests></return>");
        gw.reply("getListCoordinate", OK + "<coordinate><lat>11.5</lat><lng>104.9</lng><orderNumber>1</orderNumber><location>1</location></coordinate>"
                + "<coordinate><lat>11.51</lat><lng>104.9</lng><orderNumber>2</orderNumber><location>2</location></coordinate>"
                + "<coordinate><lat>11.51</lat><lng>104.91</lng><orderNumber>3</orderNumber><location>3</location></coordinate></return>");
        MainActivity.lstRequestStatus = null; // another test may have left the statuses cached
        MainActivity main = StaffLogin.registerMenu(2);
        StaffLogin.served(gw, "getSearchRequestStatus");
        ((EditText) main.findViewById(R.id.manager_request_edt_reqAccount)).setText("acc301");
        StaffLogin.click(main, R.id.buttManagerReqSearch);
        StaffLogin.served(gw, "searchSubRequest");
        ((ListView) main.findViewById(R.id.manager_request_lv_result)).performItemClick(null, 0, 0);
        StaffLogin.served(gw, "getNextStepInfo");
        UserFlow.dialogWith(R.id.buttManagerReqViewMap).findViewById(R.id.buttManagerReqViewMap).performClick();
        StaffLogin.served(gw, "getListCoordinate");
        StaffLogin.idle();
        assertEquals("301", gw.lastRequest("getListCoordinate").param("reqId"));

        com.google.android.gms.maps.MapFragment mf = (com.google.android.gms.maps.MapFragment) main.getFragmentManager()
                .findFragmentById(R.id.frame_container).getChildFragmentManager().findFragmentById(R.id.mapView);
        final com.google.android.gms.maps.GoogleMap[] map = new com.google.android.gms.maps.GoogleMap[1];
        mf.getMapAsync(m -> map[0] = m);
        StaffLogin.idle();
        java.util.Map<String, String> at = new java.util.TreeMap<>();
        for (com.google.android.gms.maps.model.Marker k : map[0].getMarkers()) {
            at.put(k.getTitle(), k.getPosition().latitude + "," + k.getPosition().longitude);
        }
        assertEquals("{#=11.5,104.9, 0=11.5,104.9, 1=11.51,104.91}", at.toString());
        assertEquals(15f, map[0].getCameraPosition().zoom, 0f);
        int markers = map[0].getMarkers().size();
        map[0].click(new com.google.android.gms.maps.model.LatLng(11.6, 104.95));
        map[0].clickMarker(map[0].getMarkers().get(0));
        StaffLogin.idle();
        assertEquals(markers, map[0].getMarkers().size());
        assertEquals("", ((EditText) main.findViewById(R.id.map_location_layout_editX)).getText().toString());
        org.junit.Assert.assertNull(gw.lastRequest("surveyOnline"));
    }

    /** With no services to pick (the list came back empty), the report asks for a service. */
    @Test
    public void reportWithoutAServiceAsksForOne() {
        gw.reply("getListService", OK + "</return>");
        MainActivity main = StaffLogin.registerMenu(3);
        StaffLogin.served(gw, "getListProvince");
        UserFlow.tap(main.findViewById(R.id.btnReport));
        assertTrue(UserFlow.shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                main.getString(R.string.map_layout_save_serviceType_empty)));
        org.junit.Assert.assertNull(gw.lastRequest("surveyBoxByLocationCode"));
    }
}
