package com.jalrolix.bss.viettelpos.vtc.start;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.jalrolix.bss.pos.SQLite.database.ConfigTableDataSource;
import com.jalrolix.bss.pos.utils.SharePreferenceUtils;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.LoginActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.splashscreen.SplashScreen;
import com.jalrolix.bss.viettelpos.vtc.commons.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, login, forced update and language (login, Home, drawer and an inner screen), as the user meets them. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private GatewayStandIn gateway;

    @After
    public void stop() {
        if (gateway != null) {
            UserFlow.stop(gateway);
        }
        System.clearProperty("gateway.users");
    }

    @Test
    public void splashOpensLoginWhenItsAnimationEnds() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginSendsTheUserAndOpensMainWithTheSession() throws Exception {
        gateway = UserFlow.gateway("SP_BRCD.PAYMENT");
        LoginActivity login = UserFlow.loginScreen();
        Dialog pin = UserFlow.submit(login, " a1 ", "demo123");
        GatewayStandIn.Request sent = gateway.lastRequest("doLoginEncryptRSA");
        assertEquals("A1", sent.param("userName"));
        assertEquals("ZGVtbzEyMw==", sent.param("password"));

        pin.findViewById(R.id.btn_fa_call_close).performClick();
        MainActivity main = UserFlow.next(login, MainActivity.class);
        assertEquals("1001", MainActivity.staffId);
        assertEquals("2001", MainActivity.shopId);
        assertTrue(MainActivity.lstMenuVSA.contains(">SP_BRCD.PAYMENT<"));
        ConfigTableDataSource config = new ConfigTableDataSource(main);
        config.open();
        assertEquals("SHOP01", config.getValueByKeyFromConfigTable(Constant.CONFIG_TABLE_USER_KEY));
        config.close();
    }

    @Test
    public void wrongPasswordShowsTheGatewayAnswerAndStays() throws Exception {
        gateway = UserFlow.gateway();
        LoginActivity login = UserFlow.loginScreen();
        Dialog answer = UserFlow.submit(login, "a1", "wrong");
        assertTrue(UserFlow.texts(answer).contains("[0] Wrong user name or password"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreAskedForBeforeAnyCall() throws Exception {
        gateway = UserFlow.gateway();
        LoginActivity login = UserFlow.loginScreen();
        Dialog d = UserFlow.submit(login, "  ", "demo123");
        assertTrue(UserFlow.texts(d).contains(login.getString(R.string.userNameRequired)));
        d.dismiss();
        d = UserFlow.submit(login, "a1", "");
        assertTrue(UserFlow.texts(d).contains(login.getString(R.string.passwordRequired)));
        assertTrue(gateway.requests().isEmpty());
    }

    @Test
    public void showPasswordShowsItAndUncheckingHidesItAgain() throws Exception {
        gateway = UserFlow.gateway();
        LoginActivity login = UserFlow.loginScreen();
        android.widget.EditText password = (android.widget.EditText) login.findViewById(R.id.edtPassword);
        android.widget.CheckBox show = (android.widget.CheckBox) login.findViewById(R.id.checkBox_show_password);
        show.performClick();
        assertFalse(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        assertEquals(login.getString(R.string.hide_password), show.getText().toString());
        show.performClick();
        assertTrue(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        assertEquals(login.getString(R.string.show_password), show.getText().toString());
    }

    @Test
    public void unreachableGatewayIsReportedInTheUsersWords() throws Exception {
        gateway = UserFlow.gateway();
        LoginActivity login = UserFlow.loginScreen();
        String url = gateway.url();
        UserFlow.stop(gateway);
        gateway = null;
        System.setProperty("gateway.url", url);
        Dialog answer = UserFlow.submit(login, "a1", "demo123");
        System.clearProperty("gateway.url");
        assertTrue(UserFlow.texts(answer), UserFlow.texts(answer).contains(login.getString(R.string.error_unable_to_connect)));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void newerAppVersionStopsLoginAtTheStore() throws Exception {
        gateway = UserFlow.gatewayWith("1.1", "<messageAndroidEn>New look</messageAndroidEn><messageAndroidKh>KH</messageAndroidKh>");
        LoginActivity login = UserFlow.loginScreen();
        new SharePreferenceUtils(login).putLanguage("en");
        Dialog update = UserFlow.submit(login, "a1", "demo123");
        assertTrue(UserFlow.texts(update).contains("New look"));
        assertFalse(shadowOf(update).isCancelable());
        ((android.app.AlertDialog) update).getButton(android.app.AlertDialog.BUTTON_NEUTRAL).performClick();
        UserFlow.idle();
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.jalrolix.bss.viettelpos.vtc",
                store.getDataString());
        assertTrue(login.isFinishing());
    }

    @Test
    public void khmerShowsLoginHomeAndDrawerInKhmerAndEnglishBringsEnglishBack() throws Exception {
        gateway = UserFlow.gateway("SP_BRCD.PAYMENT");
        LoginActivity login = UserFlow.loginScreen();
        assertTrue(((RadioButton) login.findViewById(R.id.radio_kh)).isChecked());
        assertEquals("ចូល", ((Button) login.findViewById(R.id.btnLogin)).getText().toString());
        UserFlow.tap(login.findViewById(R.id.radio_en));
        LoginActivity english = UserFlow.next(login, LoginActivity.class);
        assertEquals("en", new SharePreferenceUtils(english).getLanguage());
        assertEquals("en", english.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Login", ((Button) english.findViewById(R.id.btnLogin)).getText().toString());
        assertEquals("User name", ((EditText) english.findViewById(R.id.edtUserName)).getHint().toString());

        UserFlow.tap(english.findViewById(R.id.radio_kh));
        LoginActivity khmer = UserFlow.next(english, LoginActivity.class);
        assertEquals("kh", new SharePreferenceUtils(khmer).getLanguage());
        assertEquals("ចូល", ((Button) khmer.findViewById(R.id.btnLogin)).getText().toString());
        assertEquals("ឈ្មោះអ្នកប្រើ", ((EditText) khmer.findViewById(R.id.edtUserName)).getHint().toString());
        assertEquals("បង្ហាញពាក្យសម្ងាត់", ((CheckBox) khmer.findViewById(R.id.checkBox_show_password)).getText().toString());

        MainActivity main = UserFlow.login(khmer, "a1", 100);
        assertTrue(UserFlow.shows(main.findViewById(R.id.ll_payment), "ការបង់ប្រាក់"));
        assertTrue(UserFlow.shows(main.findViewById(R.id.ll_mobile), "ចល័ត"));
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        UserFlow.idle();
        String items = UserFlow.texts(main.findViewById(R.id.list_slidermenu));
        assertTrue(items, items.contains("ការកំណត់") && items.contains("ចាកចេញ"));

        // An inner screen's layout words follow too, and Settings' language choice turns them English.
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START, false);
        UserFlow.idle();
        UserFlow.tap(main.findViewById(R.id.ll_favorite));
        assertEquals("គ្រប់គ្រងការលក់", ((Button) main.findViewById(R.id.bt_favorite_sale_mag)).getText().toString());
        SettingJobsTest.settingsRow(main, 2);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        MainActivity mainEn = UserFlow.login(UserFlow.next(main, LoginActivity.class), "a1", 100);
        UserFlow.tap(mainEn.findViewById(R.id.ll_favorite));
        assertEquals("Sale management", ((Button) mainEn.findViewById(R.id.bt_favorite_sale_mag)).getText().toString());
    }
}
