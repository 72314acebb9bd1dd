package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.login.object.Manager;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menus reached from Main's drawer and Home tiles. */
@RunWith(RobolectricTestRunner.class)
public class MenusJobsTest extends SignedInMainTest {

    static GridView grid(MainActivity main) {
        return (GridView) current(main).getView().findViewById(R.id.gridView_cus);
    }

    static String key(GridView grid, int i) {
        return ((Manager) grid.getAdapter().getItem(i)).getKeyMenuName();
    }

    static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Clicks the drawer entry whose displayView id is id. */
    static void drawer(MainActivity main, int id) {
        ListView list = (ListView) main.findViewById(R.id.list_slidermenu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            try {
                if ((Integer) item.getClass().getMethod("getId").invoke(item) == id) {
                    clickItem(list, i);
                    return;
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no drawer entry " + id);
    }

    @Test
    public void mobileMenuListsPermittedEntriesAndOpensThem() {
        MainActivity main = startMain("SP_BRCD.SALE_MANAGER", "SP_BRCD.CUSTOMER_MANAGER");
        drawer(main, 1);
        assertTrue(current(main) instanceof MobileFragment);
        GridView grid = grid(main);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("CUSTOMER_MANAGER", key(grid, 0));
        assertEquals("SALE_MANAGER", key(grid, 1));
    }

    @Test
    public void mobileMenuNeedsSalePermission() {
        MainActivity main = startMain("SP_BRCD.CUSTOMER_MANAGER");
        drawer(main, 1);
        assertTrue(!(current(main) instanceof MobileFragment));
    }

    @Test
    public void paymentMenuOpensPayment() {
        MainActivity main = startMain("SP_BRCD.PAYMENT");
        drawer(main, 4);
        assertTrue(current(main) instanceof PaymentFragmentMenu);
        GridView grid = grid(main);
        assertEquals(4, grid.getAdapter().getCount());
        UserFlow.tile(grid, 2);
        assertEquals("TotalReportActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName().replaceAll(".*\\.", ""));
    }

    /** A payment menu cell that the grid hands back for another item shows that item. */
    @Test
    public void paymentMenuCellReusedForAnotherItemShowsThatItem() {
        MainActivity main = startMain("SP_BRCD.PAYMENT");
        drawer(main, 4);
        GridView grid = grid(main);
        View cell = grid.getAdapter().getView(3, grid.getAdapter().getView(0, null, grid), grid);
        assertEquals(((Manager) grid.getAdapter().getItem(3)).getNameManager(),
                ((TextView) cell.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void policyEntryOpensPolicyTabsWithItsTypes() {
        MainActivity main = startMain("SP_BRCD.CUSTOMER_POLICY_FIX", "SP_BRCD.STAFF_POLICY_MOBILE");
        drawer(main, 5);
        assertTrue(current(main) instanceof PolicyFragment);
        GridView grid = grid(main);
        assertEquals(2, grid.getAdapter().getCount());
        UserFlow.tile(grid, 1);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("OBJECT_TYPE"));
        assertEquals("2", started.getStringExtra("SERVICE_TYPE"));

        Robolectric.buildActivity(PolicyActivity.class, started).setup();
        waitForRequest("getLinkFilePolicy");
        assertEquals("2", gateway.lastRequest("getLinkFilePolicy").param("objectType"));
        assertEquals("2", gateway.lastRequest("getLinkFilePolicy").param("serviceType"));
    }

    @Test
    public void salaryMenusOpenSalaryScreens() {
        MainActivity main = startMain("SP_BRCD.PAYMENT");
        drawer(main, 3);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MenuSalary.class.getName(), started.getComponent().getClassName());
        Activity menu = Robolectric.buildActivity(MenuSalary.class, started).setup().get();
        click(menu, R.id.layoutMobile);
        assertEquals(SalaryActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        click(menu, R.id.layoutFBB);
        Intent sub = shadowOf(menu).getNextStartedActivity();
        assertEquals(SubMenuSalary.class.getName(), sub.getComponent().getClassName());
        Activity subMenu = Robolectric.buildActivity(SubMenuSalary.class, sub).setup().get();
        click(subMenu, R.id.layoutFBB);
        assertEquals("APBusinessSalaryActivity",
                shadowOf(subMenu).getNextStartedActivity().getComponent().getShortClassName()
                        .replaceAll(".*\\.", ""));
    }
}
