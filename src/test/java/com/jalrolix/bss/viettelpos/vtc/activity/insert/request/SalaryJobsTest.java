package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.apSalary.APBusinessSalaryActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.apSalary.DetailAPBusinessSalaryActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My salary (this and the previous period), a salary item's detail, and the AP business salary. */
@RunWith(RobolectricTestRunner.class)
public class SalaryJobsTest extends SignedInMainTest {

    /** Drawer "salary" -> MenuSalary -> the row at rowId; returns the activity that row starts. */
    Activity openFromSalaryMenu(int rowId, int subRowId) {
        MainActivity main = startMain("SP_BRCD.PAYMENT");
        MenusJobsTest.drawer(main, 3);
        Activity menu = Robolectric.buildActivity(MenuSalary.class, shadowOf(main).getNextStartedActivity()).setup().get();
        click(menu, rowId);
        Intent next = shadowOf(menu).getNextStartedActivity();
        if (subRowId != 0) {
            Activity sub = Robolectric.buildActivity(SubMenuSalary.class, next).setup().get();
            click(sub, subRowId);
            next = shadowOf(sub).getNextStartedActivity();
        }
        return start(next);
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void mySalaryShowsBothPeriods() {
        gateway.reply("getInfoSalary", "<return><errorCode>0</errorCode>"
                + "<staff><bussinessSalary>300</bussinessSalary><basicSalary>200</basicSalary><totalSalry>500</totalSalry>"
                + "<smsContent>Sold SIM</smsContent><quantity>12</quantity></staff></return>");
        Activity salary = openFromSalaryMenu(R.id.layoutMobile, 0);
        waitForCall("getInfoSalary");
        assertEquals("300", text(salary.getWindow().getDecorView(), R.id.salaryInfo_salaryBussiness));
        assertEquals("500", text(salary.getWindow().getDecorView(), R.id.salaryInfo_totalSalary));
        LinearLayout rows = (LinearLayout) salary.findViewById(R.id.ll_salary_info_handset);
        assertTrue(rows.getChildCount() > 0);
        boolean type1 = false, type2 = false;
        for (GatewayStandIn.Request r : gateway.requests()) {
            if (r.wsCode.equals("getInfoSalary")) {
                assertEquals("1001", r.param("staffId"));
                type1 |= "1".equals(r.param("type"));
                type2 |= "2".equals(r.param("type"));
            }
        }
        assertTrue(type1 && type2);
    }

    @Test
    public void mySalaryShowsServerErrorInNotFoundPanel() {
        gateway.reply("getInfoSalary", "<return><errorCode>1</errorCode><errorDecription>No salary yet</errorDecription></return>");
        Activity salary = openFromSalaryMenu(R.id.layoutMobile, 0);
        waitForCall("getInfoSalary");
        assertEquals(View.VISIBLE, salary.findViewById(R.id.ll_find_not_found).getVisibility());
        assertEquals("[0] No salary yet", text(salary.getWindow().getDecorView(), R.id.txt_find_not_found));
    }

    @Test
    public void aSalaryAnsweredAfterTheUserStoppedWaitingAndTurnedTheScreenIsDropped() {
        gateway.reply("getInfoSalary", "<return><errorCode>0</errorCode><staff><totalSalry>500</totalSalry></staff></return>");
        CountDownLatch network = TaskScreensTest.slowNetwork();
        Activity salary = openFromSalaryMenu(R.id.layoutMobile, 0);
        // a back press on each period's progress dialog
        for (android.app.Dialog progress : ShadowDialog.getShownDialogs()) {
            progress.onBackPressed();
        }
        salary.recreate();
        network.countDown();
        waitFor(() -> UserFlow.count(gateway, "getInfoSalary") == 4 && UserFlow.handled());
    }

    @Test
    public void apBusinessSalaryListsItemsAndOpensNodeDetail() {
        gateway.reply("getStaffSalaryDetailAPBus", "<return><total>700</total><detail>"
                + "<leaf><col><type>1</type><value>Basic</value></col><col><type>1</type><value>200</value></col></leaf>"
                + "<node><col><type>1</type><value>Bonus</value></col><col><type>1</type><value>500</value></col>"
                + "<leaf><col><type>1</type><value>Target</value></col><col><type>1</type><value>500</value></col></leaf></node>"
                + "</detail></return>");
        Activity ap = openFromSalaryMenu(R.id.layoutFBB, R.id.layoutFBB);
        assertTrue(ap instanceof APBusinessSalaryActivity);
        click(ap, R.id.btn_search_stock_price);
        waitForCall("getStaffSalaryDetailAPBus");
        assertEquals("DEMO", gateway.lastRequest("getStaffSalaryDetailAPBus").param("staffCode"));
        assertTrue(text(ap.getWindow().getDecorView(), R.id.tvTotalPrice).endsWith("700"));
        RecyclerView list = (RecyclerView) ap.findViewById(R.id.recyclerStockPrice);
        assertEquals(2, list.getAdapter().getItemCount());
        ((APBusinessSalaryActivity) ap).onItemClick(
                (com.jalrolix.bss.viettelpos.vtc.activity.insert.request.apSalary.model.Node) itemOf(list, 1));
        Intent detail = shadowOf(ap).getNextStartedActivity();
        assertEquals(DetailAPBusinessSalaryActivity.class.getName(), detail.getComponent().getClassName());
        Activity d = start(detail);
        assertTrue(((LinearLayout) d.findViewById(R.id.container_view)).getChildCount() > 0);
    }

    @Test
    public void salaryItemWithNothingBelowOpensNoDetail() {
        gateway.reply("getStaffSalaryDetail", "<return><salary><title>All</title><money>900</money>"
                + "<node><title>Mobile</title><money>600</money><node><title>SIM</title><money>600</money></node></node>"
                + "<node><title>Bonus</title><money>300</money></node></salary></return>");
        Activity stock = openFromSalaryMenu(R.id.layoutFBB, R.id.layoutMobile);
        click(stock, R.id.btn_search_stock_price);
        waitForCall("getStaffSalaryDetail");
        RecyclerView list = (RecyclerView) stock.findViewById(R.id.recyclerStockPrice);
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        // the row that showed Mobile is scrolled on to Bonus
        list.getAdapter().bindViewHolder(h, 0);
        list.getAdapter().bindViewHolder(h, 1);
        h.itemView.findViewById(R.id.lnBtnExpand).performClick();
        assertNull(shadowOf(stock).getNextStartedActivity());
    }

    static Object itemOf(RecyclerView list, int position) {
        try {
            java.lang.reflect.Field f = null;
            for (java.lang.reflect.Field x : list.getAdapter().getClass().getDeclaredFields()) {
                if (java.util.List.class.isAssignableFrom(x.getType())) {
                    f = x;
                }
            }
            f.setAccessible(true);
            return ((java.util.List<?>) f.get(list.getAdapter())).get(position);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void salaryItemDetailShowsChildNodes() {
        gateway.reply("getStaffSalaryDetail", "<return><salary>"
                + "<title>All</title><money>900</money>"
                + "<node><title>Mobile</title><money>900</money><node><title>SIM</title><money>900</money></node></node>"
                + "</salary></return>");
        Activity stock = openFromSalaryMenu(R.id.layoutFBB, R.id.layoutMobile);
        click(stock, R.id.btn_search_stock_price);
        waitForCall("getStaffSalaryDetail");
        RecyclerView list = (RecyclerView) stock.findViewById(R.id.recyclerStockPrice);
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(h, 0);
        h.itemView.findViewById(R.id.lnBtnExpand).performClick();
        Intent detail = shadowOf(stock).getNextStartedActivity();
        assertEquals(SalaryDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity d = start(detail);
        assertEquals("Mobile", text(d.getWindow().getDecorView(), R.id.txtTitle));
        assertEquals(1, ((RecyclerView) d.findViewById(R.id.recyclerNodeDetail)).getAdapter().getItemCount());
    }

    @Test
    public void salaryDetailRowWithoutMoneyShowsNoAmount() {
        gateway.reply("getStaffSalaryDetail", "<return><salary><title>All</title><money>900</money>"
                + "<node><title>Mobile</title><money>900</money><node><title>SIM</title><money>900</money></node>"
                + "<node><title>Data</title></node></node></salary></return>");
        Activity stock = openFromSalaryMenu(R.id.layoutFBB, R.id.layoutMobile);
        click(stock, R.id.btn_search_stock_price);
        waitForCall("getStaffSalaryDetail");
        RecyclerView list = (RecyclerView) stock.findViewById(R.id.recyclerStockPrice);
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(h, 0);
        h.itemView.findViewById(R.id.lnBtnExpand).performClick();
        Activity d = start(shadowOf(stock).getNextStartedActivity());
        RecyclerView nodes = (RecyclerView) d.findViewById(R.id.recyclerNodeDetail);
        RecyclerView.ViewHolder row = nodes.getAdapter().createViewHolder(nodes, nodes.getAdapter().getItemViewType(0));
        // the row that showed SIM is scrolled on to Data
        nodes.getAdapter().bindViewHolder(row, 0);
        nodes.getAdapter().bindViewHolder(row, 1);
        assertEquals("", text(row.itemView, R.id.tvNodeMoney));
    }
}
