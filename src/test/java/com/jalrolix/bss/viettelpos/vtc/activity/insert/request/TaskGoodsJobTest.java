package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.vision.barcode.Barcode;
import com.jalrolix.bss.viettelpos.vtc.start.CameraApp;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.start.StaffLogin;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods tab of the update-task screen: its photos, and the checks on materials and the GPON serial. */
public class TaskGoodsJobTest extends TaskScreensTest {

    /** The task's goods tab, shown with these parts of the infrastructure reply and these image types. */
    private InfrastructureMoreFragment openGoods(String infra, String imageTypes) throws Exception {
        UpdateTaskActivity update = openUpdate("2", "2", "");
        shadowOf(update.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        CustomerJobsTest.located(update);
        gw.reply("getInforForInfrastructure", "<return><errorCode>0</errorCode><maxDistanceImage>20</maxDistanceImage>"
                + infra + "</return>");
        gw.reply("getListImageType", "<return><errorCode>0</errorCode>" + imageTypes + "</return>");
        ViewPager pager = (ViewPager) update.findViewById(R.id.pager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            if (pages.getItem(i) instanceof InfrastructureMoreFragment) {
                pager.setCurrentItem(i);
                StaffLogin.idle();
                served("getInforForInfrastructure");
                served("getListImageType");
                return (InfrastructureMoreFragment) pages.getItem(i);
            }
        }
        throw new AssertionError("no goods tab");
    }

    private static String update(View tab) {
        tab.findViewById(R.id.updateInfrasMore_btt_update).performClick();
        StaffLogin.idle();
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendsTwoPhotosOfATypeTakenCloseTogether() throws Exception {
        InfrastructureMoreFragment more = openGoods("", "<ImageType><paramId>1</paramId><paramCode>H</paramCode>"
                + "<paramName>House</paramName><paramValue>2</paramValue></ImageType>");
        Activity update = more.getActivity();
        View v = more.getView();
        assertTrue(update(v).startsWith("House " + update.getString(R.string.image_require) + " 2"));
        SignedInMainTest.select((android.widget.Spinner) v.findViewById(R.id.spnImageType), 0);
        CameraApp.install();
        v.findViewById(R.id.imgTakePhoto).performClick();
        CustomerJobsTest.shoot(update);
        Location away = new Location(LocationManager.GPS_PROVIDER);
        away.setLatitude(11.56);
        away.setLongitude(104.9);
        shadowOf((LocationManager) update.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(away);
        StaffLogin.idle();
        v.findViewById(R.id.imgTakePhoto).performClick();
        CustomerJobsTest.shoot(update);
        assertEquals(2, ((RecyclerView) v.findViewById(R.id.recyclerImagePhoto)).getAdapter().getItemCount());
        assertTrue(update(v).startsWith("Distance from image 0 and 1 is > 20"));
        assertEquals(null, gw.lastRequest("updateInfrastructure"));

        // the type is full: another shot, confirmed, replaces its first photo
        v.findViewById(R.id.imgTakePhoto).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StaffLogin.idle();
        CustomerJobsTest.shoot(update);
        gw.reply("updateInfrastructure", "<return><errorCode>0</errorCode><errorDecription>Updated</errorDecription></return>");
        update(v);
        served("updateInfrastructure");
        String sent = gw.lastRequest("updateInfrastructure").body.replaceAll(">\\s+<", "><");
        assertEquals(sent, 3, sent.split("<imageGood><image>", -1).length);
        assertTrue(sent, sent.contains("<lat>11.56</lat><lon>104.9</lon><imageType>House</imageType>")
                && !sent.contains("<lat>11.55</lat>"));
        assertTrue(lastAlert().contains("Updated"));
    }

    @Test
    public void refusesMaterialsOverTheirMaximumAndNoGponSerial() throws Exception {
        InfrastructureMoreFragment more = openGoods("<isGpon>true</isGpon>"
                + "<item><stockModelId>801</stockModelId><stockModelName>Cable</stockModelName><isCableIndex>1</isCableIndex>"
                + "<fromIndex>10</fromIndex><toIndex>25</toIndex><max>10</max></item>"
                + "<item><stockModelId>802</stockModelId><stockModelName>Connector</stockModelName>"
                + "<quantity>6</quantity><max>5</max></item>", "");
        Activity update = more.getActivity();
        View v = more.getView();
        assertEquals(update.getString(R.string.errorSerialGponEmpty), update(v));
        ViewGroup gpon = (ViewGroup) ((ViewGroup) v.findViewById(R.id.updateInfras_ll_goodInfo)).getChildAt(1);
        gpon.getChildAt(2).performClick();
        Intent scan = shadowOf(update).getNextStartedActivity();
        assertEquals(com.jalrolix.bss.viettelpos.vtc.activity.ScanBarcodeActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(update).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("barcode", new Barcode("GP123", "GP123")));
        StaffLogin.idle();
        assertEquals("GP123", ((EditText) gpon.getChildAt(1)).getText().toString());

        String overMax = update.getString(R.string.max_of) + " %s " + update.getString(R.string.is) + " %s";
        assertEquals(String.format(overMax, "Cable", 10), update(v));
        ViewGroup materials = (ViewGroup) v.findViewById(R.id.updateInfras_ll_meterialInfo);
        ((EditText) ((ViewGroup) materials.getChildAt(0)).getChildAt(2)).setText("20");
        assertEquals(String.format(overMax, "Connector", 5), update(v));
        ((EditText) ((ViewGroup) materials.getChildAt(1)).getChildAt(1)).setText("5");
        gw.reply("updateInfrastructure", "<return><errorCode>0</errorCode><errorDecription>Updated</errorDecription></return>");
        update(v);
        served("updateInfrastructure");
        String sent = gw.lastRequest("updateInfrastructure").body.replaceAll(">\\s+<", "><");
        assertTrue(sent, sent.contains("<gponSerial>GP123</gponSerial>")
                && sent.contains("<lstItem><key>801</key><value>10-20</value></lstItem><lstItem><key>802</key><value>5</value></lstItem>"));
    }
}
