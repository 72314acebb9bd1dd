package com.jalrolix.bss.viettelpos.vtc.salecontract;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalrolix.bss.viettelpos.vtc.start.CameraApp;
import com.jalrolix.bss.pos.sale.action.main.ConnectSubInputIdActivity;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gateway.standin.GatewayStandIn;

import static com.jalrolix.bss.viettelpos.vtc.salecontract.SaleContractLogin.idle;
import static com.jalrolix.bss.viettelpos.vtc.salecontract.SaleContractLogin.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The prepaid screens of the customer-management menu (Mobile grid, CUSTOMER_MANAGER). */
@RunWith(RobolectricTestRunner.class)
public class PrepaidTest {
    private GatewayStandIn gw;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        gw = SaleContractLogin.gateway("SP_BRCD.SALE_MANAGER", "SP_BRCD.CUSTOMER_MANAGER");
        gw.reply("getListProductPre", ok("<product><productId>1</productId><productCode>P1</productCode><productName>Basic</productName></product>"));
        gw.reply("getListProvince", ok("<province><provinceCode>PP</provinceCode><provinceName>Phnom Penh</provinceName></province>"));
        gw.reply("getListConnectReasonPre", ok("<reasonConnect><code>R1</code><name>New line</name></reasonConnect>"));
        CameraApp.install();
        main = SaleContractLogin.login();
        SaleContractLogin.click(main, R.id.ll_mobile);
        tile("CUSTOMER_MANAGER");
    }

    @After
    public void tearDown() {
        UserFlow.stop(gw);
    }

    private Fragment screen() {
        return main.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    private View view(int id) {
        return screen().getView().findViewById(id);
    }

    private void tile(String key) {
        UserFlow.tile(screen(), key);
    }

    private static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    private static void answerCamera(Activity a, int trigger) {
        a.findViewById(trigger).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)));
    }

    private void select(int spinner, int position) {
        ((Spinner) view(spinner)).setSelection(position);
        idle();
    }

    @Test
    public void connectsANewPrepaidSubscriber() throws Exception {
        tile("CONNECT_ISDN");
        SaleContractLogin.waitFor(gw, "getListProvince", 1);
        select(R.id.connect_choose_spin_product, 1);
        SaleContractLogin.waitFor(gw, "getListConnectReasonPre", 1);
        assertEquals("P1", gw.lastRequest("getListConnectReasonPre").param("productCode"));
        select(R.id.connect_choose_spin_reason, 1);
        ((EditText) view(R.id.connect_edt_isdnorAccount)).setText("977000111");
        ((EditText) view(R.id.connect_edt_serial)).setText("8985500001");

        touch(view(R.id.connect_edt_id_number));
        Intent askId = shadowOf(main).getNextStartedActivity();
        assertEquals(ConnectSubInputIdActivity.class.getName(), askId.getComponent().getClassName());
        ConnectSubInputIdActivity input = Robolectric.buildActivity(ConnectSubInputIdActivity.class, askId).setup().get();
        ((EditText) input.findViewById(R.id.edt_full_name)).setText("Sok Dara");
        ((EditText) input.findViewById(R.id.edt_id_number)).setText("010203040");
        ((EditText) input.findViewById(R.id.edt_dob)).setText("01/02/1990");
        answerCamera(input, R.id.img_front);
        answerCamera(input, R.id.img_back);
        input.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        shadowOf(main).receiveResult(askId, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        idle();
        assertEquals("Sok Dara", SaleContractLogin.text(screen().getView(), R.id.connect_edt_name));

        UserFlow.tap(view(R.id.bt_connect_isdn_pre));
        idle();
        assertNull("sent without a form photo", gw.lastRequest("activeNewSubscriberPre"));

        RecyclerView forms = (RecyclerView) view(R.id.list_img_form);
        Photos.take(main, screen(), row(forms, 0).findViewById(R.id.item_view_form));
        UserFlow.tap(view(R.id.bt_connect_isdn_pre));
        SaleContractLogin.waitFor(gw, "activeNewSubscriberPre", 1);
        String sent = gw.lastRequest("activeNewSubscriberPre").rawData;
        assertTrue(sent, sent.contains("<isdn>977000111</isdn>") && sent.contains("<productCode>P1</productCode>")
                && sent.contains("<reasonCode>R1</reasonCode>") && sent.contains("<idNumber>010203040</idNumber>")
                && sent.contains("<province>PP</province>"));
        assertTrue(sent.contains("<name>BACK_SIDE</name>") && sent.contains("<imageName>FORM</imageName>"));
        assertTrue(sent.indexOf("<lstImageForm>") < sent.indexOf("</activeSubscriberPreIn>"));
    }
    private void loseFocus(int id) {
        View v = view(id);
        v.getOnFocusChangeListener().onFocusChange(v, false);
        idle();
    }

    @Test
    public void changesAPrepaidSim() throws Exception {
        gw.reply("getReasonChangeSim", ok("<listReasonChangeSim><reasonId>7</reasonId><code>LOST</code><name>Lost</name></listReasonChangeSim>"));
        tile("CHANGE_SIM");
        ((EditText) view(R.id.change_sim_ed_isdn)).setText("977000222");
        ((EditText) view(R.id.change_sim_ed_id_no)).setText("A<1>");
        loseFocus(R.id.change_sim_ed_isdn);
        SaleContractLogin.waitFor(gw, "getReasonChangeSim", 1);
        assertEquals("A&lt;1&gt;", gw.lastRequest("checkInforBeforeChangeSim").param("idNo").replace("&amp;", "&"));
        select(R.id.change_sim_choose_spin_reason, 1);
        ((EditText) view(R.id.change_sim_ed_serial)).setText("8985500002");
        Photos.take(main, screen(), view(R.id.view_id_card));
        Photos.take(main, screen(), view(R.id.view_sale_form));
        UserFlow.tap(view(R.id.bt_change_isdn_pre));
        idle();
        assertNull("sent without the individual form", gw.lastRequest("changeSimPre"));
        Photos.take(main, screen(), view(R.id.view_individual_form));
        UserFlow.tap(view(R.id.bt_change_isdn_pre));
        SaleContractLogin.waitFor(gw, "changeSimPre", 1);
        String sent = gw.lastRequest("changeSimPre").rawData;
        assertTrue(sent, sent.contains("<isdn>977000222</isdn>") && sent.contains("<reasonId>7</reasonId>")
                && sent.contains("<serial>8985500002</serial>") && sent.contains("<individualForm>"));
    }

    @Test
    public void changesSubscriberInformationWithOtp() throws Exception {
        gw.reply("findSubInfoByISDNPre", ok("<subMb><subId>55</subId><idNo>111222</idNo><actStatus>00</actStatus><custId>9</custId>"
                + "<offerName>Basic</offerName><customerName>Old Name</customerName><birthDate>01/01/1980</birthDate></subMb>"));
        gw.reply("getListReasonByCodePre", ok("<reason><reasonId>31</reasonId><code>CTM</code><name>Correct data</name></reason>"));
        gw.reply("getListProvincePre", ok("<province><provinceCode>KD</provinceCode><provinceName>Kandal</provinceName></province>"));
        tile("CHANGE_INFO");
        ((EditText) view(R.id.connect_edt_isdnorAccount)).setText("977000333");
        loseFocus(R.id.connect_edt_isdnorAccount);
        SaleContractLogin.waitFor(gw, "getListReasonByCodePre", 1);
        assertEquals("Basic", SaleContractLogin.text(screen().getView(), R.id.edt_product));
        select(R.id.connect_choose_spin_reason, 1);

        touch(view(R.id.connect_edt_id_number));
        Intent askId = shadowOf(main).getNextStartedActivity();
        assertEquals(1, askId.getIntExtra("select_type", -1));
        ConnectSubInputIdActivity input = Robolectric.buildActivity(
                com.jalrolix.bss.pos.sale.action.main.ChangeInfoInputIdActivity.class, askId).setup().get();
        ((EditText) input.findViewById(R.id.edt_full_name)).setText("New Name");
        ((EditText) input.findViewById(R.id.edt_id_number)).setText("333444");
        ((EditText) input.findViewById(R.id.edt_dob)).setText("02/03/1985");
        ((EditText) input.findViewById(R.id.edt_address)).setText("Street 1");
        answerCamera(input, R.id.img_front);
        answerCamera(input, R.id.img_back);
        input.findViewById(R.id.btn_ok).performClick();
        assertEquals(2, shadowOf(input).getResultIntent().getIntExtra("old_new_document", 0));
        shadowOf(main).receiveResult(askId, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        idle();
        Photos.take(main, screen(), view(R.id.item_view_form));
        Photos.take(main, screen(), view(R.id.item_view_form_2));

        UserFlow.tap(view(R.id.bt_connect_isdn_pre));
        SaleContractLogin.waitFor(gw, "getOTPChangeInformationPre", 1);
        Activity verify = SaleContractLogin.open(main, com.jalrolix.bss.pos.sale.action.main.ChangeInfoVerificationActivity.class);
        assertEquals("977000333", SaleContractLogin.text(verify.getWindow().getDecorView(), R.id.tv_isdn));
        ((EditText) verify.findViewById(R.id.edt_otp)).setText("123456");
        verify.findViewById(R.id.btn_confirm).performClick();
        SaleContractLogin.waitFor(gw, "changeInformationPre", 1);
        idle(() -> SaleContractLogin.alert() != null);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        String sent = gw.lastRequest("changeInformationPre").rawData;
        assertTrue(sent, sent.contains("<subId>55</subId>") && sent.contains("<reasonCode>CTM</reasonCode>")
                && sent.contains("<name>New Name</name>") && sent.contains("<otp>123456</otp>")
                && sent.contains("<lstImageIDCard><element>") && sent.contains("<form><element>"));
    }
    @Test
    public void restoresARecoveredNumberWithANewSim() throws Exception {
        gw.reply("searchRestoreIsdn", ok("<subscriberRestoreInfo><priceIsdn>5</priceIsdn>"
                + "<customer><name>Lim Sok</name><idNo>777888</idNo><birthDate>1990-02-03T00:00:00</birthDate></customer>"
                + "<subscriber><isdn>977000444</isdn><productCode>OLD1</productCode><serial>8900000</serial></subscriber></subscriberRestoreInfo>"));
        gw.reply("getReasonRestoreIsdn", ok("<reasons><reasonId>9</reasonId><code>RS</code><name>Restore</name></reasons>"));
        tile("RESTORE_NUMBER_NEW");
        ((EditText) view(R.id.edt_search_isdn)).setText("977000444");
        UserFlow.tap(view(R.id.btn_search));
        SaleContractLogin.waitFor(gw, "getReasonRestoreIsdn", 1);
        assertEquals("Lim Sok", SaleContractLogin.text(screen().getView(), R.id.edt_cust_name));
        assertEquals("03/02/1990", SaleContractLogin.text(screen().getView(), R.id.edt_bod));
        select(R.id.spn_reason, 1);
        ((android.widget.CheckBox) view(R.id.cb_new_serial)).setChecked(true);
        ((EditText) view(R.id.edt_serial)).setText("8985500009");
        Photos.take(main, screen(), view(R.id.view_id_card));
        Photos.take(main, screen(), view(R.id.view_sale_form));
        Photos.take(main, screen(), view(R.id.view_portrait_pic));
        UserFlow.tap(view(R.id.btn_restore));
        SaleContractLogin.waitFor(gw, "sendRequestRestoreIsdnToCC", 1);
        String sent = gw.lastRequest("sendRequestRestoreIsdnToCC").rawData;
        assertTrue(sent, sent.contains("<isdn>977000444</isdn>") && sent.contains("<serial>8985500009</serial>")
                && sent.contains("<reasonId>9</reasonId>") && sent.contains("<isNewRestore>1</isNewRestore>")
                && sent.contains("<orgProductCode>OLD1</orgProductCode>"));
    }

    @Test
    public void restoreRefusesANumberChangedAfterTheSearch() throws Exception {
        gw.reply("searchRestoreIsdn", ok("<subscriberRestoreInfo><customer><name>Lim</name><birthDate>1990-02-03T00:00:00</birthDate></customer>"
                + "<subscriber><isdn>977000444</isdn></subscriber></subscriberRestoreInfo>"));
        tile("RESTORE_NUMBER_NEW");
        ((EditText) view(R.id.edt_search_isdn)).setText("977000444");
        UserFlow.tap(view(R.id.btn_search));
        SaleContractLogin.waitFor(gw, "getReasonRestoreIsdn", 1);
        ((EditText) view(R.id.edt_search_isdn)).setText("977000555");
        UserFlow.tap(view(R.id.btn_restore));
        idle();
        assertEquals("Isdn number does not match", SaleContractLogin.alert());
        assertEquals(View.GONE, view(R.id.layout_main).getVisibility());
    }

    /** A form photo taken from the large form view, not a list slot, is kept and sent. */
    @Test
    public void connectSendsAFormPhotoTakenFromTheLargeFormView() throws Exception {
        tile("CONNECT_ISDN");
        SaleContractLogin.waitFor(gw, "getListProvince", 1);
        select(R.id.connect_choose_spin_product, 1);
        SaleContractLogin.waitFor(gw, "getListConnectReasonPre", 1);
        select(R.id.connect_choose_spin_reason, 1);
        ((EditText) view(R.id.connect_edt_isdnorAccount)).setText("977000111");
        ((EditText) view(R.id.connect_edt_serial)).setText("8985500001");
        touch(view(R.id.connect_edt_id_number));
        Intent askId = shadowOf(main).getNextStartedActivity();
        ConnectSubInputIdActivity input = Robolectric.buildActivity(ConnectSubInputIdActivity.class, askId).setup().get();
        ((EditText) input.findViewById(R.id.edt_full_name)).setText("Sok Dara");
        ((EditText) input.findViewById(R.id.edt_id_number)).setText("010203040");
        ((EditText) input.findViewById(R.id.edt_dob)).setText("01/02/1990");
        answerCamera(input, R.id.img_front);
        answerCamera(input, R.id.img_back);
        input.findViewById(R.id.btn_ok).performClick();
        shadowOf(main).receiveResult(askId, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        idle();

        Photos.take(main, screen(), view(R.id.view_form));
        UserFlow.tap(view(R.id.bt_connect_isdn_pre));
        SaleContractLogin.waitFor(gw, "activeNewSubscriberPre", 1);
        assertTrue(gw.lastRequest("activeNewSubscriberPre").rawData.contains("<imageName>FORM</imageName>"));
    }

    /** A subscriber whose customer has no birth date on record is shown, with the date left empty. */
    @Test
    public void restoreShowsACustomerWithoutABirthDate() throws Exception {
        gw.reply("searchRestoreIsdn", ok("<subscriberRestoreInfo><customer><name>Lim Sok</name><idNo>777888</idNo></customer>"
                + "<subscriber><isdn>977000444</isdn></subscriber></subscriberRestoreInfo>"));
        gw.reply("getReasonRestoreIsdn", ok("<reasons><reasonId>9</reasonId><code>RS</code><name>Restore</name></reasons>"));
        tile("RESTORE_NUMBER_NEW");
        ((EditText) view(R.id.edt_search_isdn)).setText("977000444");
        UserFlow.tap(view(R.id.btn_search));
        SaleContractLogin.waitFor(gw, "getReasonRestoreIsdn", 1);
        assertEquals("Lim Sok", SaleContractLogin.text(screen().getView(), R.id.edt_cust_name));
        assertEquals("", SaleContractLogin.text(screen().getView(), R.id.edt_bod));
    }

    /** A name corrected on screen after the document scan is the name sent. */
    @Test
    public void changeInformationSendsTheNameEditedAfterTheScan() throws Exception {
        gw.reply("findSubInfoByISDNPre", ok("<subMb><subId>55</subId><idNo>111222</idNo><actStatus>00</actStatus><custId>9</custId>"
                + "<offerName>Basic</offerName><customerName>Old Name</customerName><birthDate>01/01/1980</birthDate></subMb>"));
        gw.reply("getListReasonByCodePre", ok("<reason><reasonId>31</reasonId><code>CTM</code><name>Correct data</name></reason>"));
        gw.reply("getListProvincePre", ok("<province><provinceCode>KD</provinceCode><provinceName>Kandal</provinceName></province>"));
        tile("CHANGE_INFO");
        ((EditText) view(R.id.connect_edt_isdnorAccount)).setText("977000333");
        loseFocus(R.id.connect_edt_isdnorAccount);
        SaleContractLogin.waitFor(gw, "getListReasonByCodePre", 1);
        select(R.id.connect_choose_spin_reason, 1);
        touch(view(R.id.connect_edt_id_number));
        Intent askId = shadowOf(main).getNextStartedActivity();
        ConnectSubInputIdActivity input = Robolectric.buildActivity(
                com.jalrolix.bss.pos.sale.action.main.ChangeInfoInputIdActivity.class, askId).setup().get();
        ((EditText) input.findViewById(R.id.edt_full_name)).setText("New Nme");
        ((EditText) input.findViewById(R.id.edt_id_number)).setText("333444");
        ((EditText) input.findViewById(R.id.edt_dob)).setText("02/03/1985");
        ((EditText) input.findViewById(R.id.edt_address)).setText("Street 1");
        answerCamera(input, R.id.img_front);
        answerCamera(input, R.id.img_back);
        input.findViewById(R.id.btn_ok).performClick();
        shadowOf(main).receiveResult(askId, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        idle();
        ((EditText) view(R.id.connect_edt_name)).setText("New Name");
        Photos.take(main, screen(), view(R.id.item_view_form));
        Photos.take(main, screen(), view(R.id.item_view_form_2));

        UserFlow.tap(view(R.id.bt_connect_isdn_pre));
        SaleContractLogin.waitFor(gw, "getOTPChangeInformationPre", 1);
        Activity verify = SaleContractLogin.open(main, com.jalrolix.bss.pos.sale.action.main.ChangeInfoVerificationActivity.class);
        ((EditText) verify.findViewById(R.id.edt_otp)).setText("123456");
        verify.findViewById(R.id.btn_confirm).performClick();
        SaleContractLogin.waitFor(gw, "changeInformationPre", 1);
        String sent = gw.lastRequest("changeInformationPre").rawData;
        assertTrue(sent, sent.contains("<name>New Name</name>"));
    }

    /** After a check that refuses a mistyped ID number, checking the corrected one loads the reasons. */
    @Test
    public void changeSimLoadsTheReasonsOnceTheIdNumberIsCorrected() throws Exception {
        gw.reply("checkInforBeforeChangeSim", "<return><errorCode>1</errorCode>"
                + "<errorDecription>The ID number does not match</errorDecription></return>");
        gw.reply("getReasonChangeSim", ok("<listReasonChangeSim><reasonId>7</reasonId><code>LOST</code><name>Lost</name></listReasonChangeSim>"));
        tile("CHANGE_SIM");
        ((EditText) view(R.id.change_sim_ed_isdn)).setText("977000222");
        ((EditText) view(R.id.change_sim_ed_id_no)).setText("0102030");
        loseFocus(R.id.change_sim_ed_isdn);
        SaleContractLogin.waitFor(gw, "checkInforBeforeChangeSim", 1);
        assertEquals("[0] The ID number does not match", SaleContractLogin.alert());
        gw.reply("checkInforBeforeChangeSim", ok(""));
        ((EditText) view(R.id.change_sim_ed_id_no)).setText("01020304");
        loseFocus(R.id.change_sim_ed_id_no);
        SaleContractLogin.waitFor(gw, "checkInforBeforeChangeSim", 2);
        SaleContractLogin.waitFor(gw, "getReasonChangeSim", 1);
        assertEquals(2, ((Spinner) view(R.id.change_sim_choose_spin_reason)).getAdapter().getCount());
    }
}
