package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;
import com.jalrolix.bss.viettelpos.vtc.start.CameraApp;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;

import gateway.standin.GatewayStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching, adding (with its photos) and locating customers (the house location with its photo), and receiving a complaint. */
@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest extends SignedInMainTest {

    static final String ONE_CUSTOMER = "<return><errorCode>0</errorCode><customer><custId>77</custId><name>Sok Dara</name><fullNameKh>សុខ ដារ៉ា</fullNameKh>"
            + "<idNo>N123</idNo><address>St 1, Phnom Penh</address><telMobile>012345678</telMobile>"
            + "<lat>11.551</lat><lng>104.901</lng><customType>1</customType><custType>1</custType><sex>M</sex><birthDate>01/01/1990</birthDate><provinceCode>PP</provinceCode><districtCode>D1</districtCode><precinctCode>P1</precinctCode></customer></return>";

    @Before
    public void oneCustomer() {
        gateway.reply("getListCustomer", ONE_CUSTOMER);
    }

    static void located(Activity act) {
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(11.55);
        here.setLongitude(104.9);
        shadowOf(lm).simulateLocation(here);
    }

    static void here(Activity act) {
        LocationManager lm = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(11.55);
        here.setLongitude(104.9);
        shadowOf(lm).simulateLocation(here);
        idle();
    }

    /** Drawer FBB (manager) -> register tile -> "customer information": the search screen. */
    MainActivity openSearch(String... permissions) {
        gateway.reply("getDashboardBroadbandInfo", FixBroadbandJobsTest.DASHBOARD);
        MainActivity main = startMain(permissions);
        located(main);
        MenusJobsTest.drawer(main, 2);
        waitForCall("getDashboardBroadbandInfo");
        click(main, R.id.relativeRegisterFixBB);
        UserFlow.tile((GridView) current(main).getView().findViewById(R.id.gridView_cus), "CUSTOM_INFOR");
        assertTrue(current(main) instanceof SearchCustomInforFragment);
        here(main);
        return main;
    }

    void search(MainActivity main, String isdn) {
        View v = current(main).getView();
        ((EditText) v.findViewById(R.id.search_custom_edt_isdn_acc)).setText(isdn);
        v.findViewById(R.id.buttSearchCustomInfor).performClick();
        waitForCall("getListCustomer");
    }

    @Test
    public void searchListsCustomersFound() {
        MainActivity main = openSearch("ASSIGN_TASK_MANAGEMENT", "SP_BRCD.REGISTER_SUB");
        gateway.reply("getListCustomer", ONE_CUSTOMER);
        search(main, "012345678");
        assertEquals("012345678", gateway.lastRequest("getListCustomer").param("isdn"));
        ListView list = (ListView) current(main).getView().findViewById(R.id.search_custom_lv_result);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Sok Dara", text(row, R.id.custom_item_tv_name));
    }

    @Test
    public void searchNeedsOneCriterion() {
        MainActivity main = openSearch("ASSIGN_TASK_MANAGEMENT");
        current(main).getView().findViewById(R.id.buttSearchCustomInfor).performClick();
        idle();
        assertEquals(main.getString(R.string.errorSearchCustomInputEmpty), lastDialogText());
        assertEquals(null, gateway.lastRequest("getListCustomer"));
    }

    @Test
    public void changeDeploymentAddressListsTheCustomersAccounts() {
        gateway.reply("getDashboardBroadbandInfo", FixBroadbandJobsTest.DASHBOARD);
        gateway.reply("getListCustomer", ONE_CUSTOMER);
        gateway.reply("getListAccountForSubscriber", "<return><errorCode>0</errorCode>"
                + "<accountOfCustomer><account>ftth_dara</account><subId>5001</subId><serviceType>F</serviceType>"
                + "<productCode>FTTH50</productCode><infraType>GPON</infraType></accountOfCustomer></return>");
        MainActivity main = startMain("ASSIGN_TASK_MANAGEMENT");
        located(main);
        MenusJobsTest.drawer(main, 2);
        waitForCall("getDashboardBroadbandInfo");
        click(main, R.id.relativeCustomerFixBB);
        android.support.v7.widget.RecyclerView menu = (android.support.v7.widget.RecyclerView)
                current(main).getView().findViewById(R.id.recyclerView);
        PotentialCustomerJobsTest.row(menu, 0).itemView.findViewById(R.id.rootLayout).performClick();
        idle();
        assertTrue(current(main) instanceof SearchCustomInforFragment);
        here(main);
        search(main, "012345678");
        ListView list = (ListView) current(main).getView().findViewById(R.id.search_custom_lv_result);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        View detail = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // the name and the Khmer name each show in their own field
        assertEquals("Sok Dara", text(detail, R.id.custom_edt_detail_name));
        assertEquals("សុខ ដារ៉ា", text(detail, R.id.custom_edt_detail_name_kh));
        detail.findViewById(R.id.buttCusInforDetailInsert).performClick();
        waitForCall("getListAccountForSubscriber");
        assertTrue(current(main) instanceof ChangeDeploymentAddressAccListFragment);
        android.support.v7.widget.RecyclerView accounts = (android.support.v7.widget.RecyclerView)
                current(main).getView().findViewById(R.id.recyclerView);
        assertEquals(1, accounts.getAdapter().getItemCount());
        UserFlow.idle(0);
        View row = accounts.getChildAt(0);
        // the row spans the list, as a finger finds it
        assertEquals(accounts.getWidth(), row.getWidth());
        UserFlow.tap(row);
        assertTrue(current(main) instanceof com.jalrolix.bss.viettelpos.vtc.survey.SurveyChooseFragment);
    }

    @Test
    public void surveyForAFoundCustomerWithoutDebtCarriesTheCustomer() {
        MainActivity main = openSearch("ASSIGN_TASK_MANAGEMENT");
        gateway.reply("getCusInforDebit", "<return><errorCode>0</errorCode><debit><result>false</result></debit></return>");
        search(main, "012345678");
        ListView list = (ListView) current(main).getView().findViewById(R.id.search_custom_lv_result);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttCusInforDetailInsert).performClick();
        waitForCall("getCusInforDebit");
        assertEquals("77", gateway.lastRequest("getCusInforDebit").param("custId"));
        assertTrue(current(main) instanceof com.jalrolix.bss.viettelpos.vtc.survey.SurveyChooseFragment);
        android.os.Bundle args = current(main).getArguments();
        assertEquals("77", args.getString("custId"));
        assertEquals("11.551", args.getString("customerLat"));
    }

    @Test
    public void customerNotFoundOffersNewCustomerFormThatChecksType() {
        MainActivity main = openSearch("ASSIGN_TASK_MANAGEMENT");
        gateway.reply("getListCustomer", "<return><errorCode>0</errorCode></return>");
        search(main, "099999999");
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(lastDialogText().contains(main.getString(R.string.customNotFound)));
        clickText(offer, main.getString(R.string.butt_AddCutomInfor));
        Dialog form = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.buttCusInforDetailInsert).performClick();
        idle();
        assertTrue(lastDialogText().startsWith(main.getString(R.string.customInforCusType)));
        assertEquals(null, gateway.lastRequest("addCustomInforNew"));
    }

    @Test
    public void addsANewCustomerWithTwoPhotos() throws Exception {
        String types = "<return><errorCode>0</errorCode><customType><typeCode>IND</typeCode>"
                + "<typeName>Person</typeName><custType>1</custType></customType></return>";
        gateway.reply("getListCustomType", types);
        gateway.reply("getListCustomTypeComponent", types);
        gateway.reply("getListProvince", "<return><errorCode>0</errorCode><province><provinceCode>PP</provinceCode>"
                + "<provinceName>Phnom Penh</provinceName></province></return>");
        gateway.reply("getListDistrict", "<return><errorCode>0</errorCode><district><districtCode>D1</districtCode>"
                + "<districtName>Daun Penh</districtName></district></return>");
        gateway.reply("getListPrecinct", "<return><errorCode>0</errorCode><precinct><precinctCode>P1</precinctCode>"
                + "<precinctName>Phsar Thmei</precinctName></precinct></return>");
        MainActivity main = openSearch("ASSIGN_TASK_MANAGEMENT");
        waitForCall("getListProvince");
        gateway.reply("getListCustomer", "<return><errorCode>0</errorCode></return>");
        search(main, "099999999");
        clickText(ShadowDialog.getLatestDialog(), main.getString(R.string.butt_AddCutomInfor));
        Dialog form = ShadowDialog.getLatestDialog();
        waitForCall("getListCustomTypeComponent");
        select((android.widget.Spinner) form.findViewById(R.id.custom_spin_detail_custype), 1);
        ((EditText) form.findViewById(R.id.custom_edt_detail_name)).setText("Chan Vanna");
        ((EditText) form.findViewById(R.id.custom_edt_detail_borndate)).setText("01/02/1990");
        ((EditText) form.findViewById(R.id.custom_edt_detail_CMNDDate)).setText("01/02/2010");
        select((android.widget.Spinner) form.findViewById(R.id.custom_spin_detail_province), 1);
        waitForCall("getListDistrict");
        select((android.widget.Spinner) form.findViewById(R.id.custom_spin_detail_district), 1);
        waitForCall("getListPrecinct");
        select((android.widget.Spinner) form.findViewById(R.id.custom_spin_detail_precinct), 1);
        ((EditText) form.findViewById(R.id.edtStreetName)).setText("St 7");
        ((EditText) form.findViewById(R.id.edtHomeNo)).setText("12");
        ((EditText) form.findViewById(R.id.custom_edt_detail_address)).setText("12, St 7, Phsar Thmei, Daun Penh, Phnom Penh");
        form.findViewById(R.id.buttCusInforDetailInsert).performClick();
        idle();
        assertEquals(main.getString(R.string.errorUpdateImage), lastDialogText());
        photo(main, form);
        photo(main, form);
        gateway.reply("addCustomInforNew", "<return><errorCode>0</errorCode><result>true</result>"
                + "<errorDecription>4321</errorDecription></return>");
        form.findViewById(R.id.buttCusInforDetailInsert).performClick();
        waitForCall("addCustomInforNew");
        String sent = gateway.lastRequest("addCustomInforNew").body;
        assertTrue(sent, sent.contains("Chan Vanna") && sent.split("<lstImage>", -1).length == 3);
        boolean told = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            told |= d instanceof android.app.AlertDialog && main.getString(R.string.inforAddCustomInforSuccess)
                    .equals(String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage()));
        }
        assertTrue(told);
        assertEquals("4321", MainActivity.cusInforReq.getCustId());
        assertTrue(current(main) instanceof com.jalrolix.bss.viettelpos.vtc.survey.SurveyChooseFragment);
    }

    @Test
    public void aPhotoDeletedTwiceIsRemovedOnce() throws Exception {
        MainActivity main = openSearch("ASSIGN_TASK_MANAGEMENT");
        gateway.reply("getListCustomer", "<return><errorCode>0</errorCode></return>");
        search(main, "099999999");
        clickText(ShadowDialog.getLatestDialog(), main.getString(R.string.butt_AddCutomInfor));
        Dialog form = ShadowDialog.getLatestDialog();
        photo(main, form);
        android.support.v7.widget.RecyclerView thumbs = (android.support.v7.widget.RecyclerView) form.findViewById(R.id.recyclerImgSearchInfo);
        View delete = thumbs.getChildAt(0).findViewById(R.id.imgDeleteSearchInfoItems);
        // a double tap asks twice, and both questions are answered yes
        delete.performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        delete.performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        clickText(first, main.getString(R.string.yes_));
        clickText(second, main.getString(R.string.yes_));
        assertEquals(0, thumbs.getAdapter().getItemCount());
    }

    /** Takes a photo with the form's camera entry, the camera and the crop screen answering as a user would. */
    private static void photo(MainActivity main, Dialog form) throws Exception {
        CameraApp.install();
        form.findViewById(R.id.linearTakePhoto).performClick();
        shoot(main);
    }

    /** Answers the camera that act started with a 40x30 photo (CameraApp.shoot). */
    static void shoot(Activity act) throws Exception {
        CameraApp.shoot(act, 30);
        idle();
    }

    static void clickText(Dialog d, String text) {
        View v = find(d.getWindow().getDecorView(), text);
        assertTrue("no " + text, v != null);
        v.performClick();
        idle();
    }

    static View find(View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Drawer FBB -> customer tile -> "update customer location". */
    MainActivity openLocationManagement(String... permissions) {
        gateway.reply("getDashboardBroadbandInfo", FixBroadbandJobsTest.DASHBOARD);
        MainActivity main = startMain(permissions);
        located(main);
        MenusJobsTest.drawer(main, 2);
        waitForCall("getDashboardBroadbandInfo");
        click(main, R.id.linearCustomer);
        UserFlow.tile((GridView) current(main).getView().findViewById(R.id.gridView_cus_care), "CUSTOMER_LOCATION_MANAGER");
        assertTrue(current(main) instanceof UpdateCustomLocationFragment);
        here(main);
        search(main, "012345678");
        return main;
    }

    @Test
    public void locationManagementOpensCustomerDetail() {
        MainActivity main = openLocationManagement("ASSIGN_TASK_MANAGEMENT", "CUSTOMER_LOCATION_MANAGER",
                "CUSTOMER_LOCATION_MANAGER_VIEW_DETAIL");
        ListView list = (ListView) current(main).getView().findViewById(R.id.search_custom_lv_result);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailCustomerActivity.class.getName(), detail.getComponent().getClassName());
        Activity d = SalaryJobsTest.start(detail);
        idle();
        assertTrue(find(d.getWindow().getDecorView(), "Sok Dara") != null);
    }

    @Test
    public void customerDetailShowsTheCustomerAgainAfterARotation() {
        MainActivity main = openLocationManagement("ASSIGN_TASK_MANAGEMENT", "CUSTOMER_LOCATION_MANAGER",
                "CUSTOMER_LOCATION_MANAGER_VIEW_DETAIL");
        ListView list = (ListView) current(main).getView().findViewById(R.id.search_custom_lv_result);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        org.robolectric.android.controller.ActivityController<DetailCustomerActivity> detail = org.robolectric.Robolectric
                .buildActivity(DetailCustomerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        waitFor(UserFlow::handled);
        detail.recreate();
        waitFor(UserFlow::handled);
        assertTrue(find(detail.get().getWindow().getDecorView(), "Sok Dara") != null);
    }

    @Test
    public void savingCustomerDetailsConfirmedWithoutADescriptionKeepsTheScreen() {
        MainActivity main = openLocationManagement("ASSIGN_TASK_MANAGEMENT", "CUSTOMER_LOCATION_MANAGER",
                "CUSTOMER_LOCATION_MANAGER_VIEW_DETAIL");
        ListView list = (ListView) current(main).getView().findViewById(R.id.search_custom_lv_result);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity d = SalaryJobsTest.start(shadowOf(main).getNextStartedActivity());
        gateway.reply("addCustomInfor", "<return><errorCode>0</errorCode></return>");
        click(d, R.id.buttUpdateCustomLocClose);
        waitForCall("addCustomInfor");
        assertTrue(gateway.lastRequest("addCustomInfor").body.contains("<custId>77</custId>"));
        assertTrue(!d.isFinishing());
    }

    @Test
    public void customerDetailHistoryTab() {
        android.support.v7.widget.RecyclerView actions = actions("<paramName>Complaint</paramName><paramValue>1</paramValue>",
                "<complainId>9</complainId><content>No signal</content><status>Open</status>");
        assertEquals(1, actions.getAdapter().getItemCount());
    }

    /** For an action other than a complaint: the payment rows show their cycle and open on a tap. */
    @Test
    public void customerDetailPaymentHistoryOpensARow() {
        android.support.v7.widget.RecyclerView actions = actions("<paramName>Payment</paramName><paramValue>2</paramValue>",
                "<appliedCycle>01/2024</appliedCycle><collectionStaffName>Sok Chan</collectionStaffName>");
        View row = actions.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("01/2024", text(row, R.id.tv_billing));
        assertTrue(!row.findViewById(R.id.tv_collection_staff).isShown());
        UserFlow.tap(row.findViewById(R.id.linearTitileDetail));
        idle();
        row = actions.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(row.findViewById(R.id.tv_collection_staff).isShown());
        assertEquals("Sok Chan", text(row, R.id.tv_collection_staff));
    }

    /** Customer detail's history tab, with this action type chosen and one action of it listed. */
    private android.support.v7.widget.RecyclerView actions(String type, String action) {
        gateway.reply("getAccountOfCustomer", "<return><errorCode>0</errorCode><accountCustomer>ftth_dara</accountCustomer></return>");
        gateway.reply("getActionDetailType", "<return><errorCode>0</errorCode><ccActionType>" + type + "</ccActionType></return>");
        gateway.reply("getCCActionDetail", "<return><errorCode>0</errorCode><ccActionDetail>" + action + "</ccActionDetail></return>");
        MainActivity main = openLocationManagement("ASSIGN_TASK_MANAGEMENT", "CUSTOMER_LOCATION_MANAGER",
                "CUSTOMER_LOCATION_MANAGER_VIEW_DETAIL");
        ListView list = (ListView) current(main).getView().findViewById(R.id.search_custom_lv_result);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity d = SalaryJobsTest.start(shadowOf(main).getNextStartedActivity());
        waitForCall("getAccountOfCustomer");
        assertEquals("77", gateway.lastRequest("getAccountOfCustomer").param("customerId"));
        waitForCall("getActionDetailType");
        TaskScreensTest.tab(d, 1);
        android.widget.Spinner acc = (android.widget.Spinner) d.findViewById(R.id.spinner_account);
        android.widget.Spinner act = (android.widget.Spinner) d.findViewById(R.id.spinner_action);
        select(acc, acc.getCount() - 1);
        select(act, act.getCount() - 1);
        waitForCall("getCCActionDetail");
        assertEquals("ftth_dara", gateway.lastRequest("getCCActionDetail").param("account"));
        idle();
        return (android.support.v7.widget.RecyclerView) d.findViewById(R.id.recyclerView);
    }

    @Test
    public void updatesTheHouseLocationWithAPhoto() throws Exception {
        MainActivity main = openLocationManagement("ASSIGN_TASK_MANAGEMENT", "CUSTOMER_LOCATION_MANAGER",
                "CUSTOMER_LOCATION_MANAGER_VIEW_DETAIL");
        ListView list = (ListView) current(main).getView().findViewById(R.id.search_custom_lv_result);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity d = SalaryJobsTest.start(shadowOf(main).getNextStartedActivity());
        d.findViewById(R.id.buttUpdateCustomLoc).performClick();
        Intent house = shadowOf(d).getNextStartedActivity();
        assertEquals(UpdateCustomerLocationActivity.class.getName(), house.getComponent().getClassName());
        assertEquals("77", house.getStringExtra("custId"));
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity h = SalaryJobsTest.start(house);
        assertEquals("11.55", ((EditText) h.findViewById(R.id.edt_lat)).getText().toString());
        click(h, R.id.btn_submit);
        assertEquals(h.getString(R.string.error_image_null), lastDialogText());
        assertEquals(null, gateway.lastRequest("setCustomHouseCoord"));

        CameraApp.install();
        click(h, R.id.imv_customer_house);
        shoot(h);
        android.widget.ImageView shown = (android.widget.ImageView) h.findViewById(R.id.imv_customer_house);
        assertEquals(40, ((android.graphics.drawable.BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        gateway.reply("setCustomHouseCoord", "<return><errorCode>0</errorCode><result>true</result></return>");
        click(h, R.id.btn_submit);
        waitForCall("setCustomHouseCoord");
        String sent = gateway.lastRequest("setCustomHouseCoord").rawData;
        assertTrue(sent, sent.contains("<posX>11.55</posX><posY>104.9</posY><customCode>77</customCode>"));
        byte[] jpeg = android.util.Base64.decode(sent.replaceAll("(?s).*<image>(.*?)</image>.*", "$1"), 0);
        assertEquals(30, android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getHeight());
        assertEquals(h.getString(R.string.inforUpdateCusLocSuccess), lastDialogText());
    }

    @Test
    public void deployPinShowsTheTaskPhotos() {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(4, 3, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        gateway.reply("getImageRequestLocationCustomer", "<return><errorCode>0</errorCode><imgeList><image>"
                + android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP)
                + "</image><imageName>house.png</imageName></imgeList></return>");
        gateway.reply("getListCustomer", ONE_CUSTOMER.replace("</customer>",
                "<deployLat>11.552</deployLat><deployLng>104.902</deployLng><taskMngtId>81</taskMngtId></customer>"));
        MainActivity main = openLocationManagement("ASSIGN_TASK_MANAGEMENT", "CUSTOMER_LOCATION_MANAGER",
                "CUSTOMER_LOCATION_MANAGER_VIEW_DETAIL");
        ListView list = (ListView) current(main).getView().findViewById(R.id.search_custom_lv_result);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity d = SalaryJobsTest.start(shadowOf(main).getNextStartedActivity());
        d.findViewById(R.id.img_deployment_location).performClick();
        Intent pin = shadowOf(d).getNextStartedActivity();
        assertEquals(MapsDeployLocationCustomerActivity.class.getName(), pin.getComponent().getClassName());
        Activity map = SalaryJobsTest.start(pin);
        waitForCall("getImageRequestLocationCustomer");
        assertEquals("81", gateway.lastRequest("getImageRequestLocationCustomer").param("requestId"));
        com.google.android.gms.maps.MapFragment mf = (com.google.android.gms.maps.MapFragment)
                map.getFragmentManager().findFragmentById(R.id.mapViewLocationCustomer);
        final com.google.android.gms.maps.GoogleMap[] got = new com.google.android.gms.maps.GoogleMap[1];
        mf.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {
            @Override
            public void onMapReady(com.google.android.gms.maps.GoogleMap m) {
                got[0] = m;
            }
        });
        idle();
        got[0].clickMarker(got[0].getMarkers().get(0));
        idle();
        assertEquals(View.VISIBLE, map.findViewById(R.id.list_img_view).getVisibility());
    }

    static void pick(Activity act, int spinnerId) {
        android.widget.Spinner sp = (android.widget.Spinner) act.findViewById(spinnerId);
        select(sp, 1);
        // the screen drops its "-- choose --" entry on the first pick and selects the entry again
        select(sp, sp.getSelectedItemPosition());
    }

    @Test
    public void locationManagementReceivesComplaintForTheSubscriber() {
        MainActivity main = openLocationManagement("ASSIGN_TASK_MANAGEMENT", "CUSTOMER_LOCATION_MANAGER");
        gateway.reply("getListSubAdslLeaseline", "<return><errorCode>0</errorCode><subId>5001</subId></return>");
        gateway.reply("getListComplaintAcceptSource", "<return><errorCode>0</errorCode><ComplaintAcceptSource>"
                + "<acceptSourceId>2</acceptSourceId><code>PP</code><name>Hotline</name></ComplaintAcceptSource></return>");
        gateway.reply("getListComplaintGroup", "<return><errorCode>0</errorCode><ComplaintGroup>"
                + "<groupId>10</groupId><code>NET</code><name>Network</name></ComplaintGroup></return>");
        gateway.reply("getListComplaintGroupType", "<return><errorCode>0</errorCode><ComplaintGroup>"
                + "<groupId>11</groupId><name>Internet</name></ComplaintGroup></return>");
        gateway.reply("getListComplaintType", "<return><errorCode>0</errorCode><ComplaintType>"
                + "<compTypeId>12</compTypeId><code>SLOW</code><name>Slow</name><groupId>11</groupId>"
                + "<compTemplate>Slow line</compTemplate></ComplaintType></return>");
        ListView list = (ListView) current(main).getView().findViewById(R.id.search_custom_lv_result);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.btn_receive_complaint).performClick();
        waitForCall("getListSubAdslLeaseline");
        Intent complaint = shadowOf(main).getNextStartedActivity();
        assertEquals(ReceiveComplaintActivity.class.getName(), complaint.getComponent().getClassName());
        assertEquals("5001", complaint.getStringExtra("subId"));
        Activity c = SalaryJobsTest.start(complaint);
        waitForCall("getListComplaintGroup");
        waitForCall("getListComplaintAcceptSource");
        assertEquals("Sok Dara", ((EditText) c.findViewById(R.id.edt_complaint_name)).getText().toString());
        // nothing chosen yet: submitting asks for no confirmation
        c.findViewById(R.id.btn_submit).performClick();
        idle();
        assertTrue(!lastDialogText().contains(c.getString(R.string.string_confirm_submit_complaint)));

        pick(c, R.id.spn_receiving_source);
        pick(c, R.id.spn_complaint_group);
        waitForCall("getListComplaintGroupType");
        pick(c, R.id.spn_group_type);
        waitForCall("getListComplaintType");
        pick(c, R.id.spn_complaint_type);
        idle();
        c.findViewById(R.id.rl_complaint_content).performClick();
        idle();
        Dialog content = ShadowDialog.getLatestDialog();
        ((EditText) content.findViewById(R.id.edt_dialog_complaint_content)).setText("Internet slow at night");
        content.findViewById(R.id.btn_dialog_reflection_ok).performClick();
        idle();
        c.findViewById(R.id.btn_submit).performClick();
        idle();
        assertTrue(lastDialogText().contains(c.getString(R.string.string_confirm_submit_complaint)));
        clickText(ShadowDialog.getLatestDialog(), c.getString(R.string.OK));
        waitForCall("submitComplaint");
        GatewayStandIn.Request sent = gateway.lastRequest("submitComplaint");
        assertEquals("5001", sent.param("subId"));
        assertEquals("Internet slow at night", sent.param("compContent"));
        assertEquals("Sok Dara", sent.param("complainerName"));
    }

    @Test
    public void kmLinkShowsCustomerPin() {
        MainActivity main = openLocationManagement("ASSIGN_TASK_MANAGEMENT", "CUSTOMER_LOCATION_MANAGER");
        ListView list = (ListView) current(main).getView().findViewById(R.id.search_custom_lv_result);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.linearKmCustomer).performClick();
        Intent pin = shadowOf(main).getNextStartedActivity();
        assertEquals(MapsLocationCustomerActivity.class.getName(), pin.getComponent().getClassName());
        assertEquals("11.551", pin.getStringExtra("locationlat"));
        SalaryJobsTest.start(pin);
        idle();
    }
}
