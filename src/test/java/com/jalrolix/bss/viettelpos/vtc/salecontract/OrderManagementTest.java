package com.jalrolix.bss.viettelpos.vtc.salecontract;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.activity.OrderManagementActivity;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.dialog.CancelOrderDialog;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.dialog.PayQRCodeDialog;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.fragment.DetailOrderManagementFragment;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.fragment.HistoryOrderCancelledFragment;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.fragment.SearchOrderFragment;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gateway.standin.GatewayStandIn;

import static com.jalrolix.bss.viettelpos.vtc.salecontract.SaleContractLogin.idle;
import static com.jalrolix.bss.viettelpos.vtc.salecontract.SaleContractLogin.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The order list opened from Home's order tile, its filter, QR, detail, cancel and history. */
@RunWith(RobolectricTestRunner.class)
public class OrderManagementTest {
    private static final String ORDERS = "<totalCount>2</totalCount>"
            + "<orders><orderId>O1</orderId><status>0</status><customerName>Ann</customerName><totalAmount>10</totalAmount></orders>"
            + "<orders><orderId>O2</orderId><status>3</status><customerName>Bob</customerName><totalAmount>20</totalAmount></orders>";
    private GatewayStandIn gw;
    private OrderManagementActivity screen;

    @Before
    public void setUp() throws Exception {
        gw = SaleContractLogin.gateway("SP_BRCD.SALE_MANAGER");
        gw.reply("searchOrder", ok(ORDERS));
        MainActivity main = SaleContractLogin.login();
        SaleContractLogin.click(main, R.id.llOrderManagement);
        screen = SaleContractLogin.open(main, OrderManagementActivity.class);
        idle(() -> list().getAdapter().getItemCount() >= 2);
    }

    @After
    public void tearDown() {
        UserFlow.stop(gw);
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.rvData);
    }

    private View row(int position) {
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private Fragment lastAdded() {
        Fragment f = null;
        for (Class<?> c : new Class<?>[]{SearchOrderFragment.class, DetailOrderManagementFragment.class, HistoryOrderCancelledFragment.class}) {
            Fragment g = screen.getFragmentManager().findFragmentByTag(c.getName());
            if (g != null && g.isVisible()) {
                f = g;
            }
        }
        return f;
    }

    @Test
    public void listsTheUsersOrdersOfTheLastWeek() {
        assertTrue(SaleContractLogin.text(screen.getWindow().getDecorView(), R.id.tvTotalRecord).contains("2"));
        String sent = gw.lastRequest("searchOrder").rawData;
        assertTrue(sent, sent.contains("<shopCode>SHOP01</shopCode>") && sent.contains("<staffCode>F1</staffCode>"));
        assertTrue(sent.contains("<page>1</page>"));
        assertTrue(SaleContractLogin.text(row(0), R.id.tvOrderCode).contains("O1"));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.ivQRCode).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.ivQRCode).getVisibility());
    }

    @Test
    public void filterSearchesAgainFromPageOne() {
        gw.reply("getListChannelType", ok("<channels><channelCode>C1</channelCode><channelName>Shop</channelName></channels>"));
        UserFlow.tap(screen.findViewById(R.id.btnSearch));
        SaleContractLogin.waitFor(gw, "getStatusOrder", 1);
        SearchOrderFragment search = (SearchOrderFragment) lastAdded();
        EditText shop = search.getView().findViewById(R.id.edtShopCode);
        assertFalse(shop.isEnabled());
        assertEquals("SHOP01", shop.getText().toString());
        // the first tap on a date box opens its picker
        UserFlow.tap(search.getView().findViewById(R.id.edtFromDate));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) search.getView().findViewById(R.id.edtOrderCode)).setText("O9");
        UserFlow.tap(search.getView().findViewById(R.id.btnSearch));
        SaleContractLogin.waitFor(gw, "searchOrder", 2);
        String sent = gw.lastRequest("searchOrder").rawData;
        assertTrue(sent, sent.contains("<orderCode>O9</orderCode>") && sent.contains("<page>1</page>"));
    }

    @Test
    public void aNextPageWithMoreToComeIsToldToTheListAsItIs() {
        StringBuilder page = new StringBuilder("<totalCount>25</totalCount>");
        for (int i = 1; i <= 10; i++) {
            page.append("<orders><orderId>P").append(i).append("</orderId><status>3</status></orders>");
        }
        gw.reply("searchOrder", ok(page.toString()));
        // a pull on the list loads the first page of 25, a scroll to its end the second
        screen.onRefresh();
        SaleContractLogin.waitFor(gw, "searchOrder", 2);
        final RecyclerView.Adapter<?> adapter = list().getAdapter();
        final int[] told = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = adapter.getItemCount();
            }

            @Override
            public void onItemRangeInserted(int at, int n) {
                told[0] += n;
            }

            @Override
            public void onItemRangeRemoved(int at, int n) {
                told[0] -= n;
            }
        });
        list().scrollBy(0, 100000);
        SaleContractLogin.waitFor(gw, "searchOrder", 3);
        assertTrue(gw.lastRequest("searchOrder").rawData.contains("<page>2</page>"));
        // 20 rows and the loading row below them, as many as the list was told of
        assertEquals(21, adapter.getItemCount());
        assertEquals(21, told[0]);
    }

    @Test
    public void pendingOrderShowsItsPaymentQr() {
        gw.reply("getInfoQRCodeOrder", ok("<infoQRCode><orderId>O1</orderId><totalAmount>10</totalAmount><currency>USD</currency>"
                + "<expireDate>" + (System.currentTimeMillis() + 600000) + "</expireDate></infoQRCode>"
                + "<listBank><bankCode>B1</bankCode><bankName>Bank One</bankName></listBank>"
                + "<listBank><bankCode>B2</bankCode><bankName>Bank Two</bankName></listBank>"
                + "<listBank><bankCode>B3</bankCode><bankName>Bank Three</bankName></listBank>"
                + "<listBank><bankCode>B4</bankCode><bankName>Bank Four</bankName></listBank>"));
        gw.reply("getQRImage", ok("<qrImage>iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==</qrImage>"));
        UserFlow.tap(row(0).findViewById(R.id.ivQRCode));
        idle(() -> ShadowDialog.getLatestDialog() instanceof PayQRCodeDialog);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(SaleContractLogin.text(qr.getWindow().getDecorView(), R.id.tvOrderID).contains("O1"));
        assertEquals("O1", gw.lastRequest("getQRImage").rawData.replaceAll(".*<orderId>(.*?)</orderId>.*", "$1"));
        // the dialog scrolls to its last bank, as a finger does
        RecyclerView banks = qr.findViewById(R.id.rvBank);
        assertEquals(4, banks.getChildCount());
        UserFlow.tap(banks.getChildAt(3));
    }

    @Test
    public void pendingOrderCanBeCancelledWithAReason() {
        gw.reply("viewOrderDetail", ok("<order><orderId>O1</orderId><typeCharge>0</typeCharge><customerName>Ann</customerName></order>"
                + "<orderListGood><goodCode>G1</goodCode><goodName>Sim</goodName><quantity>1</quantity></orderListGood>"));
        UserFlow.tap(row(0).findViewById(R.id.tvDetail));
        idle(() -> lastAdded() instanceof DetailOrderManagementFragment);
        View detail = lastAdded().getView();
        assertEquals("O1", SaleContractLogin.text(detail, R.id.edtOrderCode));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnCancelOrder).getVisibility());
        UserFlow.tap(detail.findViewById(R.id.btnCancelOrder));
        idle();
        CancelOrderDialog dialog = (CancelOrderDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtReason)).setText("wrong goods");
        UserFlow.tap(dialog.findViewById(R.id.btnYes));
        SaleContractLogin.waitFor(gw, "searchOrder", 2);
        GatewayStandIn.Request cancel = gw.lastRequest("cancelOrder");
        assertEquals("O1", cancel.param("orderId"));
        assertEquals("wrong goods", cancel.param("reason"));
    }

    @Test
    public void cancelledOrderShowsItsHistory() {
        gw.reply("viewOrderDetail", ok("<order><orderId>O2</orderId><typeCharge>1</typeCharge></order>"
                + "<orderHistory><action>Cancel</action><user>F1</user><reason>late</reason><createDate>01/01/2026</createDate></orderHistory>"));
        UserFlow.tap(row(1).findViewById(R.id.tvDetail));
        idle(() -> lastAdded() instanceof DetailOrderManagementFragment);
        View detail = lastAdded().getView();
        assertTrue(detail.findViewById(R.id.btnHistory).isEnabled());
        assertEquals(View.GONE, detail.findViewById(R.id.btnCancelOrder).getVisibility());
        UserFlow.tap(detail.findViewById(R.id.btnHistory));
        idle(() -> lastAdded() instanceof HistoryOrderCancelledFragment);
        RecyclerView rv = lastAdded().getView().findViewById(R.id.rvData);
        assertEquals(1, rv.getAdapter().getItemCount());
    }
}
