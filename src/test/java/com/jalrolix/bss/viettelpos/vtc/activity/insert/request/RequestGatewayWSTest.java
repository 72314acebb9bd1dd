package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;

import com.jalrolix.bss.pos.utils.Utils;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Shop;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Staff;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's gateway client against the gateway stand-in: what it sends and how it reads the reply. */
@RunWith(RobolectricTestRunner.class)
public class RequestGatewayWSTest {
    private static final String URL = "https://gateway.example/BCCSGatewayWS/BCCSGatewayWS?wsdl";
    private GatewayStandIn gateway;
    private Activity activity;

    @Before
    public void setUp() {
        gateway = GatewayStandIn.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        UserFlow.stop(gateway);
    }

    @Test
    public void loginSendsTheUserAndReadsStaffShopAndRights() {
        RequestGatewayWS req = new RequestGatewayWS(activity);
        req.addParam("userName", "DEMO");
        req.addParam("password", Utils.encryptPassword(activity, "demo123"));

        assertEquals(1, req.sendRequestWS(URL, "doLoginEncryptRSA", "PinConfirmActivity", "doInBackground", "", activity));

        GatewayStandIn.Request sent = gateway.lastRequest("doLoginEncryptRSA");
        assertEquals("DEMO", sent.param("userName"));
        assertEquals("ZGVtbzEyMw==", sent.param("password"));
        assertEquals("0", req.getErrorCodeGW());
        assertEquals("0", req.getErrorCode());
        ArrayList<Staff> staff = req.parseXMLToListObject("staff", Staff.class);
        ArrayList<Shop> shop = req.parseXMLToListObject("shop", Shop.class);
        assertEquals("2001", staff.get(0).getShopId());
        assertEquals("SHOP01", shop.get(0).getShopCode());
        assertTrue(req.getResultXML().contains(">SP_BRCD.SALE_MANAGER<"));
    }

    @Test
    public void aServiceErrorReachesTheCaller() {
        gateway.reply("getListStaff", "<return><errorCode>2</errorCode><errorDecription>No staff for this shop</errorDecription></return>");
        RequestGatewayWS req = new RequestGatewayWS(activity);
        req.addParam("shopId", "2001");

        assertEquals(1, req.sendRequestWS(URL, "getListStaff", "Test", "test", "", activity));

        assertEquals("2001", gateway.lastRequest("getListStaff").param("shopId"));
        assertEquals("2", req.getErrorCode());
        assertEquals("No staff for this shop", req.getErrorDecription());
    }
}
