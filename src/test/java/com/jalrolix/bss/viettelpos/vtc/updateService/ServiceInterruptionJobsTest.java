package com.jalrolix.bss.viettelpos.vtc.updateService;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.gjobs.GStart;
import com.jalrolix.bss.viettelpos.vtc.start.AFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G24 / G25: service-interruption notices (list, view, cancel, create) from FBB, and their approval from Administration. */
@RunWith(RobolectricTestRunner.class)
public class ServiceInterruptionJobsTest {
    private static final String OK = "<return><errorCode>0</errorCode><errorDecription>Success</errorDecription>";
    private GatewayStandIn gw;

    @Before
    public void setUp() throws Exception {
        gw = GStart.gateway("ASSIGN_TASK_MANAGEMENT", "SP_BRCD.SUBSCRIBER_INTERRUPT_APPROVE", "ADM_APPROVE_REJECT_REG_FTTH_ONL");
        gw.reply("CmFtthWS_getCurBranchUser", OK + "<curBranchUser><shopId>2001</shopId><shopCode>BR1</shopCode><name>Branch 1</name></curBranchUser></return>");
        gw.reply("CmFtthWS_GetBranchList", OK + "<lstBranch><shopId>2001</shopId><shopCode>BR1</shopCode><name>Branch 1</name></lstBranch></return>");
        gw.reply("CmFtthWS_GetInterruptFtth", OK + "<lstInterruption><id>7</id><status>0</status><createUser>G1</createUser>"
                + "<createDate>2026-12-17T08:00:00</createDate><shopBranchName>Branch 1</shopBranchName>"
                + "<reasonTypeName>Cable cut</reasonTypeName><influenceScope>0</influenceScope></lstInterruption></return>");
    }

    @After
    public void tearDown() {
        gw.stop();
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
                + "<influenceScope>1</influenceScope><affectFromDate>2026-12-18</affectFromDate><affectToDate>2026-12-19</affectToDate>"
                + "<moreDescription>Pole down</moreDescription></lstInterruption></return>");
        MainActivity main = GStart.login();
        GStart.click(main, R.id.ll_fbb);
        GStart.click(main, R.id.relativeUpdateInterruption);
        UpdateServiceActivity a = GStart.open(main, UpdateServiceActivity.class);
        GStart.served(gw, "CmFtthWS_GetInterruptFtth");
        assertEquals("2001", gw.lastRequest("CmFtthWS_GetInterruptFtth").param("shopId"));
        View row = list(a).getChildAt(0);
        assertEquals("Cable cut", ((TextView) row.findViewById(R.id.txt_reason_type)).getText().toString());

        row.findViewById(R.id.txt_view).performClick();
        View notice = GStart.open(a, CreateServiceInterruptionActivity.class).getWindow().getDecorView();
        for (String value : new String[]{a.getString(R.string.interrupt_id_title, "7"), "BR2", "Cable cut", a.getString(R.string.bts), "2026-12-18", "2026-12-19", "Pole down"}) {
            assertTrue(value, AFlow.shows(notice, value));
        }

        row.findViewById(R.id.txt_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GStart.served(gw, "CmFtthWS_cancelInterruptFtth");
        assertEquals("7", gw.lastRequest("CmFtthWS_cancelInterruptFtth").param("interruptId"));
        assertEquals(0, list(a).getAdapter().getItemCount());
    }

    @Test
    public void adminApprovesWaitingNotice() {
        MainActivity main = GStart.login();
        GStart.click(main, R.id.ll_admin);
        GStart.click(main, R.id.layout_request_update_service);
        ApproveUpdateServiceActivity a = GStart.open(main, ApproveUpdateServiceActivity.class);
        GStart.served(gw, "CmFtthWS_GetInterruptFtth");
        GStart.idle();
        View row = ((RecyclerView) a.findViewById(R.id.list_update_service)).getChildAt(0);
        AFlow.tap(row.findViewById(R.id.ln_option));
        AFlow.tap(row.findViewById(R.id.btn_approve));
        AFlow.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        GStart.served(gw, "CmFtthWS_approveInterruptFtth");
        assertEquals("7", gw.lastRequest("CmFtthWS_approveInterruptFtth").param("interruptId"));
        assertEquals("G1", gw.lastRequest("CmFtthWS_approveInterruptFtth").param("staffCode"));
    }

    @Test
    public void newNoticeIsCreated() {
        gw.reply("CmFtthWS_GetReasonType", OK + "<lstReasonTypes><id>4</id><code>CUT</code><name>Cable cut</name></lstReasonTypes></return>");
        MainActivity main = GStart.login();
        GStart.click(main, R.id.ll_fbb);
        GStart.click(main, R.id.relativeUpdateInterruption);
        UpdateServiceActivity list = GStart.open(main, UpdateServiceActivity.class);
        GStart.served(gw, "CmFtthWS_GetInterruptFtth");
        GStart.click(list, R.id.img_add);
        CreateServiceInterruptionActivity a = GStart.open(list, CreateServiceInterruptionActivity.class);
        GStart.served(gw, "CmFtthWS_GetReasonType");

        a.findViewById(R.id.btn_create).performClick();
        assertEquals(a.getString(R.string.choose__), ShadowToast.getTextOfLatestToast());
        assertNull(gw.lastRequest("CmFtthWS_createInterruptFtth"));

        ((Spinner) a.findViewById(R.id.spn_influence)).setSelection(2);
        ((EditText) a.findViewById(R.id.edtFromDate)).setText("2026-12-18");
        a.findViewById(R.id.btn_create).performClick();
        GStart.served(gw, "CmFtthWS_createInterruptFtth");
        String sent = gw.lastRequest("CmFtthWS_createInterruptFtth").rawData;
        assertTrue(sent.contains("<reasonTypeId>4</reasonTypeId>"));
        assertTrue(sent.contains("<influenceScope>1</influenceScope>"));
        assertTrue(sent.contains("<shopId>2001</shopId>"));
        assertTrue(sent.contains("<affectFromDate>2026-12-18</affectFromDate>"));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
