package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.gjobs.GStart;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** B25 the monthly salary detail. */
public class SalaryJobTest extends PartBTest {

    @Test
    public void showsTheMonthlySalaryDetail() throws Exception {
        gw = GStart.gateway();
        gw.reply("getStaffSalaryDetail", "<return><salary><money>250</money><leaf><title>Base</title><money>200</money></leaf>"
                + "<leaf><title>Bonus</title><money>50</money></leaf></salary></return>");
        main = GStart.login();
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 3, 3);
        MenuSalary menu = GStart.open(main, MenuSalary.class);
        GStart.click(menu, R.id.layoutFBB);
        SubMenuSalary sub = GStart.open(menu, SubMenuSalary.class);
        GStart.click(sub, R.id.layoutMobile);
        StockPriceFragment salary = GStart.open(sub, StockPriceFragment.class);
        served("getStaffSalaryDetail");
        assertEquals("G1", gw.lastRequest("getStaffSalaryDetail").param("staffCode"));
        String total = ((TextView) salary.findViewById(R.id.tvTotalPrice)).getText().toString();
        assertTrue(total, total.endsWith(" 250"));
        assertEquals(2, ((RecyclerView) salary.findViewById(R.id.recyclerStockPrice)).getAdapter().getItemCount());
    }
}
