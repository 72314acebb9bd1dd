package com.jalrolix.bss.viettelpos.vtc.activity.report;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.DetailCustomerActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.report.listreport.TotalReportActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.report.listunpaid.ListUnpaidActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.start.StaffLogin;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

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

/** The payment-collection report and its unpaid customers. */
@RunWith(RobolectricTestRunner.class)
public class PaymentReportJobsTest {
    private static final String OK = "<return><errorCode>0</errorCode><errorDecription>Success</errorDecription>";
    private GatewayStandIn gw;

    @Before
    public void setUp() throws Exception {
        gw = StaffLogin.gateway("SP_BRCD.PAYMENT");
        gw.reply("getPaymentReport", OK
                + "<paymentReport><totalSubscriber>4</totalSubscriber><totalSubscriberPaid>1</totalSubscriberPaid>"
                + "<totalRevenue>100</totalRevenue><totalRevenuePaid>25</totalRevenuePaid><unitName>PP</unitName></paymentReport>"
                + "<paymentReport><totalSubscriber>6</totalSubscriber><totalSubscriberPaid>4</totalSubscriberPaid>"
                + "<totalRevenue>100</totalRevenue><totalRevenuePaid>75</totalRevenuePaid><unitName>KD</unitName></paymentReport></return>");
        gw.reply("getUnpaidDetail", OK + "<customer><customerName>Chan Sophea</customerName><account>ACC9</account>"
                + "<isdn>12345</isdn><idNo>ID1</idNo></customer></return>");
    }

    @After
    public void tearDown() {
        UserFlow.stop(gw);
    }

    private TotalReportActivity report() {
        MainActivity main = StaffLogin.login();
        StaffLogin.click(main, R.id.ll_payment);
        GridView grid = (GridView) main.findViewById(R.id.gridView_cus);
        UserFlow.tile(grid, 2);
        TotalReportActivity a = StaffLogin.open(main, TotalReportActivity.class);
        StaffLogin.served(gw, "getPaymentReport");
        return a;
    }

    private ListUnpaidActivity unpaid() {
        TotalReportActivity r = report();
        UserFlow.tap(((RecyclerView) r.findViewById(R.id.list_report_payment)).getChildAt(0).findViewById(R.id.tv_unpaid_detail));
        ListUnpaidActivity a = StaffLogin.open(r, ListUnpaidActivity.class);
        StaffLogin.served(gw, "getUnpaidDetail");
        return a;
    }

    @Test
    public void reportSumsTheUnits() {
        TotalReportActivity a = report();
        View row = ((RecyclerView) a.findViewById(R.id.list_report_payment)).getChildAt(0);
        assertEquals("10", ((TextView) row.findViewById(R.id.tv_total_subscriber)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_percent_revenue)).getText().toString().contains("50%"));
    }

    @Test
    public void unpaidCustomerIsListedAndOpened() {
        ListUnpaidActivity a = unpaid();
        assertEquals("01", ((TextView) a.findViewById(R.id.tvTotal)).getText().toString());
        gw.reply("getListCustomer", OK + "<customer><customerName>Chan Sophea</customerName><account>ACC9</account></customer></return>");
        UserFlow.tap(((RecyclerView) a.findViewById(R.id.list_unpaid)).getChildAt(0));
        StaffLogin.served(gw, "getListCustomer");
        assertEquals("ACC9", gw.lastRequest("getListCustomer").param("account"));
        android.content.Intent next = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(DetailCustomerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("from_list_unpaid", false));
    }

    @Test
    public void customerSearchNeedsAccountOrCardNumber() {
        ListUnpaidActivity a = unpaid();
        UserFlow.tap(a.findViewById(R.id.imvSearch));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtName)).setText("Chan");
        UserFlow.tap(d.findViewById(R.id.btnSearch));
        assertEquals(a.getString(R.string.please_enter_account_isdn_or_card_number), ShadowToast.getTextOfLatestToast());
        assertNull(gw.lastRequest("getListCustomer"));

        ((EditText) d.findViewById(R.id.edtAccount)).setText("ACC9");
        UserFlow.tap(d.findViewById(R.id.btnSearch));
        StaffLogin.served(gw, "getListCustomer");
        assertEquals("ACC9", gw.lastRequest("getListCustomer").param("isdn"));
    }

    /** Location first denied, then allowed in the screen's prompt: the customer screen gets the device's place. */
    @Test
    public void unpaidScreenTakesTheLocationOnceAllowed() {
        TotalReportActivity r = report();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        String coarse = android.Manifest.permission.ACCESS_COARSE_LOCATION;
        org.robolectric.Shadows.shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, coarse);
        android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        org.robolectric.Shadows.shadowOf(lm).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(11.55);
        fix.setLongitude(104.92);
        org.robolectric.Shadows.shadowOf(lm).setLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER, fix);
        UserFlow.tap(((RecyclerView) r.findViewById(R.id.list_report_payment)).getChildAt(0).findViewById(R.id.tv_unpaid_detail));
        ListUnpaidActivity a = StaffLogin.open(r, ListUnpaidActivity.class);
        StaffLogin.served(gw, "getUnpaidDetail");
        // the user allows location in the prompt the screen shows
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = org.robolectric.Shadows.shadowOf(a).getLastRequestedPermission();
        assertEquals(coarse, asked.requestedPermissions[0]);
        org.robolectric.Shadows.shadowOf(app).grantPermissions(coarse);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        gw.reply("getListCustomer", OK + "<customer><customerName>Chan Sophea</customerName><account>ACC9</account></customer></return>");
        UserFlow.tap(((RecyclerView) a.findViewById(R.id.list_unpaid)).getChildAt(0));
        StaffLogin.served(gw, "getListCustomer");
        android.content.Intent next = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(DetailCustomerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11.55, next.getDoubleExtra("my_lat", 0), 0.0001);
    }
}
