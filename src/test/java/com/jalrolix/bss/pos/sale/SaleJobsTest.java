package com.jalrolix.bss.pos.sale;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrolix.bss.pos.sale.action.main.SaleAnypayForRetailActivity;
import com.jalrolix.bss.pos.sale.action.main.SaleConfirmBillActivity;
import com.jalrolix.bss.pos.sale.action.main.SaleExportTicketCreateActivity;
import com.jalrolix.bss.pos.sale.action.main.SaleExportTicketSearchActivity;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs of the sale-management menu: Home -> Mobile -> sale management -> tile. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogActivity.class)
public class SaleJobsTest {
    static final String OK = "<return><errorCode>0</errorCode><description>ok</description>";
    private GatewayStandIn gw;
    private MainActivity main;

    @Before
    public void setUp() {
        gw = SaleMenuFlow.gateway();
        main = SaleMenuFlow.start();
        SaleMenuFlow.saleMenu(main);
    }

    @After
    public void tearDown() {
        UserFlow.stop(gw);
    }

    @Test
    public void topUpSubscriber() {
        gw.reply("checkLockTransaction", "<return><errorCode>0</errorCode><isLock>false</isLock></return>");
        SaleMenuFlow.tile(main, "SALE_ANYPAY");
        SaleAnypayForRetailActivity a = SaleMenuFlow.open(main, SaleAnypayForRetailActivity.class);
        ((EditText) a.findViewById(R.id.edtTargetISDN)).setText("0123456789");
        ((EditText) a.findViewById(R.id.edtAmount)).setText("5000");
        SaleMenuFlow.tap(a, R.id.btn_charge);
        SaleMenuFlow.served(gw, "checkLockTransaction");
        SaleMenuFlow.ok();
        SaleMenuFlow.served(gw, "pos_reloadFromManager");
        String raw = gw.lastRequest("pos_reloadFromManager").rawData;
        assertTrue(raw, raw.contains("<amount>5000</amount>") && raw.contains("123456789"));
        assertEquals(a.getString(R.string.payment_charge_success), SaleMenuFlow.alert());
        assertEquals("", ((EditText) a.findViewById(R.id.edtAmount)).getText().toString());
    }

    @Test
    public void topUpRejectsBadNumber() {
        SaleMenuFlow.tile(main, "SALE_ANYPAY");
        SaleAnypayForRetailActivity a = SaleMenuFlow.open(main, SaleAnypayForRetailActivity.class);
        ((EditText) a.findViewById(R.id.edtTargetISDN)).setText("12ab");
        ((EditText) a.findViewById(R.id.edtAmount)).setText("5000");
        SaleMenuFlow.tap(a, R.id.btn_charge);
        SaleMenuFlow.idle();
        assertEquals(null, gw.lastRequest("checkLockTransaction"));
        assertTrue(SaleMenuFlow.alert().length() > 0);
    }

    @Test
    public void confirmInvoiceBlocks() {
        gw.reply("pos_searchInvoiceListForConfirm", OK + "<result><invoiceListId>901</invoiceListId>"
                + "<serialNo>AA</serialNo><blockNo>12</blockNo><fromToInvoice>1-50</fromToInvoice></result></return>");
        SaleMenuFlow.tile(main, "IMPORT_INVOICE");
        SaleConfirmBillActivity a = SaleMenuFlow.open(main, SaleConfirmBillActivity.class);
        SaleMenuFlow.tap(a, R.id.btn_search);
        SaleMenuFlow.served(gw, "pos_searchInvoiceListForConfirm");
        ListView list = (ListView) a.findViewById(R.id.sale_listView);
        assertTrue(SaleMenuFlow.shows(list, "1-50"));
        SaleMenuFlow.tap(a, R.id.btn_confirm);
        SaleMenuFlow.idle();
        assertEquals(a.getString(R.string.error_sale_no_invoice_choose), SaleMenuFlow.alert());
        SaleMenuFlow.ok();
        SaleMenuFlow.tap(a, R.id.sale_checkbox);
        SaleMenuFlow.tap(a, R.id.btn_confirm);
        SaleMenuFlow.ok();
        SaleMenuFlow.served(gw, "pos_confirmReceived");
        assertTrue(gw.lastRequest("pos_confirmReceived").rawData.contains("901"));
    }

    @Test
    public void searchExportTicketsAndOpenOne() {
        gw.reply("pos_saleSearchExportTicket", OK + "<result><code>PX01</code><stockTransId>55</stockTransId>"
                + "<createDate>2026-12-01</createDate><stockLst><name>Sim 4G</name><quantity>10</quantity>"
                + "<unit>pc</unit></stockLst></result></return>");
        SaleMenuFlow.tile(main, "IMPORT_GOODS");
        SaleExportTicketSearchActivity a = SaleMenuFlow.open(main, SaleExportTicketSearchActivity.class);
        ((EditText) a.findViewById(R.id.edtSaleExportTicketSearchId)).setText(" PX01 ");
        SaleMenuFlow.tap(a, R.id.btnSaleExportTicketSearch);
        SaleMenuFlow.served(gw, "pos_saleSearchExportTicket");
        assertTrue(gw.lastRequest("pos_saleSearchExportTicket").rawData.contains("<ticketCode>PX01</ticketCode>"));
        ListView list = (ListView) a.findViewById(R.id.lvSaleExportTicketSearchList);
        assertTrue(SaleMenuFlow.shows(list, "PX01"));
        SaleMenuFlow.tapRow(list, 0, 0);
        SaleExportTicketCreateActivity t = SaleMenuFlow.open(a, SaleExportTicketCreateActivity.class);
        assertTrue(SaleMenuFlow.shows(t.findViewById(R.id.lvSaleExportTicketItemList), "Sim 4G"));
    }
}
