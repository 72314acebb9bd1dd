package com.jalrolix.bss.viettelpos.vtc.survey;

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

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G17 / G19: choosing the survey kind and surveying connectors by address. */
@RunWith(RobolectricTestRunner.class)
public class SurveyJobsTest {
    private static final String OK = "<return><errorCode>0</errorCode><errorDecription>Success</errorDecription>";
    private GatewayStandIn gw;

    @Before
    public void setUp() throws Exception {
        gw = GStart.gateway("ASSIGN_TASK_MANAGEMENT", "SP_BRCD.REGISTER_SUB");
        gw.reply("getListService", OK + "<service><serviceId>3</serviceId><serviceCode>F</serviceCode><serviceName>FTTH</serviceName></service></return>");
        gw.reply("getListProvince", OK + "<province><provinceCode>PP</provinceCode><provinceName>Phnom Penh</provinceName></province></return>");
        gw.reply("surveyBoxByLocationCode", "<return><connectorCode>CN-7</connectorCode><connectorId>77</connectorId>"
                + "<resourceConnector>3/8</resourceConnector><address>St 1</address><total>1</total></return>");
        MainActivity.lstServiceType = null;
        MainActivity.lstProvince = null;
    }

    @After
    public void tearDown() {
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
}
