package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.start.StaffLogin;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Adding a phone number to a customer's bundle. */
public class BundlePhoneJobTest extends TaskScreensTest {

    @Test
    public void addsAPhoneNumberToTheBundle() throws Exception {
        startFbb("SP_BRCD.CUSTOMER_CARE", "SP_CDBR_MBCCS_ADD_PHONE_NUMBER_FOR_BUNDLE");
        gw.reply("getInfoCustomerBundle", "<return><errorCode>0</errorCode><listBundleInfo><isdn>85512345</isdn>"
                + "<subId>33</subId></listBundleInfo><listBundleInfoHis><isdn>85599999</isdn><action>REMOVE</action>"
                + "</listBundleInfoHis></return>");
        click(R.id.relativeCustomerFixBB);
        RecyclerView menu = (RecyclerView) current().getView().findViewById(R.id.recyclerView);
        row(menu, 1).findViewById(R.id.rootLayout).performClick();
        StaffLogin.idle();
        AddPhoneBundleActivity bundle = started(main, AddPhoneBundleActivity.class);
        ((EditText) bundle.findViewById(R.id.edtSubId)).setText("33");
        bundle.findViewById(R.id.btnSearchSub).performClick();
        served("getInfoCustomerBundle");
        assertEquals("33", gw.lastRequest("getInfoCustomerBundle").param("subId"));
        assertEquals(1, ((RecyclerView) bundle.findViewById(R.id.rvInfo)).getAdapter().getItemCount());
        assertFalse(bundle.findViewById(R.id.btnAdd).isEnabled());
        ((EditText) bundle.findViewById(R.id.edtPhoneNumber)).setText("85577777");
        assertTrue(bundle.findViewById(R.id.btnAdd).isEnabled());
        bundle.findViewById(R.id.btnAdd).performClick();
        StaffLogin.idle();
        Dialog confirm = UserFlow.dialogWith(R.id.btnRight);
        confirm.findViewById(R.id.btnRight).performClick();
        served("updateInfoCustomerBundle");
        assertEquals("85577777", gw.lastRequest("updateInfoCustomerBundle").param("isdn"));
        assertEquals("ADD", gw.lastRequest("updateInfoCustomerBundle").param("action"));
    }
}
