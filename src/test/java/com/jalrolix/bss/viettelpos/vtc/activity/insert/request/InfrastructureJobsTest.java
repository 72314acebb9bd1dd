package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts to update, an account's infrastructure, locations on the map, and the task map. */
@RunWith(RobolectricTestRunner.class)
public class InfrastructureJobsTest extends SignedInMainTest {

    static final String ACCOUNTS = "<return><errorCode>0</errorCode><errorDecription>Success</errorDecription>"
            + "<totalPage>1</totalPage><totalSize>1</totalSize>"
            + "<lstAccount><account>ftth_dara</account><infraType>AON</infraType><stationCode>PNH001</stationCode>"
            + "<deviceCode>SW-01</deviceCode><port>7</port><cLat>11.56</cLat><cLong>104.92</cLong></lstAccount></return>";

    MainActivity openAccounts(String reply) {
        gateway.reply("getDashboardBroadbandInfo", FixBroadbandJobsTest.DASHBOARD);
        gateway.reply("getLstAccountByStaff", reply);
        MainActivity main = startMain("ASSIGN_TASK_MANAGEMENT");
        MenusJobsTest.drawer(main, 2);
        waitForCall("getDashboardBroadbandInfo");
        click(main, R.id.relativeUpdateInfrasFixBB);
        assertTrue(current(main) instanceof UpdateInfrastructureFragment);
        waitForCall("getLstAccountByStaff");
        return main;
    }

    static View row(MainActivity main) {
        RecyclerView list = (RecyclerView) current(main).getView().findViewById(R.id.list_account);
        assertEquals(1, list.getAdapter().getItemCount());
        return PotentialCustomerJobsTest.row(list, 0).itemView;
    }

    @Test
    public void accountsListOpensTheAccountsInfrastructure() {
        gateway.reply("getInfoFrasByAccount", "<return><errorCode>0</errorCode><deviceCode>SW-01</deviceCode><port>7</port>"
                + "<odfIndoorId>3</odfIndoorId><odfIndoorCode>ODF-IN-3</odfIndoorCode><odfIndoorPort>2</odfIndoorPort>"
                + "<odfOutdoorId>4</odfOutdoorId><odfOutdoorCode>ODF-OUT-4</odfOutdoorCode><odfOutdoorPort>2</odfOutdoorPort>"
                + "<secondCouplerNo>2</secondCouplerNo><isSplitter>0</isSplitter></return>");
        // the station's equipment, as the inventory answers: one <return> per item
        gateway.reply("nims_getListODFIndoorByStationCode", "<return><id>3</id><code>ODF-IN-3</code></return>");
        gateway.reply("nims_getListODFOutdoorByIndoorId", "<return><id>4</id><code>ODF-OUT-4</code></return>");
        gateway.reply("nims_getOdfCouplerList", "<return>2</return>");
        gateway.reply("getListDeviceByStationCode", "<return><id>1</id><code>SW-01</code></return>");
        gateway.reply("getListPortByDeviceId", "<return><id>7</id><code>7</code></return>");
        MainActivity main = openAccounts(ACCOUNTS);
        assertEquals("1001", gateway.lastRequest("getLstAccountByStaff").param("staffID"));
        assertEquals("1", text(current(main).getView(), R.id.tv_total));
        View row = row(main);
        assertTrue(text(row, R.id.tv_item_account).endsWith("ftth_dara"));
        row.findViewById(R.id.item_layout_container).performClick();
        idle();
        assertTrue(current(main) instanceof UpdateInfrastructureDetailFragment);
        waitForCall("getInfoFrasByAccount");
        assertEquals("ftth_dara", gateway.lastRequest("getInfoFrasByAccount").param("account"));
        assertEquals("AON", gateway.lastRequest("getInfoFrasByAccount").param("infraType"));
        View detail = current(main).getView();
        assertTrue(text(detail, R.id.tv_detail_account).endsWith("ftth_dara"));
        // an AON account shows its ODF lists, not the GPON or CCN ones
        assertTrue(detail.findViewById(R.id.spn_odf_indoor_code).isShown());
        assertFalse(detail.findViewById(R.id.spn_sn_code).isShown());
        assertFalse(detail.findViewById(R.id.spn_box_code).isShown());
    }

    @Test
    public void ccnAccountShowsItsSavedBoxAndPort() {
        gateway.reply("getInfoFrasByAccount", "<return><errorCode>0</errorCode><boxCableCode>BX-2</boxCableCode>"
                + "<boxCablePort>6</boxCablePort><lstBoxCode><cabinetCode>BX-1</cabinetCode></lstBoxCode>"
                + "<lstBoxCode><cabinetCode>BX-2</cabinetCode></lstBoxCode>"
                + "<lstBoxPort><cabinetCode>BX-1</cabinetCode><port>4</port></lstBoxPort>"
                + "<lstBoxPort><cabinetCode>BX-1</cabinetCode><port>7</port></lstBoxPort>"
                + "<lstBoxPort><cabinetCode>BX-2</cabinetCode><port>5</port></lstBoxPort>"
                + "<lstBoxPort><cabinetCode>BX-2</cabinetCode><port>6</port></lstBoxPort></return>");
        MainActivity main = openAccounts(ACCOUNTS.replace(">AON<", ">CCN<"));
        row(main).findViewById(R.id.item_layout_container).performClick();
        waitForCall("getInfoFrasByAccount");
        View detail = current(main).getView();
        assertEquals("BX-2", text(((android.widget.Spinner) detail.findViewById(R.id.spn_box_code)).getSelectedView(),
                R.id.tv_spin_task_item));
        assertEquals("6", text(((android.widget.Spinner) detail.findViewById(R.id.spn_por_on_box)).getSelectedView(),
                R.id.tv_spin_task_item));
    }

    @Test
    public void accountsListRefusesAReplyOtherThanSuccess() {
        MainActivity main = openAccounts("<return><errorCode>0</errorCode><errorDecription>No account</errorDecription></return>");
        assertEquals("0", text(current(main).getView(), R.id.tv_total));
        assertTrue(lastDialogText().contains("No account"));
    }

    @Test
    public void locationIconsOpenTheMap() {
        gateway.reply("getStation", "<return><errorCode>0</errorCode><x>11.57</x><y>104.93</y></return>");
        MainActivity main = openAccounts(ACCOUNTS);
        row(main).findViewById(R.id.img_account_location).performClick();
        idle();
        Intent account = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateInfraShowMapActivity.class.getName(), account.getComponent().getClassName());
        assertEquals("ftth_dara", account.getStringExtra("account"));
        SalaryJobsTest.start(account);
        row(main).findViewById(R.id.img_station_location).performClick();
        waitForCall("getStation");
        assertEquals("PNH001", gateway.lastRequest("getStation").param("stationCode"));
        Intent station = shadowOf(main).getNextStartedActivity();
        assertEquals("11.57", station.getStringExtra("lat"));
        SalaryJobsTest.start(station);
    }

    @Test
    public void taskDistanceOpensTheMapWithBothPoints() {
        gateway.reply("getDashboardBroadbandInfo", FixBroadbandJobsTest.DASHBOARD);
        gateway.reply("getListTaskToAssign", "<return><errorCode>0</errorCode><totalSize>1</totalSize><taskAssign>"
                + "<taskMngtId>81</taskMngtId><account>ftth_dara</account><taskName>Install</taskName><limitDate>01/01/2030 08:00</limitDate>"
                + "<coordinates><lat>11.55</lat><lng>104.90</lng></coordinates>"
                + "<coordinates><lat>11.56</lat><lng>104.92</lng></coordinates></taskAssign></return>");
        MainActivity main = startMain("ASSIGN_TASK_MANAGEMENT");
        MenusJobsTest.drawer(main, 2);
        waitForCall("getDashboardBroadbandInfo");
        click(main, R.id.linear_layout_not_assign);
        waitForCall("getListTaskToAssign");
        RecyclerView tasks = (RecyclerView) current(main).getView().findViewById(R.id.recyclerAssignTask);
        PotentialCustomerJobsTest.row(tasks, 0).itemView.findViewById(R.id.lnDistance).performClick();
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("11.56", map.getStringExtra("locationlat2"));
        android.app.Activity m = SalaryJobsTest.start(map);
        com.google.android.gms.maps.MapFragment mf = (com.google.android.gms.maps.MapFragment)
                m.getFragmentManager().findFragmentById(R.id.mapViewLocationCustomer);
        final com.google.android.gms.maps.GoogleMap[] got = new com.google.android.gms.maps.GoogleMap[1];
        mf.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {
            @Override
            public void onMapReady(com.google.android.gms.maps.GoogleMap g) {
                got[0] = g;
            }
        });
        idle();
        assertEquals(2, got[0].getMarkers().size());
        assertEquals(View.VISIBLE, m.findViewById(R.id.btnShowDirection).getVisibility());
    }
}
