package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.gjobs.GStart;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** B11 recording a recovered modem, B12 picking the correct modem model. */
public class ModemJobTest extends PartBTest {

    @Test
    public void recordsTheRecoveredModemAndItsModel() throws Exception {
        UpdateTaskActivity update = openUpdate("8", "1", "");
        gw.reply("getTaskEquipmentInfo", "<return><errorCode>0</errorCode><modelName>HG8245</modelName></return>");
        gw.reply("getListModem", "<return><errorCode>0</errorCode><listGood><stockModelCode>M1</stockModelCode>"
                + "<stockModelName>HG8245</stockModelName></listGood><listGood><stockModelCode>M2</stockModelCode>"
                + "<stockModelName>ZTE F660</stockModelName></listGood></return>");
        update.getActionBar().setSelectedNavigationItem(2);
        GStart.idle();
        served("getTaskEquipmentInfo");
        assertEquals("acc81", gw.lastRequest("getTaskEquipmentInfo").param("account"));
        assertEquals("HG8245", ((TextView) update.findViewById(R.id.name_modem)).getText().toString());

        update.findViewById(R.id.updateRevokeModem).performClick();
        assertEquals(update.getString(R.string.sn_number_is_required), ShadowToast.getTextOfLatestToast());
        ((EditText) update.findViewById(R.id.code)).setText("SN123");
        update.findViewById(R.id.updateRevokeModem).performClick();
        assertEquals(update.getString(R.string.front_side_is_required), ShadowToast.getTextOfLatestToast());
        assertNull(gw.lastRequest("updateTaskEquipmentInfo"));

        update.findViewById(R.id.img_search_modem).performClick();
        GStart.idle();
        SearchFilterModemActivity pick = started(update, SearchFilterModemActivity.class);
        served("getListModem");
        RecyclerView rv = (RecyclerView) pick.findViewById(R.id.rcv_list_modem);
        assertEquals(2, rv.getAdapter().getItemCount());
        row(rv, 1).performClick();
        GStart.idle();
        pick.findViewById(R.id.btn_update_modem).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        shadowOf(update).receiveResult(new Intent(update, SearchFilterModemActivity.class),
                Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        GStart.idle();
        assertEquals("ZTE F660", ((EditText) update.findViewById(R.id.ed_correct_modem_name)).getText().toString());
    }
}
