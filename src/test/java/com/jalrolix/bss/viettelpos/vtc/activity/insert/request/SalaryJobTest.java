package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.start.StaffLogin;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The monthly salary detail. */
public class SalaryJobTest extends TaskScreensTest {

    @Test
    public void showsTheMonthlySalaryDetail() throws Exception {
        gw = StaffLogin.gateway();
        gw.reply("getStaffSalaryDetail", "<return><salary><money>250</money><leaf><title>Base</title><money>200</money></leaf>"
                + "<leaf><title>Bonus</title><money>50</money></leaf></salary></return>");
        main = StaffLogin.login();
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 3, 3);
        MenuSalary menu = StaffLogin.open(main, MenuSalary.class);
        StaffLogin.click(menu, R.id.layoutFBB);
        SubMenuSalary sub = StaffLogin.open(menu, SubMenuSalary.class);
        StaffLogin.click(sub, R.id.layoutMobile);
        StockPriceFragment salary = StaffLogin.open(sub, StockPriceFragment.class);
        served("getStaffSalaryDetail");
        assertEquals("G1", gw.lastRequest("getStaffSalaryDetail").param("staffCode"));
        String total = ((TextView) salary.findViewById(R.id.tvTotalPrice)).getText().toString();
        assertTrue(total, total.endsWith(" 250"));
        assertEquals(2, ((RecyclerView) salary.findViewById(R.id.recyclerStockPrice)).getAdapter().getItemCount());
    }
}
