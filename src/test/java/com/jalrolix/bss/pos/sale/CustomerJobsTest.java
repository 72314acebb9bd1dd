package com.jalrolix.bss.pos.sale;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.jalrolix.bss.pos.cm.activity.CMCompleteInfoActivity;
import com.jalrolix.bss.pos.cm.activity.CMCompleteInfoSearchActivity;
import com.jalrolix.bss.pos.cm.activity.CMFindCustomerByIdNo;
import com.jalrolix.bss.pos.cm.activity.CMFunctionActivity;
import com.jalrolix.bss.pos.sale.action.main.SaleCheckIDNoActivity;
import com.jalrolix.bss.pos.sale.action.main.SaleInfoIDListActivity;
import com.jalrolix.bss.pos.sale.action.main.SaleRegisterInfoActivity;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;

import gateway.standin.GatewayStandIn;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering a subscriber's owner by ID (Home -> Mobile -> customer management -> register) and
 * completing a subscriber's customer data (the customer-management menu screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogActivity.class)
public class CustomerJobsTest {
    private GatewayStandIn gw;
    private MainActivity main;

    @Before
    public void setUp() {
        gw = SaleMenuFlow.gateway();
        main = SaleMenuFlow.start();
        SaleMenuFlow.tap(main, R.id.ll_mobile);
        SaleMenuFlow.idle();
        SaleMenuFlow.tile(main, "CUSTOMER_MANAGER");
    }

    @After
    public void tearDown() {
        UserFlow.stop(gw);
    }

    @Test
    public void registerOwnerOfExistingCustomer() {
        gw.reply("pos_getCustomer", SaleJobsTest.OK + "<result><custId>7001</custId><name>Sok Dara</name>"
                + "<birthDate>1990-02-01</birthDate><sex>M</sex><idType>1</idType><idNo>010203040</idNo>"
                + "<idIssueDate>2010-03-05</idIssueDate><idIssuePlace>PP</idIssuePlace><address>St 2</address>"
                + "<province>PP</province><district>D1</district><precinct>V1</precinct></result>"
                // a customer whose commune V9 the sync did not bring
                + "<result><custId>7004</custId><name>Lim Vanna</name><birthDate>1991-06-07</birthDate><sex>M</sex>"
                + "<idType>1</idType><idNo>010203040</idNo><idIssueDate>2011-03-05</idIssueDate><idIssuePlace>PP</idIssuePlace>"
                + "<address>St 3</address><province>PP</province><district>D1</district><precinct>V9</precinct></result></return>");
        seedAreas(main);
        SaleMenuFlow.tile(main, "REGISTER_CUS");
        SaleCheckIDNoActivity check = SaleMenuFlow.open(main, SaleCheckIDNoActivity.class);
        SaleMenuFlow.tap(check, R.id.btn_sale_check_id_no);
        assertEquals(check.getString(R.string.sale_info_alert_id_null), SaleMenuFlow.alert());
        SaleMenuFlow.ok();
        ((EditText) check.findViewById(R.id.et_sale_id_no_value)).setText("12345");
        SaleMenuFlow.tap(check, R.id.btn_sale_check_id_no);
        assertEquals(check.getString(R.string.idNo_invalid), SaleMenuFlow.alert());
        assertNull(gw.lastRequest("pos_getCustomer"));
        SaleMenuFlow.ok();
        ((EditText) check.findViewById(R.id.et_sale_id_no_value)).setText("010203040");
        SaleMenuFlow.tap(check, R.id.btn_sale_check_id_no);

        SaleInfoIDListActivity found = SaleMenuFlow.open(check, SaleInfoIDListActivity.class);
        SaleMenuFlow.served(gw, "pos_getCustomer");
        assertEquals("010203040", gw.lastRequest("pos_getCustomer").param("IdNo"));
        ListView list = (ListView) found.findViewById(R.id.sale_info_id_list);
        assertTrue(SaleMenuFlow.shows(list, "Sok Dara"));
        SaleMenuFlow.tapRow(list, 1, R.id.btn_sale_info_list_select);
        SaleRegisterInfoActivity notInArea = SaleMenuFlow.open(found, SaleRegisterInfoActivity.class);
        assertEquals(found.getString(R.string.customer_not_area), SaleMenuFlow.alert());
        SaleMenuFlow.ok();
        assertTrue(notInArea.isFinishing());
        SaleMenuFlow.tapRow(list, 0, R.id.btn_sale_info_list_select);

        SaleRegisterInfoActivity reg = SaleMenuFlow.open(found, SaleRegisterInfoActivity.class);
        assertTrue(SaleMenuFlow.shows(reg.findViewById(R.id.et_sale_info_name_value), "Sok Dara"));
        assertTrue(SaleMenuFlow.shows(reg.findViewById(R.id.et_sale_info_district_value), "Bati")
                && SaleMenuFlow.shows(reg.findViewById(R.id.et_sale_info_village_value), "Kong Noy"));
        ((EditText) reg.findViewById(R.id.et_sale_info_isdn_value)).setText("0123456789");
        // confirming without the serial keeps the form as entered, to add it
        SaleMenuFlow.tap(reg, R.id.btn_sale_register_info_confirm);
        SaleMenuFlow.ok();
        String noSerial = reg.getString(R.string.sale_info_alert_serial_null);
        SaleMenuFlow.waitFor(() -> noSerial.equals(SaleMenuFlow.alert()));
        SaleMenuFlow.ok();
        assertTrue(!reg.isFinishing() && SaleMenuFlow.shows(reg.findViewById(R.id.et_sale_info_isdn_value), "0123456789"));
        ((EditText) reg.findViewById(R.id.et_sale_info_serial_value)).setText("8985501");
        SaleMenuFlow.tap(reg, R.id.btn_sale_register_info_confirm);
        SaleMenuFlow.ok();
        SaleMenuFlow.served(gw, "pos_registerInfo");
        String sent = gw.lastRequest("pos_registerInfo").body;
        assertTrue(sent.contains("7001") && sent.contains("0123456789") && sent.contains("8985501"));
    }

    @Test
    public void completeSubscriberInfoWithAnExistingCustomer() {
        seedAreas(main);
        gw.reply("pos_getListSubscribers", SaleJobsTest.OK + "<result><custId>7002</custId><name>Chan Sophea</name>"
                + "<isdn>0987654321</isdn><serviceType>M</serviceType></result></return>");
        // the customer-management menu entry starts this menu screen
        SaleMenuFlow.tile(main, "CM_FUNCTION");
        CMFunctionActivity menu = SaleMenuFlow.open(main, CMFunctionActivity.class);
        menu.findViewById(R.id.btn_complete_info).performClick();
        CMCompleteInfoSearchActivity search = SaleMenuFlow.open(menu, CMCompleteInfoSearchActivity.class);
        search.findViewById(R.id.btn_ok).performClick();
        assertEquals(search.getString(R.string.isdn_not_null), SaleMenuFlow.alert());
        SaleMenuFlow.ok();
        SaleFlowTest.select((Spinner) search.findViewById(R.id.spi_cus_type), 1);
        ((EditText) search.findViewById(R.id.tv_isdn)).setText("0987654321");
        search.findViewById(R.id.btn_ok).performClick();
        SaleMenuFlow.served(gw, "pos_getListSubscribers");
        assertEquals("0987654321", gw.lastRequest("pos_getListSubscribers").param("isdn"));
        CMCompleteInfoActivity form = SaleMenuFlow.open(search, CMCompleteInfoActivity.class);
        assertTrue(SaleMenuFlow.shows(form.findViewById(R.id.tv_isdn), "0987654321"));

        // pick the owner among the customers with this ID, then update the subscriber
        gw.reply("pos_findCustomerPreByIdNo", SaleJobsTest.OK + "<result><custId>7003</custId><name>Keo Nary</name>"
                + "<birthDate>1985-04-12</birthDate><sex>F</sex><idType>1</idType><idNo>020304050</idNo>"
                + "<idIssueDate>2010-03-05</idIssueDate><idIssuePlace>PP</idIssuePlace><province>PP</province>"
                + "<district>D1</district><precinct>V1</precinct><address>St 1</address><nationality>KH</nationality>"
                + "</result></return>");
        gw.reply("pos_updateCustomerInfoIncompleted", "<return><errorCode>1</errorCode><description>Try again later</description></return>");
        form.findViewById(R.id.tv_choose_cus).performClick();
        android.content.Intent chooseIntent = shadowOf(form).peekNextStartedActivity();
        CMFindCustomerByIdNo find = SaleMenuFlow.open(form, CMFindCustomerByIdNo.class);
        ((EditText) find.findViewById(R.id.edt_id_no)).setText("020304050");
        find.findViewById(R.id.btn_search).performClick();
        SaleMenuFlow.served(gw, "pos_findCustomerPreByIdNo");
        assertEquals("020304050", gw.lastRequest("pos_findCustomerPreByIdNo").param("idNo"));
        ListView found = (ListView) find.findViewById(R.id.lv_customer);
        assertTrue(SaleMenuFlow.shows(found, "Keo Nary"));
        found.getAdapter().getView(0, null, found).findViewById(R.id.btn_sale_info_list_select).performClick();
        assertTrue(find.isFinishing());
        shadowOf(form).receiveResult(chooseIntent, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
        SaleMenuFlow.idle();
        assertTrue(SaleMenuFlow.shows(form.findViewById(R.id.edt_cus_name), "Keo Nary"));
        // an update the gateway refuses leaves the form as filled, to be sent again
        form.findViewById(R.id.btn_update).performClick();
        SaleMenuFlow.ok();
        SaleMenuFlow.served(gw, "pos_updateCustomerInfoIncompleted");
        assertEquals("Try again later", SaleMenuFlow.alert());
        SaleMenuFlow.ok();
        assertTrue(!form.isFinishing() && SaleMenuFlow.shows(form.findViewById(R.id.edt_cus_name), "Keo Nary"));
        gw.reply("pos_updateCustomerInfoIncompleted", SaleJobsTest.OK + "</return>");
        form.findViewById(R.id.btn_update).performClick();
        SaleMenuFlow.ok();
        SaleMenuFlow.served(gw, "pos_updateCustomerInfoIncompleted");
        String sent = gw.lastRequest("pos_updateCustomerInfoIncompleted").body;
        assertTrue(sent, sent.contains("<type>2</type>") && sent.contains("<custId>7003</custId>")
                && sent.contains("<idNo>020304050</idNo>") && sent.contains("<idIssueDate>2010-03-05</idIssueDate>")
                && sent.contains("<isdn>0987654321</isdn>") && sent.contains("<custProvince>PP</custProvince>")
                && sent.contains("<sex>F</sex>")
                && sent.contains("<custAddress>Kong Noy - Bati - Phnom Penh</custAddress>"));
        assertTrue(SaleMenuFlow.shows(form.findViewById(R.id.edt_birth_day), "12/04/1985") && sent.contains("<birthDate>1985-04-12</birthDate>"));
        assertEquals(form.getString(R.string.update_sub_info_success), SaleMenuFlow.alert());
    }

    @Test
    public void choosingASecondCustomerWithAPassportShowsAndSendsTheirOwnArea() {
        seedAreas(main);
        android.database.sqlite.SQLiteDatabase db = main.openOrCreateDatabase("POS_ANDROID_OA", 0, null);
        db.execSQL("insert into village values ('V0', 'Kampong Kraeng', 'D0', 'KP')");
        db.close();
        CMCompleteInfoActivity form = openForm();
        gw.reply("pos_findCustomerPreByIdNo", SaleJobsTest.OK + "<result><custId>7003</custId><name>Keo Nary</name>"
                + "<birthDate>1985-04-12</birthDate><sex>F</sex><idType>1</idType><idNo>020304050</idNo>"
                + "<idIssueDate>2010-03-05</idIssueDate><idIssuePlace>PP</idIssuePlace><province>PP</province>"
                + "<district>D1</district><precinct>V1</precinct><address>St 1</address><nationality>KH</nationality></result>"
                + "<result><custId>7005</custId><name>Sam Rith</name><birthDate>1988-09-01</birthDate><sex>M</sex>"
                + "<idType>3</idType><idNo>N0203040</idNo><idIssueDate>2015-01-20</idIssueDate><idIssuePlace>KP</idIssuePlace>"
                + "<province>KP</province><district>D0</district><precinct>V0</precinct><address>St 5</address><nationality>KH</nationality>"
                + "</result></return>");
        // the user takes the first customer, then changes their mind for the one with a passport
        chooseCustomer(form, 0);
        chooseCustomer(form, 1);
        assertEquals(form.getString(R.string.sale_info_passport),
                ((Spinner) form.findViewById(R.id.spi_id_type)).getSelectedItem());
        form.findViewById(R.id.btn_update).performClick();
        SaleMenuFlow.ok();
        SaleMenuFlow.served(gw, "pos_updateCustomerInfoIncompleted");
        String sent = gw.lastRequest("pos_updateCustomerInfoIncompleted").body;
        assertTrue(sent, sent.contains("<custId>7005</custId>") && sent.contains("<idType>3</idType>")
                && sent.contains("<custAddress>Kampong Kraeng - Kampong Bay - Kampot</custAddress>"));
    }

    @Test
    public void streetBlocksThatArriveAfterTheVillageChangedStayWithTheirOwnVillage() throws Exception {
        seedAreas(main);
        gw.reply("pos_getListStreetBlock", SaleJobsTest.OK + "<result><code>SB1</code><name>Block 1</name></result></return>");
        CMCompleteInfoActivity form = openForm();
        UserFlow.pick((Spinner) form.findViewById(R.id.spi_city), 1);
        SaleMenuFlow.idle();
        Spinner village = (Spinner) form.findViewById(R.id.spi_village);
        Spinner street = (Spinner) form.findViewById(R.id.spi_street);
        // the street blocks of Kong Noy come slowly, and meanwhile the user goes back to "choose village"
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        CountDownLatch never = new CountDownLatch(1);
        HttpServer slow = SaleMenuFlow.slowGateway(gw, asked, answer);
        HttpServer stalled = null;
        try {
            UserFlow.pick(village, 1);
            assertTrue(asked.await(20, TimeUnit.SECONDS));
            UserFlow.pick(village, 0);
            answer.countDown();
            SaleMenuFlow.waitFor(() -> form.findViewById(R.id.prb_street).getVisibility() == android.view.View.GONE);
            assertEquals(0, street.getCount());
            // with the network stalled, Kong Noy again shows at once the blocks kept from that reply
            stalled = SaleMenuFlow.slowGateway(gw, new CountDownLatch(1), never);
            UserFlow.pick(village, 1);
            assertEquals(2, street.getCount());
        } finally {
            answer.countDown();
            never.countDown();
            slow.stop(1);
            if (stalled != null) {
                stalled.stop(1);
            }
            System.setProperty("gateway.url", gw.url());
        }
    }

    /** Home's customer-management tile, then completing the info of subscriber 0987654321: its form. */
    private CMCompleteInfoActivity openForm() {
        gw.reply("pos_getListSubscribers", SaleJobsTest.OK + "<result><custId>7002</custId><name>Chan Sophea</name>"
                + "<isdn>0987654321</isdn><serviceType>M</serviceType></result></return>");
        SaleMenuFlow.tile(main, "CM_FUNCTION");
        CMFunctionActivity menu = SaleMenuFlow.open(main, CMFunctionActivity.class);
        menu.findViewById(R.id.btn_complete_info).performClick();
        CMCompleteInfoSearchActivity search = SaleMenuFlow.open(menu, CMCompleteInfoSearchActivity.class);
        SaleFlowTest.select((Spinner) search.findViewById(R.id.spi_cus_type), 1);
        ((EditText) search.findViewById(R.id.tv_isdn)).setText("0987654321");
        search.findViewById(R.id.btn_ok).performClick();
        SaleMenuFlow.served(gw, "pos_getListSubscribers");
        return SaleMenuFlow.open(search, CMCompleteInfoActivity.class);
    }

    /** Opens the customer chooser from the form, searches and takes the customer of row i. */
    private void chooseCustomer(CMCompleteInfoActivity form, int i) {
        form.findViewById(R.id.tv_choose_cus).performClick();
        android.content.Intent chooseIntent = shadowOf(form).peekNextStartedActivity();
        CMFindCustomerByIdNo find = SaleMenuFlow.open(form, CMFindCustomerByIdNo.class);
        ((EditText) find.findViewById(R.id.edt_id_no)).setText("020304050");
        find.findViewById(R.id.btn_search).performClick();
        SaleMenuFlow.served(gw, "pos_findCustomerPreByIdNo");
        ListView found = (ListView) find.findViewById(R.id.lv_customer);
        found.getAdapter().getView(i, null, found).findViewById(R.id.btn_sale_info_list_select).performClick();
        shadowOf(form).receiveResult(chooseIntent, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
        SaleMenuFlow.idle();
    }

    @Test
    public void updatingWithoutTheCustomerNameKeepsTheFormToCorrect() {
        seedAreas(main);
        CMCompleteInfoActivity form = openForm();
        ((EditText) form.findViewById(R.id.edt_id_no)).setText("020304050");
        SaleMenuFlow.tap(form, R.id.btn_update);
        assertEquals(form.getString(R.string.alert_input_cus_name), SaleMenuFlow.alert());
        SaleMenuFlow.ok();
        assertTrue(!form.isFinishing() && SaleMenuFlow.shows(form.findViewById(R.id.edt_id_no), "020304050"));
    }

    @Test
    public void searchingTheSameBankAgainAsksForTheNextPage() {
        seedAreas(main);
        gw.reply("pos_getListSubscribers", SaleJobsTest.OK + "<result><custId>7002</custId><name>Chan Sophea</name>"
                + "<isdn>0987654321</isdn><serviceType>M</serviceType></result></return>");
        gw.reply("pos_getListCatalog", SaleJobsTest.OK + "<result><code>ABA</code><name>ABA Bank</name></result>"
                + "<result><code>ACL</code><name>ACLEDA Bank</name></result></return>");
        SaleMenuFlow.tile(main, "CM_FUNCTION");
        CMFunctionActivity menu = SaleMenuFlow.open(main, CMFunctionActivity.class);
        menu.findViewById(R.id.btn_complete_info).performClick();
        CMCompleteInfoSearchActivity search = SaleMenuFlow.open(menu, CMCompleteInfoSearchActivity.class);
        ((EditText) search.findViewById(R.id.tv_isdn)).setText("0987654321");
        search.findViewById(R.id.btn_ok).performClick();
        SaleMenuFlow.served(gw, "pos_getListSubscribers");
        CMCompleteInfoActivity form = SaleMenuFlow.open(search, CMCompleteInfoActivity.class);
        form.findViewById(R.id.tv_bank_code).performClick();
        CMFindCustomerByIdNo banks = SaleMenuFlow.open(form, CMFindCustomerByIdNo.class);
        ((EditText) banks.findViewById(R.id.edt_name)).setText("Bank");
        banks.findViewById(R.id.btn_search).performClick();
        SaleMenuFlow.served(gw, "pos_getListCatalog");
        assertEquals("0", gw.lastRequest("pos_getListCatalog").param("start"));
        assertTrue(SaleMenuFlow.shows(banks.findViewById(R.id.lv_customer), "ACLEDA Bank"));
        // the same search again asks for the banks after the two shown
        banks.findViewById(R.id.btn_search).performClick();
        SaleMenuFlow.served(gw, "pos_getListCatalog");
        assertEquals("2", gw.lastRequest("pos_getListCatalog").param("start"));
    }

    /**
     * The areas that the sync puts into the local sale database: Phnom Penh, its district Bati and
     * commune Kong Noy, and before them Kampot with its district Kampong Bay.
     */
    private static void seedAreas(MainActivity main) {
        android.database.sqlite.SQLiteDatabase db = main.openOrCreateDatabase("POS_ANDROID_OA", 0, null);
        db.execSQL("create table city (code text, name text)");
        db.execSQL("create table district (code text, city_code text, name text)");
        db.execSQL("create table village (code text, name text, district_code text, city_code text)");
        db.execSQL("insert into city values ('KP', 'Kampot'), ('PP', 'Phnom Penh')");
        db.execSQL("insert into district values ('D0', 'KP', 'Kampong Bay'), ('D1', 'PP', 'Bati')");
        db.execSQL("insert into village values ('V1', 'Kong Noy', 'D1', 'PP')");
        db.close();
    }
}
