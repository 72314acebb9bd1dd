package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.start.StaffLogin;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;
import com.jalrolix.bss.viettelpos.vtc.survey.mkc.res.Return;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirming the customer location, and confirming the connector location. */
public class ConfirmLocationJobTest extends TaskScreensTest {

    @Test
    public void confirmsTheCustomerAndConnectorLocations() throws Exception {
        UpdateTaskActivity update = openUpdate("2", "2", "<addProcessConfirm>true</addProcessConfirm>"
                + "<custLat>11.55</custLat><custLng>104.92</custLng>");
        assertEquals(3, update.getActionBar().getTabCount());
        gw.reply("updateConfirmTask", "<return><errorCode>0</errorCode><errorDecription>OK</errorDecription></return>");
        update.getActionBar().setSelectedNavigationItem(1);
        StaffLogin.idle();
        // the location is locked until Edit, which unlocks it and offers the map update
        assertFalse(update.findViewById(R.id.edtMapLatitude).isEnabled());
        assertEquals(android.view.View.GONE, update.findViewById(R.id.btnUpdateOnMap).getVisibility());
        update.findViewById(R.id.btnEdit).performClick();
        assertTrue(update.findViewById(R.id.edtMapLatitude).isEnabled());
        assertEquals(android.view.View.VISIBLE, update.findViewById(R.id.btnUpdateOnMap).getVisibility());
        ((EditText) update.findViewById(R.id.edtMapLatitude)).setText("11.56");
        ((EditText) update.findViewById(R.id.edtMapLongitude)).setText("104.93");
        update.findViewById(R.id.btnConfirm).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        served("updateConfirmTask");
        String sent = gw.lastRequest("updateConfirmTask").body;
        assertEquals("CUST", RevokeTaskJobTest.between(sent, "type"));
        assertEquals("11.56", RevokeTaskJobTest.between(sent, "lat"));

        update.getActionBar().setSelectedNavigationItem(2);
        StaffLogin.idle();
        int before = count("updateConfirmTask");
        update.findViewById(R.id.btnSurvey).performClick();
        StaffLogin.idle();
        Intent survey = shadowOf(update).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), survey.getComponent().getClassName());
        Return connector = connector();
        shadowOf(update).receiveResult(survey, Activity.RESULT_OK, new Intent().putExtra("INTENT_MKCOBJ", connector));
        StaffLogin.idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(String.valueOf(shadowOf(ask).getMessage()), String.valueOf(shadowOf(ask).getMessage()).contains("CN-7"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        servedAgain("updateConfirmTask", before);
        sent = gw.lastRequest("updateConfirmTask").body;
        assertEquals("INFRA", RevokeTaskJobTest.between(sent, "type"));
        assertEquals("77", RevokeTaskJobTest.between(sent, "connectorId"));
    }

    @Test
    public void asksForANewRadiusAfterTheFirstSurveyFailed() throws Exception {
        UpdateTaskActivity update = openUpdate("2", "2", "<addProcessConfirm>true</addProcessConfirm>"
                + "<custLat>11.55</custLat><custLng>104.92</custLng>");
        update.getActionBar().setSelectedNavigationItem(2);
        StaffLogin.idle();
        ((EditText) update.findViewById(R.id.edtCusLocationMapLatitude)).setText("11.55");
        update.findViewById(R.id.btnSurvey).performClick();
        StaffLogin.idle();
        // no network while the map opens, so its first survey fails
        ConnectivityManager cm = (ConnectivityManager) update.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MapViewActivity map = started(update, MapViewActivity.class);
        StaffLogin.idle();
        assertEquals(map.getString(R.string.errorNetworkAccess), lastAlert());
        shadowOf(cm).setActiveNetworkInfo(online);
        map.findViewById(R.id.btnUpdateR).performClick();
        Dialog radius = UserFlow.dialogWith(R.id.edtRadius);
        ((EditText) radius.findViewById(R.id.edtRadius)).setText("300");
        radius.findViewById(R.id.btnOk).performClick();
        served("surveyOnline");
        String sent = gw.lastRequest("surveyOnline").body;
        assertEquals("11.55", RevokeTaskJobTest.between(sent, "lat"));
        assertEquals("300", RevokeTaskJobTest.between(sent, "surveyRadius"));
    }

    private static Return connector() {
        Return r = new Return();
        r.setConnectorCode("CN-7");
        r.setConnectorId("77");
        r.setLat("11.57");
        r.setLng("104.94");
        return r;
    }
}
