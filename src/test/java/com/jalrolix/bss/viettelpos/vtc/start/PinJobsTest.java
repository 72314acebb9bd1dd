package com.jalrolix.bss.viettelpos.vtc.start;

import android.app.Activity;
import android.content.Intent;

import com.jalrolix.bss.pos.utils.Utils;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.LoginActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.login.pin.PinConfirmActivity;
import com.jalrolix.bss.viettelpos.vtc.login.pin.PinLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PIN set-up, PIN login and "use the account instead". */
@RunWith(RobolectricTestRunner.class)
public class PinJobsTest {
    private GatewayStandIn gateway;

    @After
    public void stop() {
        if (gateway != null) {
            UserFlow.stop(gateway);
        }
        System.clearProperty("gateway.users");
    }

    private static void type(Activity a, String pin) {
        for (char c : pin.toCharArray()) {
            a.findViewById(a.getResources().getIdentifier("pin_" + c, "id", a.getPackageName())).performClick();
        }
        UserFlow.idle();
    }

    private PinConfirmActivity pinSetUp() throws Exception {
        gateway = UserFlow.gateway("SP_BRCD.PAYMENT");
        LoginActivity login = UserFlow.loginScreen();
        UserFlow.submit(login, "a1", "demo123").findViewById(R.id.btn_fa_confirm_ok).performClick();
        return UserFlow.next(login, PinConfirmActivity.class);
    }

    @Test
    public void pinEnteredTwiceIsKeptAndOpensMain() throws Exception {
        PinConfirmActivity confirm = pinSetUp();
        type(confirm, "1234");
        type(confirm, "1234");
        assertEquals("1234", Utils.getStringSharedPreferences(confirm, "LOGIN_PIN", ""));
        assertEquals("A1", Utils.getStringSharedPreferences(confirm, "LOGIN_NAME", ""));
        assertEquals("ZGVtbzEyMw==", Utils.getStringSharedPreferences(confirm, "LOGIN_PASS", ""));
        MainActivity main = UserFlow.next(confirm, MainActivity.class);
        assertTrue(MainActivity.lstMenuVSA.contains(">SP_BRCD.PAYMENT<"));
        assertNotNull(main.findViewById(R.id.frame_container));
    }

    @Test
    public void secondPinThatDiffersIsRefused() throws Exception {
        PinConfirmActivity confirm = pinSetUp();
        type(confirm, "1234");
        type(confirm, "4321");
        assertEquals(confirm.getString(R.string.incorrect_pin_code) + " 0", ShadowToast.getTextOfLatestToast());
        assertEquals("", Utils.getStringSharedPreferences(confirm, "LOGIN_PIN", ""));
    }

    private PinLoginActivity pinLogin() throws Exception {
        gateway = UserFlow.gateway("SP_BRCD.PAYMENT");
        android.content.Context app = RuntimeEnvironment.getApplication();
        Utils.setStringSharedPreferences(app, "LOGIN_NAME", "A1");
        Utils.setStringSharedPreferences(app, "LOGIN_PASS", "ZGVtbzEyMw==");
        Utils.setStringSharedPreferences(app, "LOGIN_PIN", "2468");
        return UserFlow.next(UserFlow.loginScreen(), PinLoginActivity.class);
    }

    @Test
    public void rightPinLogsInWithTheKeptAccount() throws Exception {
        final PinLoginActivity pin = pinLogin();
        assertTrue(UserFlow.shows(pin.findViewById(R.id.textView_title), pin.getString(R.string.enter_pin_code)));
        type(pin, "2468");
        UserFlow.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(pin).peekNextStartedActivity() != null;
            }
        });
        GatewayStandIn.Request sent = gateway.lastRequest("doLoginEncryptRSA");
        assertEquals("A1", sent.param("userName"));
        assertEquals("ZGVtbzEyMw==", sent.param("password"));
        UserFlow.next(pin, MainActivity.class);
        assertEquals("1001", MainActivity.staffId);
    }

    @Test
    public void sixWrongPinsForgetTheAccount() throws Exception {
        PinLoginActivity pin = pinLogin();
        for (int i = 0; i < 6; i++) {
            type(pin, "1111");
        }
        assertEquals("", Utils.getStringSharedPreferences(pin, "LOGIN_PASS", ""));
        Intent next = shadowOf(pin).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(gateway.requests().isEmpty());
    }

    @Test
    public void useTheAccountForgetsThePinAndOpensLogin() throws Exception {
        PinLoginActivity pin = pinLogin();
        pin.findViewById(R.id.btn_forgotten_password).performClick();
        assertEquals("", Utils.getStringSharedPreferences(pin, "LOGIN_PIN", ""));
        UserFlow.next(pin, LoginActivity.class);
    }
}
