package com.jalrolix.bss.viettelpos.vtc.survey;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.gjobs.GStart;
import com.jalrolix.bss.viettelpos.vtc.survey.mkc.res.Return;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G17 - G20: choosing the survey kind, surveying connectors by address or map point, choosing one. */
@RunWith(RobolectricTestRunner.class)
public class SurveyJobsTest {
    private static final String OK = "<return><errorCode>0</errorCode><errorDecription>Success</errorDecription>";
    private GatewayStandIn gw;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        gw = GStart.gateway("ASSIGN_TASK_MANAGEMENT", "SP_BRCD.REGISTER_SUB");
        gw.reply("getListService", OK + "<service><serviceId>3</serviceId><serviceCode>F</serviceCode><serviceName>FTTH</serviceName></service></return>");
        gw.reply("getListProvince", OK + "<province><provinceCode>PP</provinceCode><provinceName>Phnom Penh</provinceName></province></return>");
        gw.reply("surveyBoxByLocationCode", "<return><connectorCode>CN-7</connectorCode><connectorId>77</connectorId>"
                + "<resourceConnector>3/8</resourceConnector><address>St 1</address><total>1</total></return>");
        MainActivity.lstServiceType = null;
        MainActivity.lstProvince = null;
        // spinners tell their listener of a selection after layout, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        gw.stop();
    }

    /** Main - FBB - register - survey: the survey-kind screen. */
    private MainActivity chooseSurvey() {
        MainActivity main = GStart.login();
        GStart.click(main, R.id.ll_fbb);
        GStart.click(main, R.id.relativeRegisterFixBB);
        ((GridView) main.findViewById(R.id.gridView_cus)).performItemClick(null, 1, 1);
        GStart.idle();
        GStart.served(gw, "getListService");
        return main;
    }

    @Test
    public void addressSurveyReturnsTheChosenConnector() {
        MainActivity main = chooseSurvey();
        ((Spinner) main.findViewById(R.id.survey_choose_spin_surveyType)).setSelection(1);
        GStart.idle();
        GStart.click(main, R.id.buttChooseSurvey);
        GStart.served(gw, "getListProvince");
        GStart.idle();
        GStart.click(main, R.id.buttSurveyByAddress);
        SurveyAddressResultActivity a = GStart.open(main, SurveyAddressResultActivity.class);
        GStart.served(gw, "surveyBoxByLocationCode");
        assertTrue(gw.lastRequest("surveyBoxByLocationCode").rawData.contains("<locationCode>PP</locationCode>"));
        assertTrue(gw.lastRequest("surveyBoxByLocationCode").rawData.contains("<serviceType>F</serviceType>"));

        ListView lv = (ListView) a.findViewById(R.id.survey_address_result_lv);
        lv.performItemClick(null, 0, 0);
        assertEquals(201, shadowOf(a).getResultCode());
        assertEquals("CN-7", ((Return) shadowOf(a).getResultIntent().getParcelableExtra("mkcObj")).getConnectorCode());
    }

    /** Surveys around the device's place by map and taps the connector found: its dialog. */
    private Dialog chosenConnector() {
        gw.reply("getMaxRadius", OK + "<maxRadius>800</maxRadius></return>");
        gw.reply("surveyOnline", "<return><connectorCode>CN-9</connectorCode><connectorId>9</connectorId><lat>11.5601</lat>"
                + "<lng>104.9201</lng><stationId>5</stationId><connectorFreePort>3</connectorFreePort><connectorLockPort>1</connectorLockPort><portCode>P1</portCode><cableLength>10</cableLength></return>");
        gw.reply("getMaxLengthSurvey", OK + "<paramValue>2000</paramValue></return>");
        gw.reply("getTeamCode", OK + "<result>TEAM-5</result></return>");
        gw.reply("getProject", OK + "<projectId>4</projectId><projectCode>PRJ-4</projectCode><projectName>North</projectName></return>");
        LocationManager lm = (LocationManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager slm = shadowOf(lm);
        slm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(11.56);
        here.setLongitude(104.92);
        slm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        main = chooseSurvey();
        GStart.click(main, R.id.buttChooseSurvey);
        GStart.served(gw, "getMaxRadius");
        ((EditText) main.findViewById(R.id.survey_edt_map_radius)).setText("900");
        GStart.click(main, R.id.buttSurveyByMap);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(((android.widget.TextView) d.findViewById(android.R.id.message)).getText().toString().endsWith("800(m)"));
        d.dismiss();
        ((EditText) main.findViewById(R.id.survey_edt_map_radius)).setText("500");
        GStart.click(main, R.id.buttSurveyByMap);
        GStart.served(gw, "surveyOnline");
        GStart.served(gw, "getMaxLengthSurvey");
        String sent = gw.lastRequest("surveyOnline").rawData;
        assertTrue(sent, sent.contains("<surveyRadius>500.0</surveyRadius>") && sent.contains("<lat>11.56</lat>"));
        GStart.idle();

        MapFragment mf = (MapFragment) ((SurveyMapFragment) main.getFragmentManager().findFragmentById(R.id.frame_container))
                .getChildFragmentManager().findFragmentById(R.id.mapView);
        final GoogleMap[] map = new GoogleMap[1];
        mf.getMapAsync(m -> map[0] = m);
        GStart.idle();
        Marker connector = null;
        for (Marker m : map[0].getMarkers()) {
            if ("1".equals(m.getTitle())) {
                connector = m;
            }
        }
        map[0].clickMarker(connector);
        GStart.served(gw, "getTeamCode");
        GStart.served(gw, "getProject");
        assertEquals("5", gw.lastRequest("getTeamCode").param("stationId"));
        Dialog info = null;
        for (Dialog x : ShadowDialog.getShownDialogs()) {
            if (x.isShowing() && x.findViewById(R.id.mkc_edt_01) != null) {
                info = x;
            }
        }
        return info;
    }

    @Test
    public void mapSurveyShowsTheConnectorsAndOpensTheChosenOne() {
        Dialog info = chosenConnector();
        assertEquals("CN-9", ((EditText) info.findViewById(R.id.mkc_edt_01)).getText().toString());
        assertEquals("TEAM-5", ((EditText) info.findViewById(R.id.mkc_edt_14)).getText().toString());
    }

    @Test
    public void requestFromTheChosenConnectorLoadsItsProducts() {
        gw.reply("getListCustomer", OK + "<customer><custId>77</custId><name>Sok Dara</name><idNo>N1</idNo><custType>1</custType>"
                + "<customType>1</customType><sex>M</sex><birthDate>01/01/1990</birthDate><telMobile>012345678</telMobile></customer></return>");
        gw.reply("getCusInforDebit", OK + "<debit><result>false</result></debit></return>");
        gw.reply("getListGroup", OK + "<group><groupName>Home</groupName></group></return>");
        gw.reply("getListProduct", OK + "</return>");
        chosenConnector().findViewById(R.id.buttCreateRequest).performClick();
        GStart.idle();
        ((EditText) main.findViewById(R.id.search_custom_edt_isdn_acc)).setText("012345678");
        GStart.click(main, R.id.buttSearchCustomInfor);
        GStart.served(gw, "getListCustomer");
        ListView list = (ListView) main.findViewById(R.id.search_custom_lv_result);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        GStart.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttCusInforDetailInsert).performClick();
        GStart.served(gw, "getCusInforDebit");
        GStart.served(gw, "getListGroup");
        assertEquals("77", gw.lastRequest("getCusInforDebit").param("custId"));
        assertEquals("3", gw.lastRequest("getListGroup").param("serviceId"));
        final Spinner groups = (Spinner) main.findViewById(R.id.contract_spin_groupProduct);
        GStart.idle(() -> groups.getCount() > 1);
        groups.setSelection(1);
        GStart.idle();
        GStart.served(gw, "getListProduct");
        assertEquals("Home", gw.lastRequest("getListProduct").param("groupCode"));
        assertEquals("GPON", gw.lastRequest("getListProduct").param("technology"));
        assertEquals("4", gw.lastRequest("getListProduct").param("projectId"));
    }
}
