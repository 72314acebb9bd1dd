package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Serial;
import com.jalrolix.bss.viettelpos.vtc.start.StaffLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing a goods serial, opened the way InfrastructureMoreFragment opens it (the serial
 * ranges in the extra "lstSerial"): a typed value and a tapped range are both required, and a
 * single-serial range locks the field.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseSerialRulesTest {

    private static Serial range(String from, String to) {
        Serial s = new Serial();
        s.setFromSerial(from);
        s.setToSerial(to);
        return s;
    }

    @Test
    public void needsATappedRangeAndReturnsTheTypedSerial() {
        ArrayList<Serial> ranges = new ArrayList<>();
        ranges.add(range("SN100", "SN100"));
        ranges.add(range("SN200", "SN250"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChooseSerialActivity.class).putExtra("lstSerial", ranges);
        ChooseSerialActivity act = Robolectric.buildActivity(ChooseSerialActivity.class, i).setup().get();
        act.findViewById(R.id.btn_choose_serial_goods_ok).performClick();
        assertEquals(act.getString(R.string.haveToChooseSetial), ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());

        ListView lv = (ListView) act.findViewById(R.id.lv_choose_serial_goods);
        lv.getAdapter().getView(0, null, lv).performClick();
        StaffLogin.idle();
        EditText field = (EditText) act.findViewById(R.id.edt_serial_goods);
        assertEquals("SN100", field.getText().toString());
        assertFalse(field.isEnabled());

        lv.getAdapter().getView(1, null, lv).performClick();
        StaffLogin.idle();
        assertTrue(field.isEnabled());
        field.setText("SN217");
        act.findViewById(R.id.btn_choose_serial_goods_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals("SN217", shadowOf(act).getResultIntent().getStringExtra("serial"));
    }
}
