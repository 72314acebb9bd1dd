package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.start.StaffLogin;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The goods and complaint tabs of the update-task screen (and choosing the serial). */
public class TaskTabsJobTest extends TaskScreensTest {

    /** Shows the page of this class on the update screen and returns it. */
    private static <T extends android.support.v4.app.Fragment> T page(UpdateTaskActivity update, Class<T> cls) {
        ViewPager pager = (ViewPager) update.findViewById(R.id.pager);
        android.support.v4.app.FragmentPagerAdapter pages = (android.support.v4.app.FragmentPagerAdapter) pager.getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            if (cls.isInstance(pages.getItem(i))) {
                pager.setCurrentItem(i);
                StaffLogin.idle();
                return cls.cast(pages.getItem(i));
            }
        }
        throw new AssertionError("no page " + cls.getSimpleName());
    }

    @Test
    public void resolvesAComplaint() throws Exception {
        UpdateTaskActivity update = openUpdate("2", "2", "<isKNSC>1</isKNSC><custReqId>71</custReqId>");
        gw.reply("getInforForResolveComplain", "<return><errorCode>0</errorCode>"
                + "<compCause><compCauseId>11</compCauseId><name>Cable cut</name></compCause>"
                + "<satisfileLevel><satLevelId>3</satLevelId><name>Pleased</name></satisfileLevel>"
                + "<detailComplain><compTypeName>No signal</compTypeName><compContent>Down since Monday</compContent>"
                + "<limitCustDate>05/01/2020</limitCustDate></detailComplain></return>");
        ResolveComplainFragment rc = page(update, ResolveComplainFragment.class);
        served("getInforForResolveComplain");
        assertEquals("71", gw.lastRequest("getInforForResolveComplain").param("custReqId"));
        assertEquals("81", gw.lastRequest("getInforForResolveComplain").param("taskId"));
        android.view.View v = rc.getView();
        assertEquals("No signal", ((EditText) v.findViewById(R.id.updateComplaint_edt_ComplainType)).getText().toString());
        Spinner cause = (Spinner) v.findViewById(R.id.updateComplaint_spin_Cause);
        Spinner sat = (Spinner) v.findViewById(R.id.updateComplaint_spin_Satisfaction);
        assertEquals(2, cause.getAdapter().getCount());
        v.findViewById(R.id.updateResolveComplain_btt_update).performClick();
        StaffLogin.idle();
        assertEquals(update.getString(R.string.errorResolveComplainTreatmentDetail), ShadowToast.getTextOfLatestToast());
        assertTrue(!TaskInfoFragment.updateComplain);
        SignedInMainTest.select(cause, 1);
        SignedInMainTest.select(sat, 1);
        ((EditText) v.findViewById(R.id.updateComplaint_edt_Treatment)).setText("Replaced the cable");
        v.findViewById(R.id.updateResolveComplain_btt_update).performClick();
        StaffLogin.idle();
        assertEquals("11", ResolveComplainFragment.cause);
        assertEquals("3", ResolveComplainFragment.satisfileLever);
        assertTrue(TaskInfoFragment.updateComplain);
    }

    @Test
    public void updatesTheGoodsSerialChosenFromItsRange() throws Exception {
        UpdateTaskActivity update = openUpdate("2", "2", "");
        gw.reply("getInforForInfrastructure", "<return><errorCode>0</errorCode><maxDistanceImage>20</maxDistanceImage>"
                + "<goods><stockModelId>601</stockModelId><stockModelName>Modem X</stockModelName>"
                + "<subStockModelRelId>701</subStockModelRelId><serial></serial></goods></return>");
        gw.reply("getListImageType", "<return><errorCode>0</errorCode></return>");
        gw.reply("getRangeSerial", "<return><errorCode>0</errorCode><serial><fromSerial>SN300</fromSerial>"
                + "<toSerial>SN300</toSerial><quantity>1</quantity></serial></return>");
        InfrastructureMoreFragment more = page(update, InfrastructureMoreFragment.class);
        served("getInforForInfrastructure");
        served("getListImageType");
        assertEquals("4", gw.lastRequest("getInforForInfrastructure").param("tab"));
        android.view.ViewGroup goods = (android.view.ViewGroup) more.getView().findViewById(R.id.updateInfras_ll_goodInfo);
        android.view.ViewGroup goodsRow = (android.view.ViewGroup) goods.getChildAt(0);
        assertEquals("Modem X", ((android.widget.TextView) goodsRow.getChildAt(0)).getText().toString());
        goodsRow.getChildAt(2).performClick();
        served("getRangeSerial");
        assertEquals("601", gw.lastRequest("getRangeSerial").param("stockModelId"));
        ChooseSerialActivity choose = started(update, ChooseSerialActivity.class);
        android.widget.ListView lv = (android.widget.ListView) choose.findViewById(R.id.lv_choose_serial_goods);
        lv.getAdapter().getView(0, null, lv).performClick();
        StaffLogin.idle();
        choose.findViewById(R.id.btn_choose_serial_goods_ok).performClick();
        org.robolectric.shadows.ShadowActivity chooser = org.robolectric.Shadows.shadowOf(choose);
        org.robolectric.Shadows.shadowOf(update).receiveResult(choose.getIntent(), chooser.getResultCode(), chooser.getResultIntent());
        StaffLogin.idle();
        assertEquals("SN300", ((EditText) goodsRow.getChildAt(1)).getText().toString());
        gw.reply("updateInfrastructure", "<return><errorCode>0</errorCode><errorDecription>Updated</errorDecription></return>");
        more.getView().findViewById(R.id.updateInfrasMore_btt_update).performClick();
        served("updateInfrastructure");
        String sent = gw.lastRequest("updateInfrastructure").body;
        assertTrue(sent, sent.contains("SN300") && sent.contains("701"));
        assertTrue(lastAlert().contains("Updated"));
    }
}
