package com.jalrolix.bss.pos.sale;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.jalrolix.bss.pos.sale.action.main.SaleRetrieveGoodsActivity;
import com.jalrolix.bss.pos.sale.action.main.SaleSalingActivity;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Taking goods back from a channel: the channel picker with function "retrieve" (opened by the sale
 * menu's goods-return tile) -> the receive-note screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogActivity.class)
public class RetrieveGoodsJobTest {
    private static final String OK = SaleJobsTest.OK;
    private GatewayStandIn gw;
    private MainActivity main;

    @Before
    public void setUp() {
        gw = SaleMenuFlow.gateway();
        main = SaleMenuFlow.start();
    }

    @After
    public void tearDown() {
        UserFlow.stop(gw);
    }

    @Test
    public void receiveGoodsBackFromChannel() {
        SaleMenuFlow.seedChannels(main);
        gw.reply("pos_lstStockModelByUserCode", OK + "<result><stockModelId>10</stockModelId>"
                + "<stockModelCode>CARD</stockModelCode><stockModelName>Scratch card</stockModelName>"
                + "<quantity>40</quantity><checkSerial>0</checkSerial></result></return>");
        gw.reply("pos_getTransCodeImpFromColl", "<return><errorCode>0</errorCode><description>RN-0001</description></return>");
        gw.reply("pos_getReasonLstImpFromColl", OK + "<result><reasonId>5</reasonId><reasonName>Unsold</reasonName>"
                + "</result></return>");
        SaleMenuFlow.saleMenu(main);
        SaleMenuFlow.tile(main, "RETRIEVE_GOODS");
        SaleSalingActivity pick = SaleMenuFlow.open(main, SaleSalingActivity.class);
        SaleFlowTest.select((Spinner) pick.findViewById(R.id.spi_channel_group), 0);
        SaleFlowTest.select((Spinner) pick.findViewById(R.id.spi_channel_type), 0);
        SaleFlowTest.select((Spinner) pick.findViewById(R.id.spi_sale_saling_channel), 1);
        SaleMenuFlow.tap(pick, R.id.btn_sale_saling_ok);
        SaleRetrieveGoodsActivity back = SaleMenuFlow.open(pick, SaleRetrieveGoodsActivity.class);
        SaleMenuFlow.served(gw, "pos_lstStockModelByUserCode");
        SaleMenuFlow.waitFor(new SaleMenuFlow.Check() {
            public boolean done() {
                return ((Spinner) back.findViewById(R.id.spi_reason)).getCount() > 0
                        && SaleMenuFlow.shows(back.findViewById(R.id.idNo), "RN-0001");
            }
        });
        assertEquals("AG502", gw.lastRequest("pos_lstStockModelByUserCode").param("staffCode"));
        SaleFlowTest.select((Spinner) back.findViewById(R.id.spi_reason), 0);

        SaleMenuFlow.tap(back, R.id.btn_retrieve);
        assertEquals(back.getString(R.string.input_good), SaleMenuFlow.alert());
        SaleMenuFlow.ok();
        ListView goods = (ListView) back.findViewById(R.id.lvGoods);
        SaleMenuFlow.tapRow(goods, 0, R.id.cb1);
        Dialog item = ShadowDialog.getLatestDialog();
        ((EditText) item.findViewById(R.id.edt_amount)).setText("4");
        SaleMenuFlow.tap(item, R.id.btn_ok_check);
        SaleMenuFlow.tap(back, R.id.btn_retrieve);
        assertTrue(SaleMenuFlow.alert().contains("RN-0001"));
        SaleMenuFlow.ok();
        SaleMenuFlow.served(gw, "pos_createReceiveNoteCTV");
        String raw = gw.lastRequest("pos_createReceiveNoteCTV").rawData;
        assertTrue(raw, raw.contains("RN-0001") && raw.contains(">4<") && raw.contains(">5<"));
    }
}
