package com.jalrolix.bss.viettelpos.vtc.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.fragment.addMembersSabay.AddMembersSabayFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.otpSabay.OtpSabayFragment;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Group owners and members, reached from Home -> Mobile -> Group management. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
    private GatewayStandIn gw;

    @Before
    public void up() {
        gw = LauncherFlow.gateway();
        gw.reply("getListOwnerSabay", "<return><errorCode>0</errorCode><listOwner><id>1</id><isdn>85512345678</isdn>"
                + "<numberMember>3</numberMember><insertDate>2026-12-01</insertDate></listOwner></return>");
    }

    @After
    public void down() {
        UserFlow.stop(gw);
    }

    private MainActivity openGroups() {
        MainActivity main = LauncherFlow.start();
        LauncherFlow.click(main, R.id.ll_mobile);
        LauncherFlow.pickMenu(main, R.id.gridView_cus, main.getString(R.string.group_manager));
        LauncherFlow.waitShown(main, "85512345678");
        return main;
    }

    private void waitFor(final MainActivity main, final Class<?> screen) {
        LauncherFlow.waitFor(new LauncherFlow.Check() {
            public boolean done() {
                return screen.isInstance(LauncherFlow.current(main));
            }
        });
    }

    @Test
    public void ownersOfTheLoggedInSellerAreListed() {
        openGroups();
        assertEquals("DEMO", gw.lastRequest("getListOwnerSabay").param("msisdn_n3_p3"));
    }

    @Test
    public void groupIsStartedMembersAddedAndConfirmedByOtp() {
        MainActivity main = openGroups();
        LauncherFlow.click(main, R.id.llPlus);
        ((EditText) main.findViewById(R.id.edNoPhone)).setText("012345678");
        LauncherFlow.click(main, R.id.imgAddNoPhone);
        waitFor(main, AddMembersSabayFragment.class);
        assertEquals("012345678", gw.lastRequest("CheckOwner_Sabay").param("msisdn"));
        LauncherFlow.waitForRequest(gw, "getListMemberOwnerSabay");
        LauncherFlow.settle();
        final EditText member = (EditText) main.findViewById(R.id.edNoPhone);
        member.setText("098765432");
        LauncherFlow.click(main, R.id.llImgAddNoPhone);
        LauncherFlow.waitFor(new LauncherFlow.Check() {
            public boolean done() {
                return member.getText().length() == 0;
            }
        });
        LauncherFlow.waitShown(main, "98765432");
        assertEquals("098765432", gw.lastRequest("Checkmember_Sabay").param("param"));
        LauncherFlow.click(main, R.id.btnOtp);
        waitFor(main, OtpSabayFragment.class);
        ((EditText) main.findViewById(R.id.edNoPhone)).setText("4321");
        gw.reply("sendOTP_Sabay", "<return><errorCode>0</errorCode><errorDecription>98765432_Member is blocked</errorDecription></return>");
        LauncherFlow.click(main, R.id.btnSave);
        LauncherFlow.waitForRequest(gw, "sendOTP_Sabay");
        GatewayStandIn.Request sent = gw.lastRequest("sendOTP_Sabay");
        assertEquals("4321", sent.param("otp"));
        assertEquals("012345678", sent.param("msisdn"));
        assertTrue(sent.param("members"), sent.param("members").contains("98765432"));
        // back on the members screen the member the OTP did not take shows Failed; a tap on it tells why
        LauncherFlow.waitFor(() -> LauncherFlow.shows(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(),
                main.getString(R.string.sucess)));
        LauncherFlow.press(main.getString(R.string.ok));
        // OK goes back; Robolectric's Activity.onBackPressed only finishes, where a device pops the screen
        assertTrue(main.isFinishing());
        Shadows.shadowOf(main).resetIsFinishing();
        main.getFragmentManager().popBackStackImmediate();
        waitFor(main, AddMembersSabayFragment.class);
        LauncherFlow.waitShown(main, main.getString(R.string.no_error));
        ViewGroup list = (ViewGroup) main.findViewById(R.id.recycAddMemberSabay);
        View header = list.getChildAt(0);
        assertEquals("headings side by side", header.findViewById(R.id.tvNoAddGroup).getTop(),
                header.findViewById(R.id.tvStatusAddGroup).getTop());
        assertEquals(main.getString(R.string.row_number), ((TextView) header.findViewById(R.id.tvNoAddGroup)).getText().toString());
        UserFlow.tap(list.getChildAt(1).findViewById(R.id.tvStatusAddGroup));
        AlertDialog why = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(why.isShowing() && LauncherFlow.shows(why.getWindow().getDecorView(), "Member is blocked"));
    }

    @Test
    public void groupWithoutPhoneNumberIsRefused() {
        MainActivity main = openGroups();
        LauncherFlow.click(main, R.id.llPlus);
        LauncherFlow.click(main, R.id.imgAddNoPhone);
        assertEquals(main.getString(R.string.not_null_no_phone), ShadowToast.getTextOfLatestToast());
        assertNull(gw.lastRequest("CheckOwner_Sabay"));
    }

    /** A group whose member list did not load still takes a new member. */
    @Test
    public void memberIsAddedWhenTheListDidNotLoad() {
        gw.reply("getListMemberOwnerSabay", "<return><errorCode>1</errorCode><errorDecription>No members</errorDecription></return>");
        MainActivity main = openGroups();
        LauncherFlow.click(main, R.id.llPlus);
        ((EditText) main.findViewById(R.id.edNoPhone)).setText("012345678");
        LauncherFlow.click(main, R.id.imgAddNoPhone);
        waitFor(main, AddMembersSabayFragment.class);
        LauncherFlow.waitForRequest(gw, "getListMemberOwnerSabay");
        LauncherFlow.settle();
        LauncherFlow.press(main.getString(R.string.ok));
        ((EditText) main.findViewById(R.id.edNoPhone)).setText("098765432");
        LauncherFlow.click(main, R.id.llImgAddNoPhone);
        LauncherFlow.waitShown(main, "98765432");
        assertEquals("098765432", gw.lastRequest("Checkmember_Sabay").param("param"));
    }
}
