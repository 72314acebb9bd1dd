package com.jalrolix.bss.pos.sale;

import android.app.Dialog;
import android.app.Fragment;
import android.widget.ListView;

import com.jalrolix.bss.pos.boc.activity.BocTasksPercentActivity;
import com.jalrolix.bss.pos.sale.action.main.ViewBTSActivity;
import com.jalrolix.bss.pos.sale.action.main.ViewInvoiceActitivy;
import com.jalrolix.bss.pos.sale.action.main.ViewSaleTransActivity;
import com.jalrolix.bss.pos.sale.action.main.ViewStockInforActivity;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.CountDownLatch;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs of the view-information menu: Home -> Mobile -> sale management -> view information. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogActivity.class)
public class ViewInfoJobsTest {
    private static final String OK = "<return><errorCode>0</errorCode><description>ok</description>";
    private GatewayStandIn gw;
    private MainActivity main;

    @Before
    public void setUp() {
        gw = SaleMenuFlow.gateway();
        main = SaleMenuFlow.start();
        SaleMenuFlow.saleMenu(main);
        SaleMenuFlow.tile(main, "VIEW_INFO");
    }

    @After
    public void tearDown() {
        UserFlow.stop(gw);
    }

    private static ListView list(android.app.Activity a) {
        return (ListView) a.findViewById(R.id.listView);
    }

    @Test
    public void viewStock() {
        gw.reply("pos_viewStockByStaffCode", OK + "<result><stockModelCode>SIM4G</stockModelCode>"
                + "<stockModelName>Sim 4G</stockModelName><stockTypeName>Sim</stockTypeName>"
                + "<quantity>12</quantity><quantityIssue>3</quantityIssue></result></return>");
        SaleMenuFlow.tile(main, "VIEW_STOCK");
        ViewStockInforActivity stock = SaleMenuFlow.open(main, ViewStockInforActivity.class);
        SaleMenuFlow.served(gw, "pos_viewStockByStaffCode");
        assertEquals(1, list(stock).getAdapter().getCount());
        assertTrue(SaleMenuFlow.shows(list(stock), "Sim 4G"));
        assertTrue(gw.lastRequest("pos_viewStockByStaffCode").rawData.contains("DEMO"));
    }

    @Test
    public void viewInvoiceBlocks() {
        gw.reply("pos_viewInvoiceListByStaffCode", OK + "<result><serialNo>AA</serialNo><blockNo>0012</blockNo>"
                + "<fromInvoice>1</fromInvoice><toInvoice>50</toInvoice><currInvoiceNo>7</currInvoiceNo>"
                + "<invoiceType>1</invoiceType></result></return>");
        SaleMenuFlow.tile(main, "VIEW_INVOICE");
        ViewInvoiceActitivy inv = SaleMenuFlow.open(main, ViewInvoiceActitivy.class);
        SaleMenuFlow.served(gw, "pos_viewInvoiceListByStaffCode");
        assertTrue(SaleMenuFlow.shows(list(inv), "(1/1)AA"));
        assertTrue(SaleMenuFlow.shows(list(inv), ": 0012"));
    }

    @Test
    public void viewSaleTransAndGoods() {
        gw.reply("pos_viewSaleTrans", OK + "<result><saleTransId>77</saleTransId><saleTransCode>ST77</saleTransCode>"
                + "<custName>Ann</custName></result></return>");
        gw.reply("pos_viewSaleTransDetail", OK + "<result><stockModelName>Sim 4G</stockModelName><quantity>2</quantity>"
                + "</result></return>");
        SaleMenuFlow.tile(main, "VIEW_TRANSACTION");
        ViewSaleTransActivity trans = SaleMenuFlow.open(main, ViewSaleTransActivity.class);
        SaleMenuFlow.tap(trans, R.id.btn_search);
        SaleMenuFlow.served(gw, "pos_viewSaleTrans");
        assertTrue(SaleMenuFlow.shows(list(trans), "ST77"));
        SaleMenuFlow.tapRow(list(trans), 0, 0);
        SaleMenuFlow.served(gw, "pos_viewSaleTransDetail");
        assertTrue(gw.lastRequest("pos_viewSaleTransDetail").rawData.contains("77"));
        Dialog goods = ShadowDialog.getLatestDialog();
        assertTrue(SaleMenuFlow.shows(goods.findViewById(R.id.listView), "Sim 4G"));
    }

    @Test
    public void viewBtsAndDetail() {
        gw.reply("pos_getLstBTSByStaffCode", OK + "<result><code>BTS01</code><name>Hill site</name></result></return>");
        gw.reply("pos_getBTSDetail", OK + "<result><reg>5</reg><act>4</act></result></return>");
        SaleMenuFlow.tile(main, "VIEW_BTS");
        ViewBTSActivity bts = SaleMenuFlow.open(main, ViewBTSActivity.class);
        SaleMenuFlow.served(gw, "pos_getLstBTSByStaffCode");
        assertTrue(SaleMenuFlow.shows(list(bts), "Hill site"));
        SaleMenuFlow.tapRow(list(bts), 0, 0);
        SaleMenuFlow.served(gw, "pos_getBTSDetail");
        assertTrue(gw.lastRequest("pos_getBTSDetail").rawData.contains("BTS01"));
        assertTrue(SaleMenuFlow.alert().contains(": 5"));
    }

    @Test
    public void viewTargets() {
        gw.reply("pos_viewTarget", OK + "<result><targetCode>T1</targetCode><targetName>Sim sales</targetName>"
                + "<targetValue>100</targetValue><rateMonth>80</rateMonth></result></return>");
        SaleMenuFlow.tile(main, "VIEW_TARGET");
        SaleMenuFlow.served(gw, "pos_viewTarget");
        Fragment f = main.getFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(SaleMenuFlow.shows(f.getView().findViewById(R.id.listView), "Sim sales"));
    }

    @Test
    public void targetsRefusedAfterThePhoneTurnedShowOnTheNewScreenOnly() throws Exception {
        gw.reply("pos_viewTarget", "<return><errorCode>1</errorCode><description>No targets</description></return>");
        CountDownLatch turned = new CountDownLatch(1);
        HttpServer slow = SaleMenuFlow.slowGateway(gw, new CountDownLatch(1), turned);
        try {
            SaleMenuFlow.tile(main, "VIEW_TARGET");
            // the phone turns while the load waits for the gateway, which then refuses it
            main.recreate();
            SaleMenuFlow.idle();
            turned.countDown();
            SaleMenuFlow.waitFor(() -> UserFlow.count(gw, "pos_viewTarget") == 2 && UserFlow.handled());
            assertEquals("No targets", SaleMenuFlow.alert());
        } finally {
            System.setProperty("gateway.url", gw.url());
            slow.stop(0);
        }
    }

    @Test
    public void viewTaskPercentOfToday() {
        gw.reply("pos_getListTargetsPercent", OK + "<result><targetName>Visits</targetName><percentComplete>40</percentComplete>"
                + "</result></return>");
        SaleMenuFlow.tile(main, "VIEW_TASK_PERCENT");
        BocTasksPercentActivity boc = SaleMenuFlow.open(main, BocTasksPercentActivity.class);
        SaleMenuFlow.served(gw, "pos_getListTargetsPercent");
        assertTrue(SaleMenuFlow.shows(boc.findViewById(R.id.listTasksPercent), "Visits"));
        assertTrue(gw.lastRequest("pos_getListTargetsPercent").rawData.contains("<staffCode>DEMO</staffCode><day>"));
    }

    @Test
    public void taskPercentScreenOpensBeforeTheGatewayIsAsked() {
        gw.reply("pos_getListTargetsPercent", OK + "<result><targetName>Visits</targetName><percentComplete>40</percentComplete>"
                + "</result></return>");
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        SaleMenuFlow.tile(main, "VIEW_TASK_PERCENT");
        BocTasksPercentActivity boc = SaleMenuFlow.open(main, BocTasksPercentActivity.class);
        // the UI thread has shown the screen without calling the gateway; the call is left to the background
        assertNull(gw.lastRequest("pos_getListTargetsPercent"));
        background.runAll();
        SaleMenuFlow.idle();
        assertTrue(SaleMenuFlow.shows(boc.findViewById(R.id.listTasksPercent), "Visits"));
    }
}
