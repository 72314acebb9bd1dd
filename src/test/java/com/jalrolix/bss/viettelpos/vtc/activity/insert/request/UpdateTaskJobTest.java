package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.widget.EditText;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.start.StaffLogin;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My tasks to update, updating one, and its times. */
public class UpdateTaskJobTest extends TaskScreensTest {

    @Test
    public void updatesTheNoteOfMyTask() throws Exception {
        UpdateTaskActivity update = openUpdate("2", "2", "");
        EditText note = (EditText) update.findViewById(R.id.updateInfoTask_edt_note);
        note.setText("cable <cut>");
        UserFlow.tap(update.findViewById(R.id.updateInfoTask_btt_update));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(update.getString(R.string.errorSpecilCharacter)));
        assertNull(gw.lastRequest("updateNoteTask"));
        note.setText("cable fixed");
        gw.reply("updateNoteTask", "<return><errorCode>0</errorCode><errorDecription>SUCCESS</errorDecription></return>");
        UserFlow.tap(update.findViewById(R.id.updateInfoTask_btt_update));
        served("updateNoteTask");
        assertTrue(gw.lastRequest("updateNoteTask").body.contains("cable fixed"));
        assertTrue(lastAlert().contains("SUCCESS"));
    }

    @Test
    public void refusesToFinishATaskThatWasNeverStarted() throws Exception {
        UpdateTaskActivity update = openUpdate("2", "0", "");
        android.widget.Spinner progress = (android.widget.Spinner) update.findViewById(R.id.updateInfoTask_spin_progress);
        assertEquals(2, progress.getAdapter().getCount());
        progress.setSelection(1);
        StaffLogin.idle();
        ((EditText) update.findViewById(R.id.updateInfoTask_edt_note)).setText("done");
        UserFlow.tap(update.findViewById(R.id.updateInfoTask_btt_update));
        assertEquals(update.getString(R.string.notificationCanNotFinish), ShadowToast.getTextOfLatestToast());
        assertNull(gw.lastRequest("updateProgress"));
        assertNull(gw.lastRequest("updateNoteTask"));
    }

    @Test
    public void showsTheBundledTvAccount() throws Exception {
        UpdateTaskActivity update = openUpdate("2", "2", "<accBundleTv>tv81</accBundleTv>");
        gw.reply("getAccBundleTvInfo", "<return><errorCode>0</errorCode><account>tv81</account>"
                + "<createDate>05/01/2020 09:30:00</createDate><createUser>G1</createUser></return>");
        update.findViewById(R.id.edAccBundleTv).performClick();
        served("getAccBundleTvInfo");
        android.app.Dialog info = UserFlow.dialogWith(R.id.tv_bundle_info_account);
        assertEquals("tv81", ((TextView) info.findViewById(R.id.tv_bundle_info_account)).getText().toString());
        assertEquals("05/01/2020", ((TextView) info.findViewById(R.id.tv_bundle_info_create_date)).getText().toString());
    }

    @Test
    public void showsTheTaskTimes() throws Exception {
        UpdateTaskActivity update = openUpdate("2", "2", "");
        TimeFragment time = null;
        for (android.support.v4.app.Fragment f : update.getSupportFragmentManager().getFragments()) {
            if (f instanceof TimeFragment) {
                time = (TimeFragment) f;
            }
        }
        assertTrue(time != null);
        String shown = lastText(time.getView());
        assertTrue(shown, shown.contains("01/01/2020 08:00:00"));
    }

    private static String lastText(android.view.View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                sb.append(lastText(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void makesANumberThatStartsTheTaskNameTappable() throws Exception {
        TextView task = (TextView) listedTask("<taskName>012345678 asks for a visit</taskName>").findViewById(R.id.tvTask);
        assertEquals("012345678 asks for a visit", task.getText().toString());
        android.text.Spanned shown = (android.text.Spanned) task.getText();
        android.text.style.ClickableSpan[] links = shown.getSpans(0, shown.length(), android.text.style.ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("012345678", shown.subSequence(shown.getSpanStart(links[0]), shown.getSpanEnd(links[0])).toString());
    }

    @Test
    public void theNextBonusStepOfATaskShowsTheHoursAtWhichItApplies() throws Exception {
        TextView next = (TextView) listedTask("<taskName>Install</taskName><bonusSalary><totalTime>3.5</totalTime>"
                + "<currentDeadline>4.0</currentDeadline><currentBonus>2.0</currentBonus><nextDeadline>8.0</nextDeadline>"
                + "<nextBonus>-1.0</nextBonus></bonusSalary>").findViewById(R.id.tv_content_next_step);
        assertEquals(">= 8.0 (h) - " + main.getString(R.string.contentMinus) + ": 1.0$", next.getText().toString());
    }
}
