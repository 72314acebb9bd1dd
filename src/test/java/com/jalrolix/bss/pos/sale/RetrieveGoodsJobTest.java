package com.jalrolix.bss.pos.sale;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.jalrolix.bss.pos.sale.action.main.SaleRetrieveGoodsActivity;
import com.jalrolix.bss.pos.sale.action.main.SaleSalingActivity;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.start.AFlow;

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
        gw = EFlow.gateway();
        main = EFlow.start();
    }

    @After
    public void tearDown() {
        AFlow.stop(gw);
    }

    @Test
    public void receiveGoodsBackFromChannel() {
        EFlow.seedChannels(main);
        gw.reply("pos_lstStockModelByUserCode", OK + "<result><stockModelId>10</stockModelId>"
                + "<stockModelCode>CARD</stockModelCode><stockModelName>Scratch card</stockModelName>"
                + "<quantity>40</quantity><checkSerial>0</checkSerial></result></return>");
        gw.reply("pos_getTransCodeImpFromColl", "<return><errorCode>0</errorCode><description>RN-0001</description></return>");
        gw.reply("pos_getReasonLstImpFromColl", OK + "<result><reasonId>5</reasonId><reasonName>Unsold</reasonName>"
                + "</result></return>");
        EFlow.saleMenu(main);
        EFlow.tile(main, "RETRIEVE_GOODS");
        SaleSalingActivity pick = EFlow.open(main, SaleSalingActivity.class);
        SaleFlowTest.select((Spinner) pick.findViewById(R.id.spi_channel_group), 0);
        SaleFlowTest.select((Spinner) pick.findViewById(R.id.spi_channel_type), 0);
        SaleFlowTest.select((Spinner) pick.findViewById(R.id.spi_sale_saling_channel), 1);
        EFlow.tap(pick, R.id.btn_sale_saling_ok);
        SaleRetrieveGoodsActivity back = EFlow.open(pick, SaleRetrieveGoodsActivity.class);
        EFlow.served(gw, "pos_lstStockModelByUserCode");
        EFlow.waitFor(new EFlow.Check() {
            public boolean done() {
                return ((Spinner) back.findViewById(R.id.spi_reason)).getCount() > 0
                        && EFlow.shows(back.findViewById(R.id.idNo), "RN-0001");
            }
        });
        assertEquals("AG502", gw.lastRequest("pos_lstStockModelByUserCode").param("staffCode"));
        SaleFlowTest.select((Spinner) back.findViewById(R.id.spi_reason), 0);

        EFlow.tap(back, R.id.btn_retrieve);
        assertEquals(back.getString(R.string.input_good), EFlow.alert());
        EFlow.ok();
        ListView goods = (ListView) back.findViewById(R.id.lvGoods);
        EFlow.tapRow(goods, 0, R.id.cb1);
        Dialog item = ShadowDialog.getLatestDialog();
        ((EditText) item.findViewById(R.id.edt_amount)).setText("4");
        EFlow.tap(item, R.id.btn_ok_check);
        EFlow.tap(back, R.id.btn_retrieve);
        assertTrue(EFlow.alert().contains("RN-0001"));
        EFlow.ok();
        EFlow.served(gw, "pos_createReceiveNoteCTV");
        String raw = gw.lastRequest("pos_createReceiveNoteCTV").rawData;
        assertTrue(raw, raw.contains("RN-0001") && raw.contains(">4<") && raw.contains(">5<"));
    }
}
