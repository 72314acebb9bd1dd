package com.jalrolix.bss.viettelpos.vtc.salecontract;

import android.Manifest;
import android.app.Fragment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.start.CameraApp;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.create.contract.ActiveSubcriberFragment;
import com.jalrolix.bss.viettelpos.vtc.create.contract.CreateContractFragment;
import com.jalrolix.bss.viettelpos.vtc.home.HomeFragment;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import gateway.standin.GatewayStandIn;

import static com.jalrolix.bss.viettelpos.vtc.salecontract.SaleContractLogin.idle;
import static com.jalrolix.bss.viettelpos.vtc.salecontract.SaleContractLogin.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A fixed-broadband contract signed from a request's next step, then the activation. */
@RunWith(RobolectricTestRunner.class)
public class ContractTest {
    private GatewayStandIn gw;
    private MainActivity main;

    @After
    public void tearDown() {
        UserFlow.stop(gw);
    }

    private Fragment screen() {
        return main.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    private View view(int id) {
        return screen().getView().findViewById(id);
    }

    /** Picks the server's entry, the last one (after any "choose" placeholder). */
    private void selectLast(int spinner) {
        Spinner sp = (Spinner) view(spinner);
        sp.setSelection(sp.getAdapter().getCount() - 1);
        idle();
    }

    @Test
    public void signsTheContractThenActivates() throws Exception {
        gw = SaleContractLogin.gateway("SP_BRCD.SALE_MANAGER");
        gw.reply("searchSubRequest", ok("<subRequests><subReqId>SR1</subReqId><account>ACC1</account><serviceAlias>F</serviceAlias>"
                + "<custName>Chan</custName><province>PP</province><district>D1</district><precinct>P1</precinct><custId>C1</custId></subRequests>"));
        gw.reply("getNextStepInfo", ok("<signContract>true</signContract>"));
        gw.reply("getSignContractReasons", ok("<reasons><reasonId>4</reasonId><code>NEW</code><name>New</name></reasons>"));
        gw.reply("getListProvince", ok("<province><provinceCode>PP</provinceCode><provinceName>Phnom Penh</provinceName></province>"));
        gw.reply("getListDistrict", ok("<district><districtCode>D1</districtCode><districtName>Daun Penh</districtName></district>"));
        gw.reply("getListPrecinct", ok("<precinct><precinctCode>P1</precinctCode><precinctName>Phsar</precinctName></precinct>"));
        gw.reply("getPrintMethods", ok("<apDomains><code>2</code><name>Print</name></apDomains>"));
        gw.reply("getNoticeCharges", ok("<apDomains><code>2</code><name>SMS</name></apDomains>"));
        gw.reply("getListPayment", ok("<payment><payCode>1</payCode><payName>Cash</payName></payment>"));
        gw.reply("getInvest", ok("<amountCore>10</amountCore><amountBox>5</amountBox><amountProduct>1</amountProduct>"));
        gw.reply("getListImageType", ok("<ImageType><paramName>Contract</paramName><paramValue>2</paramValue><paramCode>C</paramCode></ImageType>"));
        CameraApp.install();
        main = SaleContractLogin.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        View tile = new View(main);
        tile.setId(R.id.home_tv_view_request);
        ((HomeFragment) screen()).onClickMenu(tile, 0);
        SaleContractLogin.waitFor(gw, "searchSubRequest", 1);
        ListView requests = (ListView) view(R.id.manager_request_lv_result);
        requests.performItemClick(requests.getAdapter().getView(0, null, requests), 0, 0);
        SaleContractLogin.waitFor(gw, "getNextStepInfo", 1);
        UserFlow.dialogWith(R.id.buttManagerReqNextStep).findViewById(R.id.buttManagerReqNextStep).performClick();
        idle();
        assertTrue(screen() instanceof CreateContractFragment);
        SaleContractLogin.waitFor(gw, "getListImageType", 1);
        SaleContractLogin.waitFor(gw, "getListPrecinct", 1);
        selectLast(R.id.contract_spin_reasonContract);
        selectLast(R.id.contract_spin_printInvoice);
        selectLast(R.id.contract_spin_notifyInvoice);
        ((EditText) view(R.id.contract_edt_phone)).setText("012345678");
        selectLast(R.id.spnImageType);
        Photos.take(main, screen(), view(R.id.imgTakePhoto), "pathImageLocal");
        view(R.id.buttCreateContract).performClick();
        SaleContractLogin.waitFor(gw, "signContract", 1);
        String sent = gw.lastRequest("signContract").rawData;
        assertTrue(sent, sent.contains("<reqId>SR1</reqId>") && sent.contains("<telMobile>012345678</telMobile>"));
        SaleContractLogin.waitFor(gw, "uploadImage", 1);
        String up = gw.lastRequest("uploadImage").rawData;
        assertTrue(up, up.matches("(?s).*<imageInput>.*<image>[^<]+</image>.*"));
        idle(() -> screen() instanceof ActiveSubcriberFragment);
        ActiveSubcriberFragment active = (ActiveSubcriberFragment) screen();
        // the deploy date the picker hands back: not in the past, at most 7 days ahead, 08:00-17:30
        Calendar now = Calendar.getInstance();
        assertDeployRefused(active, at(now, 0, -1, 0), R.string.deploy_date_must_over_current_date);
        assertDeployRefused(active, at(now, 8, 10, 0), R.string.deploy_date_not_over_7days_current_date);
        assertDeployRefused(active, at(now, 1, 7, 30), R.string.KHM_PLEASE_INPUT_D_REASON_ERROR_8);
        assertDeployRefused(active, at(now, 1, 17, 45), R.string.KHM_PLEASE_INPUT_D_REASON_ERROR_17);
        assertDeployRefused(active, at(now, 1, 18, 15), R.string.KHM_PLEASE_INPUT_D_REASON_ERROR_17);
        Date ok = at(now, 1, 10, 0);
        active.DateTimeSet(ok);
        assertEquals(View.GONE, view(R.id.tvNotificationTimeDeploy).getVisibility());
        view(R.id.linearBtnActiveSub).performClick();
        assertEquals(View.VISIBLE, view(R.id.tvNotificationReasonDelay).getVisibility());
        assertNull(gw.lastRequest("activeSubscriber"));
        ((EditText) view(R.id.etReasonDelay)).setText("customer away");
        view(R.id.linearBtnActiveSub).performClick();
        SaleContractLogin.waitFor(gw, "activeSubscriber", 1);
        String act = gw.lastRequest("activeSubscriber").rawData;
        assertTrue(act, act.contains("SR1") && act.contains(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(ok))
                && act.contains("customer away"));
    }

    /** The day offset from today at this hour and minute, or an hour back from now when days is 0. */
    private static Date at(Calendar now, int days, int hour, int minute) {
        Calendar c = (Calendar) now.clone();
        if (days == 0) {
            c.add(Calendar.HOUR_OF_DAY, hour);
        } else {
            c.add(Calendar.DAY_OF_MONTH, days);
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, minute);
            c.set(Calendar.SECOND, 0);
        }
        return c.getTime();
    }

    private void assertDeployRefused(ActiveSubcriberFragment active, Date when, int message) {
        active.DateTimeSet(when);
        TextView note = (TextView) view(R.id.tvNotificationTimeDeploy);
        assertEquals(View.VISIBLE, note.getVisibility());
        assertEquals(main.getString(message), note.getText().toString());
        view(R.id.linearBtnActiveSub).performClick();
        idle();
        assertNull(gw.lastRequest("activeSubscriber"));
    }

    /** A photo replaced after its type's limit is uploaded in place of the old one, not beside it. */
    @Test
    public void replacedPhotoIsUploadedOnce() throws Exception {
        gw = SaleContractLogin.gateway("SP_BRCD.SALE_MANAGER");
        gw.reply("searchSubRequest", ok("<subRequests><subReqId>SR1</subReqId><account>ACC1</account><serviceAlias>F</serviceAlias>"
                + "<custName>Chan</custName><province>PP</province><district>D1</district><precinct>P1</precinct><custId>C1</custId></subRequests>"));
        gw.reply("getNextStepInfo", ok("<signContract>true</signContract>"));
        gw.reply("getSignContractReasons", ok("<reasons><reasonId>4</reasonId><code>NEW</code><name>New</name></reasons>"));
        gw.reply("getListProvince", ok("<province><provinceCode>PP</provinceCode><provinceName>Phnom Penh</provinceName></province>"));
        gw.reply("getListDistrict", ok("<district><districtCode>D1</districtCode><districtName>Daun Penh</districtName></district>"));
        gw.reply("getListPrecinct", ok("<precinct><precinctCode>P1</precinctCode><precinctName>Phsar</precinctName></precinct>"));
        gw.reply("getPrintMethods", ok("<apDomains><code>2</code><name>Print</name></apDomains>"));
        gw.reply("getNoticeCharges", ok("<apDomains><code>2</code><name>SMS</name></apDomains>"));
        gw.reply("getListPayment", ok("<payment><payCode>1</payCode><payName>Cash</payName></payment>"));
        gw.reply("getListImageType", ok("<ImageType><paramName>Contract</paramName><paramValue>1</paramValue><paramCode>C</paramCode></ImageType>"));
        CameraApp.install();
        main = SaleContractLogin.login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        View tile = new View(main);
        tile.setId(R.id.home_tv_view_request);
        ((HomeFragment) screen()).onClickMenu(tile, 0);
        SaleContractLogin.waitFor(gw, "searchSubRequest", 1);
        ListView requests = (ListView) view(R.id.manager_request_lv_result);
        requests.performItemClick(requests.getAdapter().getView(0, null, requests), 0, 0);
        SaleContractLogin.waitFor(gw, "getNextStepInfo", 1);
        UserFlow.dialogWith(R.id.buttManagerReqNextStep).findViewById(R.id.buttManagerReqNextStep).performClick();
        idle();
        SaleContractLogin.waitFor(gw, "getListImageType", 1);
        SaleContractLogin.waitFor(gw, "getListPrecinct", 1);
        selectLast(R.id.contract_spin_reasonContract);
        selectLast(R.id.contract_spin_printInvoice);
        selectLast(R.id.contract_spin_notifyInvoice);
        ((EditText) view(R.id.contract_edt_phone)).setText("012345678");
        selectLast(R.id.spnImageType);
        Photos.take(main, screen(), view(R.id.imgTakePhoto), "pathImageLocal");
        UserFlow.tap(view(R.id.imgTakePhoto));
        idle();
        View replace = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE);
        Photos.take(main, screen(), replace, "pathImageLocal");
        view(R.id.buttCreateContract).performClick();
        SaleContractLogin.waitFor(gw, "signContract", 1);
        SaleContractLogin.waitFor(gw, "uploadImage", 1);
        String up = gw.lastRequest("uploadImage").rawData;
        assertEquals(up, 1, up.split("<image>", -1).length - 1);
    }
}
