package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.CustomerIsHouseFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.manager.ManagerRequestInputFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.manager.ManagerRequestResultFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.set_image_customer.SearchItemsCustomerFragment;
import com.jalrolix.bss.viettelpos.vtc.start.StaffLogin;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The customer-request menu, searching requests, activating or cancelling one, and customers at home. */
public class CustomerRequestJobTest extends TaskScreensTest {
    private String investReply;

    private void openSearch() throws Exception {
        startFbb("SP_BRCD.REGISTER_SUB");
        gw.reply("getListService", "<return><errorCode>0</errorCode><service><serviceId>4</serviceId>"
                + "<serviceCode>F</serviceCode><serviceName>FTTH</serviceName></service></return>");
        gw.reply("getSearchRequestStatus", "<return><errorCode>0</errorCode><lstReqStatus><paramCode>1</paramCode>"
                + "<paramName>New</paramName></lstReqStatus></return>");
        if (investReply != null) {
            gw.reply("getInvest", investReply);
        }
        click(R.id.relativeRegisterFixBB);
        GridView grid = (GridView) current().getView().findViewById(R.id.gridView_cus);
        assertEquals(5, grid.getAdapter().getCount());
        UserFlow.tile(grid, 2);
        StaffLogin.idle();
        assertTrue(current() instanceof ManagerRequestInputFragment);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((android.widget.Spinner) current().getView().findViewById(R.id.manager_request_spin_reqStatus))
                        .getAdapter() != null && UserFlow.handled();
            }
        });
    }

    @Test
    public void showsTheCustomersAtHomeAndSearchesThem() throws Exception {
        startFbb("SP_BRCD.REGISTER_SUB");
        click(R.id.relativeRegisterFixBB);
        UserFlow.tile((GridView) current().getView().findViewById(R.id.gridView_cus), 4);
        StaffLogin.idle();
        assertTrue(current() instanceof CustomerIsHouseFragment);
        click(R.id.linearYesterday);
        assertEquals(6, ((android.support.v7.widget.RecyclerView) current().getView()
                .findViewById(R.id.recycSearchCustomer)).getAdapter().getItemCount());
        main.getActionBar().getCustomView().findViewById(R.id.imgSearchActionBar).performClick();
        StaffLogin.idle();
        assertTrue(current() instanceof SearchItemsCustomerFragment);
    }

    @Test
    public void aLookupThatFailsAfterARotationIsShownOnTheNewScreen() throws Exception {
        MainActivity.lstServiceType = null;
        MainActivity.lstRequestStatus = null;
        startFbb("SP_BRCD.REGISTER_SUB");
        gw.reply("getListService", "<return><errorCode>1</errorCode><errorDecription>Busy</errorDecription></return>");
        click(R.id.relativeRegisterFixBB);
        CountDownLatch network = slowNetwork();
        UserFlow.tile((GridView) current().getView().findViewById(R.id.gridView_cus), 2);
        StaffLogin.idle();
        assertTrue(current() instanceof ManagerRequestInputFragment);
        main.recreate();
        network.countDown();
        waitFor(() -> count("getListService") == 2 && lastAlert().endsWith("Busy"));
    }

    @Test
    public void refusesASearchOverMoreThanThirtyDays() throws Exception {
        openSearch();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -30);
        ((EditText) current().getView().findViewById(R.id.manager_request_edt_fromdate))
                .setText(new SimpleDateFormat("dd/MM/yyyy").format(c.getTime()));
        click(R.id.buttManagerReqSearch);
        assertTrue(current() instanceof ManagerRequestInputFragment);
        assertEquals(current().getString(R.string.errorManagerRequestDateOutOfRange), lastAlert());
    }

    @Test
    public void searchesTheRequestsOfEveryServiceWhenNoneIsChosen() throws Exception {
        MainActivity.lstServiceType = null;
        openSearch();
        gw.reply("searchSubRequest", "<return><errorCode>0</errorCode><rowCount>0</rowCount></return>");
        click(R.id.buttManagerReqSearch);
        served("searchSubRequest");
        String body = gw.lastRequest("searchSubRequest").body;
        assertTrue(body, body.contains("<serviceAlias></serviceAlias>"));
    }

    /** Searches account acc301, taps its row and returns the action dialog built from this next-step reply. */
    private Dialog openRequest(String nextStep) throws Exception {
        openSearch();
        gw.reply("searchSubRequest", "<return><errorCode>0</errorCode><rowCount>1</rowCount><subRequests>"
                + "<subReqId>301</subReqId><account>acc301</account><custName>Sok</custName><idType>1</idType>"
                + "<accBundleTv></accBundleTv></subRequests></return>");
        gw.reply("getNextStepInfo", "<return><errorCode>0</errorCode>" + nextStep + "</return>");
        ((EditText) current().getView().findViewById(R.id.manager_request_edt_reqAccount)).setText("acc301");
        click(R.id.buttManagerReqSearch);
        assertTrue(current() instanceof ManagerRequestResultFragment);
        served("searchSubRequest");
        assertTrue(gw.lastRequest("searchSubRequest").body.contains("acc301"));
        final ListView lv = (ListView) current().getView().findViewById(R.id.manager_request_lv_result);
        assertEquals(1, lv.getAdapter().getCount());
        lv.performItemClick(null, 0, 0);
        served("getNextStepInfo");
        assertEquals("301", gw.lastRequest("getNextStepInfo").param("subReqId"));
        return UserFlow.dialogWith(R.id.buttManagerReqNextStep);
    }

    @Test
    public void activatesAFoundRequest() throws Exception {
        investReply = "<return><errorCode>0</errorCode><amountCore>12.5</amountCore><amountBox>1</amountBox>"
                + "<amountProduct>2</amountProduct></return>";
        Dialog detail = openRequest("<activeSubscriber>true</activeSubscriber>");
        served("getInvest");
        final EditText core = (EditText) detail.findViewById(R.id.contract_tv_invest_edtAmountCore);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "12.5".equals(core.getText().toString());
            }
        });
        assertEquals("3.0", ((EditText) detail.findViewById(R.id.contract_tv_invest_edtAmountOut)).getText().toString());
        gw.reply("activeSubscriber", "<return><errorCode>0</errorCode></return>");
        UserFlow.tap(detail.findViewById(R.id.buttManagerReqNextStep));
        served("activeSubscriber");
        assertEquals("301", RevokeTaskJobTest.between(gw.lastRequest("activeSubscriber").body, "reqId"));
        assertEquals(current().getString(R.string.activeSubscriberSuccess), lastAlert());
    }

    @Test
    public void cancelsAFoundRequest() throws Exception {
        Dialog detail = openRequest("<cancelSubReq>true</cancelSubReq>");
        gw.reply("getCancelRequestReasons", "<return><errorCode>0</errorCode><reasons><reasonId>12</reasonId>"
                + "<name>Customer left</name></reasons></return>");
        gw.reply("cancelRequest", "<return><errorCode>0</errorCode></return>");
        UserFlow.tap(detail.findViewById(R.id.buttManagerReqDelete));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        served("getCancelRequestReasons");
        Dialog reasons = UserFlow.dialogWith(R.id.buttDeleteReqDialogOk);
        UserFlow.tap(reasons.findViewById(R.id.buttDeleteReqDialogOk));
        served("cancelRequest");
        String sent = gw.lastRequest("cancelRequest").body;
        assertEquals("12", RevokeTaskJobTest.between(sent, "reasonId"));
        assertEquals("301", RevokeTaskJobTest.between(sent, "reqId"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return gw.requests().size() > 0 && lastAlert().contains(current().getString(R.string.deleteRequestSuccess));
            }
        });
    }

    @Test
    public void aPhotoBrowseThatReturnsNoPictureLeavesTheRequestOpen() throws Exception {
        Dialog detail = openRequest("<activeSubscriber>true</activeSubscriber>");
        UserFlow.tap(detail.findViewById(R.id.tv_upload_photo));
        android.view.ViewGroup firstRow = (android.view.ViewGroup) ((android.view.ViewGroup) detail.findViewById(R.id.lnUploadImage)).getChildAt(0);
        firstRow.getChildAt(1).performClick();
        StaffLogin.idle();
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        StaffLogin.idle();
        android.content.Intent browse = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CHOOSER, browse.getAction());
        org.robolectric.Shadows.shadowOf(main).receiveResult(browse, android.app.Activity.RESULT_OK, new android.content.Intent());
        StaffLogin.idle();
        assertTrue(detail.isShowing());
    }
}
