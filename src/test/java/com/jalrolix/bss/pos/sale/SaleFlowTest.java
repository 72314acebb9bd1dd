package com.jalrolix.bss.pos.sale;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.jalrolix.bss.pos.sale.action.main.NewSaleSalingActivity;
import com.jalrolix.bss.pos.sale.action.main.NewSaleSalingAddItemActivity;
import com.jalrolix.bss.pos.sale.action.main.NewSaleSalingChooseSerial;
import com.jalrolix.bss.pos.sale.action.main.SaleExportAddItemActivity;
import com.jalrolix.bss.pos.sale.action.main.SaleOriginalSerialListActivity;
import com.jalrolix.bss.pos.sale.action.main.SaleSalingActivity;
import com.jalrolix.bss.pos.sale.action.main.SaleSearchChannelActivity;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Selling stock to a sales channel (with the channel search) and to a walk-in customer;
 * consigning stock to a channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogActivity.class)
public class SaleFlowTest {
    private static final String STORE = SaleJobsTest.OK + "<result><stockModelId>10</stockModelId>"
            + "<stockModelCode>SIM4G</stockModelCode><stockModelName>Sim 4G</stockModelName>"
            + "<telecomServiceId>1</telecomServiceId><stateId>1</stateId><quantity>100</quantity>"
            + "<price>5000</price><lstSerial><fromSerial>100</fromSerial><toSerial>199</toSerial></lstSerial>"
            + "</result></return>";
    private GatewayStandIn gw;
    private MainActivity main;

    @Before
    public void setUp() {
        gw = SaleMenuFlow.gateway();
        main = SaleMenuFlow.start();
        SaleMenuFlow.saleMenu(main);
        gw.reply("pos_saleViewStore", STORE);
        gw.reply("pos_saleCounting_new", SaleJobsTest.OK + "<amountTax>50000</amountTax><amountNoTax>45000</amountNoTax>"
                + "<tax>5000</tax><discountAmount>0</discountAmount></return>");
        gw.reply("checkLockTransaction", "<return><errorCode>0</errorCode><isLock>false</isLock></return>");
    }

    @After
    public void tearDown() {
        UserFlow.stop(gw);
    }

    static void select(Spinner s, int position) {
        s.setSelection(position);
        s.getOnItemSelectedListener().onItemSelected(s, null, position, position);
        SaleMenuFlow.idle();
    }

    /** Picks serials 100-109 of the Mobile item, counts the price and passes the lock check. */
    private void pickAndCount(NewSaleSalingAddItemActivity sale) {
        SaleMenuFlow.served(gw, "pos_saleViewStore");
        select((Spinner) sale.findViewById(R.id.spi_sale_saling_item_service), 1);
        ListView items = (ListView) sale.findViewById(R.id.lv_sale_saling_item);
        assertTrue(SaleMenuFlow.shows(items.getAdapter().getView(0, null, items), "Sim 4G"));
        SaleMenuFlow.tapRow(items, 0, 0);
        Intent toSerial = shadowOf(sale).peekNextStartedActivity();
        NewSaleSalingChooseSerial serial = SaleMenuFlow.open(sale, NewSaleSalingChooseSerial.class);
        ListView ranges = (ListView) serial.findViewById(R.id.lv_sale_saling_choose_serial);
        SaleMenuFlow.tapRow(ranges, 0, R.id.btn_sale_saling_choose_serial);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_sale_saling_serial_end_value)).setText("109");
        SaleMenuFlow.tap(d, R.id.btn_sale_saling_choose_serial_from_parent);
        assertEquals("10.0", ((EditText) serial.findViewById(R.id.edt_sale_saling_serial_amount)).getText().toString());
        SaleMenuFlow.tap(serial, R.id.btn_sale_saling_choose_serial_ok);
        shadowOf(sale).receiveResult(toSerial, Activity.RESULT_OK, shadowOf(serial).getResultIntent());
        SaleMenuFlow.idle();

        SaleMenuFlow.tap(sale, R.id.btn_sale_saling_do_sale_new);
        assertNull(gw.lastRequest("pos_saleSaling_new"));
        SaleMenuFlow.tap(sale, R.id.btn_sale_saling_compute_new);
        SaleMenuFlow.served(gw, "pos_saleCounting_new");
        Dialog counting = ShadowDialog.getLatestDialog();
        assertTrue(SaleMenuFlow.shows(counting.findViewById(R.id.tv_sale_saling_amount_value), "50000"));
        SaleMenuFlow.tap(counting, R.id.btn_sale_counting_ok);
        SaleMenuFlow.served(gw, "checkLockTransaction");
    }

    @Test
    public void sellToChannelFoundBySearch() {
        SaleMenuFlow.seedChannels(main);
        SaleMenuFlow.tile(main, "SALE_CHANNEL");
        NewSaleSalingActivity pick = SaleMenuFlow.open(main, NewSaleSalingActivity.class);
        select((Spinner) pick.findViewById(R.id.spi_channel_group), 0);
        select((Spinner) pick.findViewById(R.id.spi_channel_type), 0);
        SaleMenuFlow.tap(pick, R.id.btn_sale_channel_searching);
        Intent toSearch = shadowOf(pick).peekNextStartedActivity();
        SaleSearchChannelActivity search = SaleMenuFlow.open(pick, SaleSearchChannelActivity.class);
        ((EditText) search.findViewById(R.id.edt_search)).setText("market");
        SaleMenuFlow.tap(search, R.id.btn_search);
        assertEquals(1, search.getListView().getAdapter().getCount());
        SaleMenuFlow.tapRow(search.getListView(), 0, 0);
        shadowOf(pick).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        SaleMenuFlow.tap(pick, R.id.btn_sale_saling_ok);

        NewSaleSalingAddItemActivity sale = SaleMenuFlow.open(pick, NewSaleSalingAddItemActivity.class);
        pickAndCount(sale);
        assertEquals("AG502", gw.lastRequest("pos_saleViewStore").param("collCode"));
        SaleMenuFlow.tap(sale, R.id.btn_sale_saling_do_sale_new);
        SaleMenuFlow.ok();
        SaleMenuFlow.served(gw, "pos_saleSaling_new");
        String raw = gw.lastRequest("pos_saleSaling_new").rawData;
        assertTrue(raw, raw.contains("<fromSerial>100</fromSerial>") && raw.contains("<toSerial>109</toSerial>")
                && raw.contains("AG502"));
    }

    @Test
    public void sellAgainToTheChannelFoundBySearch() {
        SaleMenuFlow.seedChannels(main);
        SaleMenuFlow.tile(main, "SALE_CHANNEL");
        ActivityController<NewSaleSalingActivity> c = Robolectric.buildActivity(
                NewSaleSalingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        NewSaleSalingActivity pick = c.get();
        select((Spinner) pick.findViewById(R.id.spi_channel_group), 0);
        select((Spinner) pick.findViewById(R.id.spi_channel_type), 0);
        SaleMenuFlow.tap(pick, R.id.btn_sale_channel_searching);
        Intent toSearch = shadowOf(pick).peekNextStartedActivity();
        SaleSearchChannelActivity search = SaleMenuFlow.open(pick, SaleSearchChannelActivity.class);
        ((EditText) search.findViewById(R.id.edt_search)).setText("market");
        SaleMenuFlow.tap(search, R.id.btn_search);
        SaleMenuFlow.tapRow(search.getListView(), 0, 0);
        shadowOf(pick).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        SaleMenuFlow.tap(pick, R.id.btn_sale_saling_ok);
        assertEquals("AG502", shadowOf(pick).getNextStartedActivity().getStringExtra("channel_id"));
        // back from the sale screen: the channel still shows, and OK sells to it again
        c.pause().stop().restart().start().resume();
        SaleMenuFlow.idle();
        SaleMenuFlow.tap(pick, R.id.btn_sale_saling_ok);
        Intent again = shadowOf(pick).getNextStartedActivity();
        assertTrue(SaleMenuFlow.alert(), again != null && "AG502".equals(again.getStringExtra("channel_id")));
    }

    @Test
    public void sellToWalkInCustomer() {
        SaleMenuFlow.tile(main, "SALE_RETAIL");
        NewSaleSalingAddItemActivity sale = SaleMenuFlow.open(main, NewSaleSalingAddItemActivity.class);
        pickAndCount(sale);
        assertNull(gw.lastRequest("pos_saleViewStore").param("collCode"));
        SaleMenuFlow.tap(sale, R.id.btn_sale_saling_do_sale_new);
        Dialog info = ShadowDialog.getLatestDialog();
        SaleMenuFlow.tap(info, R.id.sale_do_sale);
        assertEquals(sale.getString(R.string.alert_input_cus_name), SaleMenuFlow.alert());
        SaleMenuFlow.ok();
        ((EditText) info.findViewById(R.id.edt_cus_name)).setText("Ann Lee");
        SaleMenuFlow.tap(info, R.id.sale_do_sale);
        SaleMenuFlow.ok();
        SaleMenuFlow.served(gw, "pos_saleSaling_new");
        String raw = gw.lastRequest("pos_saleSaling_new").rawData;
        assertTrue(raw, raw.contains("Ann Lee") && raw.contains("<fromSerial>100</fromSerial>"));
    }

    @Test
    public void anypayAmountAboveStockIsRefused() {
        gw.reply("pos_saleViewStore", SaleJobsTest.OK + "<result><stockModelId>11</stockModelId>"
                + "<stockModelCode>ANYPAY</stockModelCode><stockModelName>Anypay</stockModelName>"
                + "<telecomServiceId>1</telecomServiceId><stateId>1</stateId><quantity>500000</quantity>"
                + "<price>1</price></result></return>");
        SaleMenuFlow.tile(main, "SALE_RETAIL");
        NewSaleSalingAddItemActivity sale = SaleMenuFlow.open(main, NewSaleSalingAddItemActivity.class);
        SaleMenuFlow.served(gw, "pos_saleViewStore");
        select((Spinner) sale.findViewById(R.id.spi_sale_saling_item_service), 1);
        SaleMenuFlow.tapRow((ListView) sale.findViewById(R.id.lv_sale_saling_item), 0, 0);
        NewSaleSalingChooseSerial amount = SaleMenuFlow.open(sale, NewSaleSalingChooseSerial.class);
        ((EditText) amount.findViewById(R.id.edt_sale_saling_serial_amount)).setText("1,000,000");
        SaleMenuFlow.tap(amount, R.id.btn_sale_saling_choose_serial_ok);
        assertEquals(amount.getString(R.string.sale_saling_alert_saling_quantity_great_than_stock_quantity),
                SaleMenuFlow.alert());
        assertFalse(amount.isFinishing());
    }

    @Test
    public void consignToChannel() {
        SaleMenuFlow.seedChannels(main);
        gw.reply("pos_saleViewStoreExport", STORE);
        gw.reply("pos_saleViewAccount", SaleJobsTest.OK + "<result>250000</result></return>");
        SaleMenuFlow.tile(main, "SALE_CONSIGN");
        SaleSalingActivity pick = SaleMenuFlow.open(main, SaleSalingActivity.class);
        select((Spinner) pick.findViewById(R.id.spi_channel_group), 0);
        select((Spinner) pick.findViewById(R.id.spi_channel_type), 0);
        select((Spinner) pick.findViewById(R.id.spi_sale_saling_channel), 0);
        SaleMenuFlow.tap(pick, R.id.btn_sale_saling_ok);
        // the service spinner's first selection comes with the first layout, before the store
        // reply on a device
        ActivityController<SaleExportAddItemActivity> c = Robolectric.buildActivity(
                SaleExportAddItemActivity.class, shadowOf(pick).getNextStartedActivity()).create();
        SaleExportAddItemActivity export = c.get();
        select((Spinner) export.findViewById(R.id.spi_sale_export_item_service), 0);
        c.start().resume().visible();
        SaleMenuFlow.served(gw, "pos_saleViewStoreExport");
        assertEquals("AG501", gw.lastRequest("pos_saleViewStoreExport").param("collCode"));
        select((Spinner) export.findViewById(R.id.spi_sale_export_item_value), 0);
        SaleMenuFlow.tap(export, R.id.btn_sale_export_add_item);
        Intent toSerial = shadowOf(export).peekNextStartedActivity();
        SaleOriginalSerialListActivity serial = SaleMenuFlow.open(export, SaleOriginalSerialListActivity.class);
        ListView ranges = (ListView) serial.findViewById(R.id.lv_sale_saling_original_serial);
        SaleMenuFlow.tapRow(ranges, 0, R.id.btn_sale_saling_choose_serial);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_sale_saling_serial_begin_value)).setText("150");
        ((EditText) d.findViewById(R.id.et_sale_saling_serial_end_value)).setText("154");
        SaleMenuFlow.tap(d, R.id.btn_sale_saling_choose_serial_from_parent);
        shadowOf(export).receiveResult(toSerial, Activity.RESULT_OK, shadowOf(serial).getResultIntent());
        SaleMenuFlow.idle();
        assertEquals("5", ((android.widget.TextView) export.findViewById(R.id.et_sale_export_item_amount_value))
                .getText().toString().replace(".0", ""));
        SaleMenuFlow.tap(export, R.id.btn_sale_export_view_money);
        SaleMenuFlow.served(gw, "pos_saleViewAccount");
        assertTrue(SaleMenuFlow.alert(), SaleMenuFlow.alert().contains("250"));
        SaleMenuFlow.ok();
        SaleMenuFlow.tap(export, R.id.btn_sale_export_confirm);
        SaleMenuFlow.ok();
        SaleMenuFlow.served(gw, "pos_saleExporting");
        String raw = gw.lastRequest("pos_saleExporting").rawData;
        assertTrue(raw, raw.contains("<fromSerial>150</fromSerial><toSerial>154</toSerial>") && raw.contains("AG501"));
    }
}
