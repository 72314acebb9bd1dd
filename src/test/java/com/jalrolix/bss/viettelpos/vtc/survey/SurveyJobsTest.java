package com.jalrolix.bss.viettelpos.vtc.survey;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.start.StaffLogin;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;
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

/** Choosing the survey kind, surveying connectors by address or map point, choosing one, requesting a connection from it. */
@RunWith(RobolectricTestRunner.class)
public class SurveyJobsTest {
    private static final String OK = "<return><errorCode>0</errorCode><errorDecription>Success</errorDecription>";
    private GatewayStandIn gw;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        gw = StaffLogin.gateway("ASSIGN_TASK_MANAGEMENT", "SP_BRCD.REGISTER_SUB");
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
        UserFlow.stop(gw);
    }

    /** Main - FBB - register - survey: the survey-kind screen. */
    private MainActivity chooseSurvey() {
        MainActivity main = StaffLogin.registerMenu(1);
        StaffLogin.served(gw, "getListService");
        return main;
    }

    @Test
    public void addressSurveyReturnsTheChosenConnector() {
        MainActivity main = chooseSurvey();
        ((Spinner) main.findViewById(R.id.survey_choose_spin_surveyType)).setSelection(1);
        StaffLogin.idle();
        UserFlow.tap(main.findViewById(R.id.buttChooseSurvey));
        StaffLogin.served(gw, "getListProvince");
        StaffLogin.idle();
        UserFlow.tap(main.findViewById(R.id.buttSurveyByAddress));
        SurveyAddressResultActivity a = StaffLogin.open(main, SurveyAddressResultActivity.class);
        StaffLogin.served(gw, "surveyBoxByLocationCode");
        assertTrue(gw.lastRequest("surveyBoxByLocationCode").rawData.contains("<locationCode>PP</locationCode>"));
        assertTrue(gw.lastRequest("surveyBoxByLocationCode").rawData.contains("<serviceType>F</serviceType>"));

        ListView lv = (ListView) a.findViewById(R.id.survey_address_result_lv);
        UserFlow.tap(lv.getChildAt(0));
        UserFlow.idle(android.view.ViewConfiguration.getPressedStateDuration());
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
        UserFlow.tap(main.findViewById(R.id.buttChooseSurvey));
        StaffLogin.served(gw, "getMaxRadius");
        ((EditText) main.findViewById(R.id.survey_edt_map_radius)).setText("900");
        UserFlow.tap(main.findViewById(R.id.buttSurveyByMap));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(((android.widget.TextView) d.findViewById(android.R.id.message)).getText().toString().endsWith("800(m)"));
        d.dismiss();
        ((EditText) main.findViewById(R.id.survey_edt_map_radius)).setText("500");
        UserFlow.tap(main.findViewById(R.id.buttSurveyByMap));
        StaffLogin.served(gw, "surveyOnline");
        StaffLogin.served(gw, "getMaxLengthSurvey");
        String sent = gw.lastRequest("surveyOnline").rawData;
        assertTrue(sent, sent.contains("<surveyRadius>500.0</surveyRadius>") && sent.contains("<lat>11.56</lat>"));
        StaffLogin.idle();

        MapFragment mf = (MapFragment) ((SurveyMapFragment) main.getFragmentManager().findFragmentById(R.id.frame_container))
                .getChildFragmentManager().findFragmentById(R.id.mapView);
        final GoogleMap[] map = new GoogleMap[1];
        mf.getMapAsync(m -> map[0] = m);
        StaffLogin.idle();
        Marker connector = null;
        for (Marker m : map[0].getMarkers()) {
            if ("1".equals(m.getTitle())) {
                connector = m;
            }
        }
        map[0].clickMarker(connector);
        StaffLogin.served(gw, "getTeamCode");
        StaffLogin.served(gw, "getProject");
        assertEquals("5", gw.lastRequest("getTeamCode").param("stationId"));
        return UserFlow.dialogWith(R.id.mkc_edt_01);
    }

    @Test
    public void mapSurveyShowsTheConnectorsAndOpensTheChosenOne() {
        Dialog info = chosenConnector();
        assertEquals("CN-9", ((EditText) info.findViewById(R.id.mkc_edt_01)).getText().toString());
        assertEquals("TEAM-5", ((EditText) info.findViewById(R.id.mkc_edt_14)).getText().toString());
    }

    /** Waits until every request the screen sent was answered, then picks the row of the spinner. */
    private void pick(int id, int row) {
        final Spinner s = (Spinner) main.findViewById(id);
        StaffLogin.idle(UserFlow::handled);
        assertTrue(s.getCount() > row);
        s.setSelection(row);
        StaffLogin.idle();
    }

    /** From the chosen connector: customer found, request screen filled as a user would, staff picked by search. */
    private void fillRequest() {
        gw.reply("getListCustomer", OK + "<customer><custId>77</custId><name>Sok Dara</name><idNo>N1</idNo><custType>1</custType>"
                + "<customType>1</customType><sex>M</sex><birthDate>01/01/1990</birthDate><telMobile>012345678</telMobile></customer></return>");
        gw.reply("getCusInforDebit", OK + "<debit><result>false</result></debit></return>");
        gw.reply("getListGroup", OK + "<group><groupName>Home</groupName></group></return>");
        gw.reply("getListProduct", OK + "<product><productId>11</productId><productCode>FB30</productCode><productName>Fiber 30</productName></product></return>");
        gw.reply("getListManagementUnit", OK + "<managementUnit><paramCode>MU1</paramCode><paramName>Unit 1</paramName></managementUnit></return>");
        gw.reply("getListMonthlyFeeFeature", OK + "<listMonthlyFeeFeature><paramCode>M1</paramCode><paramName>Monthly</paramName></listMonthlyFeeFeature></return>");
        gw.reply("getListPromotion", OK + "<promotion><promCode>PR1</promCode><promName>Half</promName></promotion></return>");
        gw.reply("getListLineType", OK + "<lineTypes><code>LT1</code><name>Line</name></lineTypes></return>");
        gw.reply("getListDeposit", OK + "<deposit><depositName>0</depositName></deposit></return>");
        gw.reply("getListSubTypeService", OK + "<subTypes><subType>ST1</subType><name>Normal</name></subTypes></return>");
        gw.reply("getListGroupReason", OK + "<configGroupReasons><groupReasonName>New</groupReasonName><groupReasonCode>GR1</groupReasonCode></configGroupReasons></return>");
        gw.reply("getListReasonConnect", OK + "<reasonConnect><code>RC1</code><name>Connect</name></reasonConnect></return>");
        gw.reply("getListStaff", OK + "<staff><staffId>902</staffId><staffCode>S2</staffCode><name>Vanna</name></staff></return>");
        gw.reply("addRequestContract", OK + "<result>true</result><reqId>555</reqId><account>ACC1</account></return>");
        chosenConnector().findViewById(R.id.buttCreateRequest).performClick();
        StaffLogin.idle();
        ((EditText) main.findViewById(R.id.search_custom_edt_isdn_acc)).setText("012345678");
        StaffLogin.click(main, R.id.buttSearchCustomInfor);
        StaffLogin.served(gw, "getListCustomer");
        ListView list = (ListView) main.findViewById(R.id.search_custom_lv_result);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        StaffLogin.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttCusInforDetailInsert).performClick();
        StaffLogin.served(gw, "getCusInforDebit");
        StaffLogin.served(gw, "getListGroup");
        assertEquals("77", gw.lastRequest("getCusInforDebit").param("custId"));
        assertEquals("3", gw.lastRequest("getListGroup").param("serviceId"));
        pick(R.id.contract_spin_groupProduct, 1);
        StaffLogin.served(gw, "getListProduct");
        assertEquals("Home", gw.lastRequest("getListProduct").param("groupCode"));
        assertEquals("GPON", gw.lastRequest("getListProduct").param("technology"));
        assertEquals("4", gw.lastRequest("getListProduct").param("projectId"));
        pick(R.id.contract_spin_product, 1);
        pick(R.id.contract_spin_grReason, 1);
        pick(R.id.contract_spin_connNet, 1);
        pick(R.id.contract_spin_management_unit, 1);
        pick(R.id.contract_spin_monthly_fee, 1);
        pick(R.id.contract_spin_proMotional, 1);
        StaffLogin.served(gw, "getListReasonConnect");
        assertEquals("GR1", gw.lastRequest("getListReasonConnect").param("groupReason"));
        // the staff who connects: typed into the search box, chosen from the rows found
        UserFlow.tap(main.findViewById(R.id.txt_staff_code));
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.auto_text_search)).setText("S2");
        android.support.v7.widget.RecyclerView rows = search.findViewById(R.id.recycler_view_post);
        StaffLogin.idle(() -> gw.lastRequest("getListStaff") != null && "S2".equals(gw.lastRequest("getListStaff").param("StaffCode"))
                && rows.getChildCount() > 0 && rows.getChildAdapterPosition(rows.getChildAt(0)) == 0);
        rows.getChildAt(0).performClick();
        StaffLogin.idle();
    }

    @Test
    public void requestFromTheChosenConnectorIsSentAndOpensTheContract() {
        fillRequest();
        UserFlow.tap(main.findViewById(R.id.buttReciverRequest));
        StaffLogin.served(gw, "addRequestContract");
        String sent = gw.lastRequest("addRequestContract").rawData;
        for (String v : new String[]{"<productCode>FB30</productCode>", "<roamMode>RC1</roamMode>", "<deposit>0</deposit>",
                "<managementUnitCode>MU1</managementUnitCode>", "<promotion>PR1</promotion>", "<lineType>LT1</lineType>",
                "<subType>ST1</subType>", "<cableBoxCode>CN-9</cableBoxCode>", "<monthlyFeeFeature>M1</monthlyFeeFeature>"}) {
            assertTrue(v + " in " + sent, sent.contains(v));
        }
        assertEquals("902", MainActivity.connectionStaffId);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        StaffLogin.idle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container)
                instanceof com.jalrolix.bss.viettelpos.vtc.create.contract.CreateContractFragment);
    }

    /** Two bundle numbers that are one number once 0 / 855 is taken off are refused before sending. */
    @Test
    public void bundleNumbersMustDiffer() {
        fillRequest();
        ((android.widget.CheckBox) main.findViewById(R.id.cb_bundle_service)).setChecked(true);
        ((EditText) main.findViewById(R.id.edt_phone_number_1)).setText("012345678");
        ((EditText) main.findViewById(R.id.edt_phone_number_2)).setText("85512345678");
        UserFlow.idle(100);
        UserFlow.tap(main.findViewById(R.id.buttReciverRequest));
        assertEquals(main.getString(R.string.isdn_duplicate, "12345678"),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        org.junit.Assert.assertNull(gw.lastRequest("addRequestContract"));
    }

    /** The address survey screen, rebuilt as Android does after the app was in the background, still surveys the chosen service. */
    @Test
    public void addressSurveyStillWorksAfterTheScreenIsRebuilt() {
        MainActivity main = chooseSurvey();
        ((Spinner) main.findViewById(R.id.survey_choose_spin_surveyType)).setSelection(1);
        StaffLogin.idle();
        UserFlow.tap(main.findViewById(R.id.buttChooseSurvey));
        StaffLogin.served(gw, "getListProvince");
        StaffLogin.idle();
        android.os.Bundle state = new android.os.Bundle();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main, state);
        MainActivity again = org.robolectric.Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(state).get();
        StaffLogin.idle();
        assertTrue(again.getFragmentManager().findFragmentById(R.id.frame_container) instanceof SurveyAddressFragment);
        UserFlow.tap(again.findViewById(R.id.buttSurveyByAddress));
        StaffLogin.open(again, SurveyAddressResultActivity.class);
        StaffLogin.served(gw, "surveyBoxByLocationCode");
        assertTrue(gw.lastRequest("surveyBoxByLocationCode").rawData.contains("<serviceType>F</serviceType>"));
    }
}
