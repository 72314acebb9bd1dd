package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FixBroadband.FixBroadBandFragmentManager;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;

import gateway.standin.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The manager dashboard, the customer-care menu, and finding customers on a map. */
@RunWith(RobolectricTestRunner.class)
public class FixBroadbandJobsTest extends SignedInMainTest {

    static final String DASHBOARD = "<return><errorCode>0</errorCode>"
            + "<listTab><title>Total</title><newTask>6</newTask><complainTask>4</complainTask><total>10</total></listTab>"
            + "<listTab><title>Not assign</title><newTask>1</newTask><complainTask>1</complainTask><total>2</total></listTab>"
            + "<listTab><title>Assign</title><newTask>5</newTask><complainTask>3</complainTask><total>8</total></listTab>"
            + "</return>";

    MainActivity openDashboard(String... permissions) {
        gateway.reply("getDashboardBroadbandInfo", DASHBOARD);
        MainActivity main = startMain(permissions);
        MenusJobsTest.drawer(main, 2);
        waitForCall("getDashboardBroadbandInfo");
        // the daily sync prompt: "no"
        Dialog sync = ShadowDialog.getShownDialogs().get(0);
        View no = sync.findViewById(R.id.btn_no);
        if (no != null) {
            no.performClick();
            idle();
        }
        return main;
    }

    @Test
    public void managerDashboardShowsTaskCounts() {
        MainActivity main = openDashboard("ASSIGN_TASK_MANAGEMENT");
        assertTrue(current(main) instanceof FixBroadBandFragmentManager);
        assertEquals("1001", gateway.lastRequest("getDashboardBroadbandInfo").body.replaceAll("(?s).*<staffId>(.*?)</staffId>.*", "$1"));
        View v = current(main).getView();
        assertEquals("10", text(v, R.id.tv_total));
        assertEquals("2", text(v, R.id.tv_not_assign));
        assertTrue(text(v, R.id.tv_new_total).contains("60"));
    }

    @Test
    public void customerCareMenuOpensLocationUpdateAndMap() {
        MainActivity main = openDashboard("ASSIGN_TASK_MANAGEMENT", "CUSTOMER_LOCATION_MANAGER");
        click(main, R.id.linearCustomer);
        assertTrue(current(main) instanceof CustomerCareFragment);
        GridView grid = (GridView) current(main).getView().findViewById(R.id.gridView_cus_care);
        assertEquals(2, grid.getAdapter().getCount());
        MenusJobsTest.clickItem(grid, 0);
        assertTrue(current(main) instanceof UpdateCustomLocationFragment);
    }

    @Test
    public void customerCareMenuWithoutLocationRightOnlyFinds() {
        MainActivity main = openDashboard("ASSIGN_TASK_MANAGEMENT");
        click(main, R.id.linearCustomer);
        GridView grid = (GridView) current(main).getView().findViewById(R.id.gridView_cus_care);
        assertEquals(1, grid.getAdapter().getCount());
        MenusJobsTest.clickItem(grid, 0);
        assertTrue(current(main) instanceof CustomerFragmentShowMap);
    }

    @Test
    public void mapFindsCustomersNearby() {
        MainActivity main = openDashboard("ASSIGN_TASK_MANAGEMENT");
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(11.55);
        here.setLongitude(104.9);
        shadowOf(lm).simulateLocation(here);
        gateway.reply("getCustomerByLocation", "<return><errorCode>0</errorCode>"
                + "<customer><name>Sok Dara</name><telMobile>012345678</telMobile><lat>11.551</lat><lng>104.901</lng><address>St 1</address><status>1</status></customer>"
                + "</return>");
        click(main, R.id.linearCustomer);
        MenusJobsTest.clickItem((GridView) current(main).getView().findViewById(R.id.gridView_cus_care), 0);
        GoogleMap map = map(current(main));
        map.clickMyLocationButton();
        waitForCall("getCustomerByLocation");
        GatewayStandIn.Request sent = gateway.lastRequest("getCustomerByLocation");
        assertEquals("11.55", sent.param("lat"));
        assertEquals("5000", sent.param("distance"));
        boolean shown = false;
        for (Marker m : map.getMarkers()) {
            shown |= "Sok Dara".equals(m.getTitle());
        }
        assertTrue(shown);
    }

    @Test
    public void mapAreaSearchFindingNoCustomersKeepsTheMap() {
        MainActivity main = openDashboard("ASSIGN_TASK_MANAGEMENT");
        CustomerJobsTest.located(main);
        gateway.reply("getListProvince", "<return><errorCode>0</errorCode>"
                + "<province><provinceCode>KD</provinceCode><provinceName>Kandal</provinceName></province></return>");
        click(main, R.id.linearCustomer);
        MenusJobsTest.clickItem((GridView) current(main).getView().findViewById(R.id.gridView_cus_care), 0);
        map(current(main)).clickMyLocationButton();
        waitForCall("getCustomerByLocation");
        gateway.reply("getCustomerByLocation", "<return><errorCode>0</errorCode></return>");
        click(main, R.id.search_res_floatingView);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_search_area).performClick();
        waitForCall("getListProvince");
        Dialog area = ShadowDialog.getLatestDialog();
        select((android.widget.Spinner) area.findViewById(R.id.contract_spin_province), 1);
        area.findViewById(R.id.btn_fa_call_search).performClick();
        waitFor(() -> "KD".equals(gateway.lastRequest("getCustomerByLocation").param("province")));
        waitForCall("getCustomerByLocation");
        assertTrue(current(main) instanceof CustomerFragmentShowMap);
    }

    static GoogleMap map(android.app.Fragment f) {
        MapFragment mf = (MapFragment) f.getChildFragmentManager().findFragmentById(R.id.mapRes);
        final GoogleMap[] got = new GoogleMap[1];
        mf.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap m) {
                got[0] = m;
            }
        });
        idle();
        return got[0];
    }

    @Test
    public void mapAreaSearchNeedsProvince() {
        MainActivity main = openDashboard("ASSIGN_TASK_MANAGEMENT");
        click(main, R.id.linearCustomer);
        MenusJobsTest.clickItem((GridView) current(main).getView().findViewById(R.id.gridView_cus_care), 0);
        click(main, R.id.search_res_floatingView);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_search_area).performClick();
        waitForCall("getListProvince");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_fa_call_search).performClick();
        idle();
        assertEquals("Province is not empty", toast());
    }
}
