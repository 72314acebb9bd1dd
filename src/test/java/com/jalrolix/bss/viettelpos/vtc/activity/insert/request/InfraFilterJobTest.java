package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrolix.bss.pos.SQLite.database.TechnicalStationDB;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Station;
import com.jalrolix.bss.viettelpos.vtc.start.StaffLogin;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Filtering the infrastructure updates, and picking the station. */
public class InfraFilterJobTest extends TaskScreensTest {

    @Test
    public void filtersByAStationPickedFromTheList() throws Exception {
        startFbb("SP_BRCD.TASK_MANAGEMENT");
        for (String code : new String[] {"PNH001", "KDL002"}) {
            Station s = new Station();
            s.setStationId(code.substring(3));
            s.setStationCode(code);
            new TechnicalStationDB(main).insertStation(s);
        }
        gw.reply("getLstAccountByStaff", "<return><errorCode>0</errorCode><errorDecription>Success</errorDecription>"
                + "<totalPage>1</totalPage><totalSize>0</totalSize></return>");
        click(R.id.relativeUpdateInfrasFixBB);
        assertTrue(current() instanceof UpdateInfrastructureFragment);
        main.getActionBar().getCustomView().findViewById(R.id.btnSearch).performClick();
        StaffLogin.idle();
        SearchFilterUpdateInfrasActivity filter = started(main, SearchFilterUpdateInfrasActivity.class);

        UserFlow.hold(filter.findViewById(R.id.edt_bts_code));
        AutoCompleteCustomActivity picker = started(filter, AutoCompleteCustomActivity.class);
        ((EditText) picker.findViewById(R.id.ed_station_code)).setText("kdl");
        UserFlow.idle(0);
        ListView lv = (ListView) picker.findViewById(R.id.lv_station_code);
        assertEquals(1, lv.getAdapter().getCount());
        UserFlow.tile(lv, 0);
        assertEquals(AutoCompleteCustomActivity.RESULT_CODE_SELECTED, shadowOf(picker).getResultCode());
        shadowOf(filter).receiveResult(new Intent(filter, AutoCompleteCustomActivity.class),
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        StaffLogin.idle();
        assertEquals("KDL002", ((EditText) filter.findViewById(R.id.edt_bts_code)).getText().toString());

        ((EditText) filter.findViewById(R.id.edt_account)).setText("acc7");
        UserFlow.tap(filter.findViewById(R.id.btnSearch));
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        int before = count("getLstAccountByStaff");
        shadowOf(main).receiveResult(new Intent(main, SearchFilterUpdateInfrasActivity.class),
                Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        StaffLogin.idle();
        servedAgain("getLstAccountByStaff", before);
        assertEquals("KDL002", gw.lastRequest("getLstAccountByStaff").param("bts"));
        assertEquals("acc7", gw.lastRequest("getLstAccountByStaff").param("account"));
    }
}
