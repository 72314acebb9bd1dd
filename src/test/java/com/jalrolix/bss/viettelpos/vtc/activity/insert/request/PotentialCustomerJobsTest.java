package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.potentialCustomer.PotentialCustomerActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.potentialCustomer.PotentialCustomerFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.potentialCustomer.SearchPotentialCustomerActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.potentialCustomer.history.PotentialCustomerHistoryActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import gateway.standin.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The potential customers list, adding and editing one, and its history. */
@RunWith(RobolectricTestRunner.class)
public class PotentialCustomerJobsTest extends SignedInMainTest {

    static final String TWO = "<return><errorCode>0</errorCode><totalPage>1</totalPage><totalSize>2</totalSize>"
            + "<PotentialCustomer><custId>41</custId><name>Chan Lina</name><phoneNumber>011222333</phoneNumber>"
            + "<address>St 5</address><email>lina@example.com</email><status>1</status><expectedScale>5</expectedScale><province>PP</province><kindOfCustomer>Household</kindOfCustomer><expectedService>FTTH</expectedService></PotentialCustomer>"
            + "<PotentialCustomer><custId>42</custId><name>Keo Vuth</name><phoneNumber>011444555</phoneNumber>"
            + "<address>St 9</address><status>2</status></PotentialCustomer></return>";

    /** Drawer "home" -> the potential customers tile. */
    MainActivity openList() {
        gateway.reply("getListPotentialCust", TWO);
        MainActivity main = startMain("SP_BRCD.PAYMENT");
        MenusJobsTest.drawer(main, 11);
        click(main, R.id.ll_customer_potential);
        assertTrue(current(main) instanceof PotentialCustomerFragment);
        waitForCall("getListPotentialCust");
        return main;
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(h, position);
        return h;
    }

    @Test
    public void listShowsPotentialCustomersAndTotal() {
        MainActivity main = openList();
        assertEquals("0", gateway.lastRequest("getListPotentialCust").param("pageNo"));
        View v = current(main).getView();
        RecyclerView list = (RecyclerView) v.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Keo Vuth", text(row(list, 1).itemView, R.id.txtName));
        assertEquals("2", text(v, R.id.tv_total));
    }

    static final String PARAMS = "<return><errorCode>0</errorCode>"
            + "<listParamPotentialCustomer><code>KIND_OF_CUSTOMER</code><values>Household</values><values>Business</values></listParamPotentialCustomer>"
            + "<listParamPotentialCustomer><code>EXPECTED_SERVICE</code><values>FTTH</values></listParamPotentialCustomer>"
            + "</return>";

    @Test
    public void filterListsTheCustomerTypesAndSearchesThePickedOne() {
        gateway.reply("getParamForPotentialCustomer", PARAMS);
        MainActivity main = openList();
        UserFlow.tap(main.getActionBar().getCustomView().findViewById(R.id.btnSearch));
        SearchPotentialCustomerActivity filter = UserFlow.open(main, SearchPotentialCustomerActivity.class, 20);
        waitForCall("getParamForPotentialCustomer");
        Spinner types = (Spinner) filter.findViewById(R.id.spnKindOfCustomer);
        assertEquals(3, types.getCount()); // "Choose", Household, Business
        UserFlow.pick(types, 2);
        UserFlow.tap(filter.findViewById(R.id.btnSearch));
        int before = UserFlow.count(gateway, "getListPotentialCust");
        shadowOf(main).receiveResult(new Intent(main, SearchPotentialCustomerActivity.class),
                shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitFor(() -> UserFlow.count(gateway, "getListPotentialCust") > before && UserFlow.handled());
        assertEquals("Business", gateway.lastRequest("getListPotentialCust").param("kindOfCustomer"));
    }

    @Test
    public void editSendsTheChangedCustomer() {
        gateway.reply("getListProvince", "<return><errorCode>0</errorCode><province><provinceCode>PP</provinceCode><provinceName>Phnom Penh</provinceName></province></return>");
        gateway.reply("getParamForPotentialCustomer", PARAMS);
        MainActivity main = openList();
        RecyclerView list = (RecyclerView) current(main).getView().findViewById(R.id.recycler_view);
        row(list, 0).itemView.findViewById(R.id.view_foreground).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(PotentialCustomerActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("edit", edit.getStringExtra("type"));
        Activity form = SalaryJobsTest.start(edit);
        waitForCall("getParamForPotentialCustomer");
        waitForCall("getListProvince");
        assertEquals("Chan Lina", ((EditText) form.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(form.findViewById(R.id.btn_update).isEnabled());
        ((EditText) form.findViewById(R.id.tv_email)).setText("not-an-email");
        UserFlow.tap(form.findViewById(R.id.btn_update));
        assertEquals(form.getString(R.string.wrong_email), toast());
        ((EditText) form.findViewById(R.id.tv_address)).setText("St 7");
        ((EditText) form.findViewById(R.id.tv_email)).setText("lina@example.com");
        UserFlow.idle(1000); // the form has scrolled to the email field the screen asked for
        UserFlow.tap(form.findViewById(R.id.btn_update));
        CustomerJobsTest.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog(), form.getString(R.string.yes));
        waitForCall("updatePotentialCust");
        GatewayStandIn.Request sent = gateway.lastRequest("updatePotentialCust");
        assertEquals("41", sent.param("custId"));
        assertEquals("St 7", sent.param("address"));
        assertEquals("PP", sent.param("province"));
    }

    @Test
    public void newFormCannotBeSavedEmpty() {
        gateway.reply("getParamForPotentialCustomer", PARAMS);
        MainActivity main = openList();
        current(main).getView().findViewById(R.id.btn_add).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals("add", add.getStringExtra("type"));
        Activity form = SalaryJobsTest.start(add);
        waitForCall("getParamForPotentialCustomer");
        ((EditText) form.findViewById(R.id.tv_name)).setText("Mey Sothea");
        ((EditText) form.findViewById(R.id.tv_phone_number)).setText("012999888");
        idle();
        assertFalse(form.findViewById(R.id.btn_update).isEnabled());
        // a new customer has no status to choose: the add request sends none
        assertFalse(form.findViewById(R.id.groupStatus).isShown());
    }

    @Test
    public void historyShowsChanges() {
        gateway.reply("getPotentialCustomerHistory", "<return><errorCode>0</errorCode>"
                + "<PotentialCustomerHistory><createTime>01/02/2026</createTime><column>address</column><userImpacted>DEMO</userImpacted>"
                + "<oldValue>St 4</oldValue><newValue>St 5</newValue></PotentialCustomerHistory></return>");
        MainActivity main = openList();
        RecyclerView list = (RecyclerView) current(main).getView().findViewById(R.id.recycler_view);
        row(list, 0).itemView.findViewById(R.id.text_history).performClick();
        Intent history = shadowOf(main).getNextStartedActivity();
        assertEquals(PotentialCustomerHistoryActivity.class.getName(), history.getComponent().getClassName());
        Activity h = SalaryJobsTest.start(history);
        waitForCall("getPotentialCustomerHistory");
        assertEquals("41", gateway.lastRequest("getPotentialCustomerHistory").param("custId"));
        RecyclerView rows = (RecyclerView) h.findViewById(R.id.rcvRequest);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(CustomerJobsTest.find(row(rows, 0).itemView, "St 5") != null);
    }

    @Test
    public void addingACustomerReloadsTheListWithoutTheCustomerTypeFilter() {
        gateway.reply("getParamForPotentialCustomer", PARAMS);
        MainActivity main = openList();
        UserFlow.tap(main.getActionBar().getCustomView().findViewById(R.id.btnSearch));
        SearchPotentialCustomerActivity filter = UserFlow.open(main, SearchPotentialCustomerActivity.class, 20);
        waitForCall("getParamForPotentialCustomer");
        UserFlow.pick((Spinner) filter.findViewById(R.id.spnKindOfCustomer), 2);
        UserFlow.tap(filter.findViewById(R.id.btnSearch));
        int searched = UserFlow.count(gateway, "getListPotentialCust");
        shadowOf(main).receiveResult(new Intent(main, SearchPotentialCustomerActivity.class),
                shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitFor(() -> UserFlow.count(gateway, "getListPotentialCust") > searched && UserFlow.handled());
        assertEquals("Business", gateway.lastRequest("getListPotentialCust").param("kindOfCustomer"));
        UserFlow.tap(current(main).getView().findViewById(R.id.btn_add));
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals("add", add.getStringExtra("type"));
        int added = UserFlow.count(gateway, "getListPotentialCust");
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, new Intent());
        waitFor(() -> UserFlow.count(gateway, "getListPotentialCust") > added && UserFlow.handled());
        assertEquals("", gateway.lastRequest("getListPotentialCust").param("kindOfCustomer"));
    }
}
