package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.start.CameraApp;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.start.StaffLogin;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording a recovered modem with its two photos, and picking the correct modem model. */
public class ModemJobTest extends TaskScreensTest {

    @Test
    public void recordsTheRecoveredModemAndItsModel() throws Exception {
        UpdateTaskActivity update = openUpdate("8", "1", "");
        gw.reply("getTaskEquipmentInfo", "<return><errorCode>0</errorCode><modelName>HG8245</modelName></return>");
        gw.reply("getListModem", "<return><errorCode>0</errorCode><listGood><stockModelCode>M1</stockModelCode>"
                + "<stockModelName>HG8245</stockModelName></listGood><listGood><stockModelCode>M2</stockModelCode>"
                + "<stockModelName>ZTE F660</stockModelName></listGood></return>");
        tab(update, 2);
        served("getTaskEquipmentInfo");
        assertEquals("acc81", gw.lastRequest("getTaskEquipmentInfo").param("account"));
        assertEquals("HG8245", ((TextView) update.findViewById(R.id.name_modem)).getText().toString());

        UserFlow.tap(update.findViewById(R.id.updateRevokeModem));
        assertEquals(update.getString(R.string.sn_number_is_required), ShadowToast.getTextOfLatestToast());
        ((EditText) update.findViewById(R.id.code)).setText("SN123");
        UserFlow.tap(update.findViewById(R.id.updateRevokeModem));
        assertEquals(update.getString(R.string.front_side_is_required), ShadowToast.getTextOfLatestToast());
        assertNull(gw.lastRequest("updateTaskEquipmentInfo"));

        UserFlow.tap(update.findViewById(R.id.img_search_modem));
        SearchFilterModemActivity pick = started(update, SearchFilterModemActivity.class);
        served("getListModem");
        RecyclerView rv = (RecyclerView) pick.findViewById(R.id.rcv_list_modem);
        assertEquals(2, rv.getAdapter().getItemCount());
        UserFlow.tap(rv.findViewHolderForAdapterPosition(1).itemView);
        UserFlow.tap(pick.findViewById(R.id.btn_update_modem));
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        shadowOf(update).receiveResult(new Intent(update, SearchFilterModemActivity.class),
                Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        StaffLogin.idle();
        assertEquals("ZTE F660", ((EditText) update.findViewById(R.id.ed_correct_modem_name)).getText().toString());

        CameraApp.install();
        photo(update, R.id.imgTakePhotoFront, 30);
        UserFlow.tap(update.findViewById(R.id.updateRevokeModem));
        assertEquals(update.getString(R.string.back_side_is_required), ShadowToast.getTextOfLatestToast());
        photo(update, R.id.imgTakePhotoBack, 20);
        assertEquals(View.VISIBLE, update.findViewById(R.id.layout_img_back).getVisibility());
        gw.reply("updateTaskEquipmentInfo", "<return><errorCode>0</errorCode><errorDecription>SUCCESS</errorDecription></return>");
        UserFlow.tap(update.findViewById(R.id.updateRevokeModem));
        served("updateTaskEquipmentInfo");
        GatewayStandIn.Request sent = gw.lastRequest("updateTaskEquipmentInfo");
        assertEquals("acc81", sent.param("account"));
        assertEquals("1001", sent.param("staffId"));
        assertEquals("SN123", sent.param("code"));
        assertEquals("ZTE F660", sent.param("correctModemName"));
        assertEquals(600, image(sent.param("dataImgFrontSide")).getHeight());
        assertEquals(400, image(sent.param("dataImgBackSide")).getHeight());
        assertEquals("[0] SUCCESS", lastAlert());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StaffLogin.idle();
        assertTrue(update.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
    }

    /**
     * Taps a photo entry; the camera writes a 40 x height photo to the file its EXTRA_OUTPUT Uri names
     * and answers OK; the crop screen hands the file back uncropped.
     */
    private static void photo(Activity host, int entry, int height) throws Exception {
        UserFlow.tap(host.findViewById(entry));
        CameraApp.shoot(host, height);
        StaffLogin.idle();
    }

    private static Bitmap image(String base64) {
        byte[] b = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }
}
