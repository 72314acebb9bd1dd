package com.jalrolix.bss.pos.sale;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalrolix.bss.pos.updateLocationNetworkError.activity.UpdateLocationNetworkErrorActivity;
import com.jalrolix.bss.pos.uploadImage.UploadImage_Activity;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaStore;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens reached from a menu entry: the
 * network-outage log and the image upload, started here as those menu entries would start them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowManagedDialogActivity.class)
public class OutageAndImageJobsTest {
    private GatewayStandIn gw;
    private MainActivity main;

    @Before
    public void setUp() {
        gw = SaleMenuFlow.gateway();
        main = SaleMenuFlow.start();
    }

    @After
    public void tearDown() {
        UserFlow.stop(gw);
    }

    @Test
    public void recordOutageWithReason() {
        SQLiteDatabase db = main.openOrCreateDatabase("POS_ANDROID_OA", 0, null);
        db.execSQL("create table if not exists ap_param (par_name text, par_type integer, par_value text, description text)");
        db.execSQL("insert into ap_param values ('OBJECT_GROUP', 13, 'NO_3G', 'No 3G signal')");
        db.close();
        SaleMenuFlow.mobileMenu(main, "SYSTEM_MANAGER");
        SaleMenuFlow.tile(main, "NETWORK_ERROR");
        UpdateLocationNetworkErrorActivity a = SaleMenuFlow.open(main, UpdateLocationNetworkErrorActivity.class);
        Spinner reasons = (Spinner) a.findViewById(R.id.spinner_select_reason_update_location_network_error);
        SaleFlowTest.select(reasons, 0);
        SaleMenuFlow.tap(a, R.id.btn_insert_db_location_network_error);
        assertEquals(a.getString(R.string.location_network_error_reasons), SaleMenuFlow.alert());
        SaleMenuFlow.ok();
        SaleFlowTest.select(reasons, 1);
        ((EditText) a.findViewById(R.id.ed_description_update_location_error)).setText("tower down");
        SaleMenuFlow.tap(a, R.id.btn_insert_db_location_network_error);
        SaleMenuFlow.waitFor(new SaleMenuFlow.Check() {
            public boolean done() {
                return SaleMenuFlow.alert().length() > 0;
            }
        });
        SQLiteDatabase log = main.openOrCreateDatabase("LOCATION_NETWORK_ERROR_OA", 0, null);
        Cursor c = log.rawQuery("select point_type, note, staff_code from locationnetworkerror", null);
        assertTrue(c.moveToFirst());
        assertEquals("NO_3G", c.getString(0));
        assertEquals("tower down", c.getString(1));
        assertEquals("DEMO", c.getString(2));
        c.close();
        log.close();
    }

    @Test
    public void missingReasonPromptKeepsTheScreen() {
        SaleMenuFlow.mobileMenu(main, "SYSTEM_MANAGER");
        SaleMenuFlow.tile(main, "NETWORK_ERROR");
        UpdateLocationNetworkErrorActivity a = SaleMenuFlow.open(main, UpdateLocationNetworkErrorActivity.class);
        SaleFlowTest.select((Spinner) a.findViewById(R.id.spinner_select_reason_update_location_network_error), 0);
        ((EditText) a.findViewById(R.id.ed_description_update_location_error)).setText("tower down");
        SaleMenuFlow.tap(a, R.id.btn_insert_db_location_network_error);
        assertEquals(a.getString(R.string.location_network_error_reasons), SaleMenuFlow.alert());
        SaleMenuFlow.ok();
        assertFalse(a.isFinishing());
    }

    @Test
    public void unreachableGatewayStillClosesTheUploadLoadingDialog() {
        String url = gw.url();
        System.setProperty("gateway.url", "http://127.0.0.1:1");
        try {
            SaleMenuFlow.mobileMenu(main, "CHANNEL_MANAGER");
            SaleMenuFlow.tile(main, "UPLOAD_IMAGE");
            SaleMenuFlow.open(main, UploadImage_Activity.class);
            // the three list loads fail; none may crash or leave the loading dialog open
            SaleMenuFlow.waitFor(UserFlow::handled);
        } finally {
            System.setProperty("gateway.url", url);
        }
    }

    @Test
    public void uploadPickedImageWithGpsFix() {
        String ok = SaleJobsTest.OK;
        gw.reply("pos_getListShop", ok + "<result><shopCode>SHOP01</shopCode><shopName>Demo Shop</shopName></result></return>");
        gw.reply("pos_getListObjectType", ok + "<result><objectTypeCode>KIOSK</objectTypeCode>"
                + "<objectTypeName>Kiosk</objectTypeName></result></return>");
        gw.reply("pos_getListImageType", ok + "<result><imageTypeCode>FRONT</imageTypeCode>"
                + "<imageTypeName>Front</imageTypeName></result></return>");
        SaleMenuFlow.mobileMenu(main, "CHANNEL_MANAGER");
        SaleMenuFlow.tile(main, "UPLOAD_IMAGE");
        final UploadImage_Activity a = SaleMenuFlow.open(main, UploadImage_Activity.class);
        SaleMenuFlow.waitFor(new SaleMenuFlow.Check() {
            public boolean done() {
                Spinner images = (Spinner) a.findViewById(R.id.spi_img_type);
                return images.getAdapter() != null && ((Spinner) a.findViewById(R.id.spi_shop_code)).getAdapter() != null;
            }
        });
        // the login keeps the first shop code under the user key
        assertEquals("shop01", gw.lastRequest("pos_getListShop").param("userLogin"));
        Spinner shops = (Spinner) a.findViewById(R.id.spi_shop_code);
        assertEquals("SHOP01", shops.getAdapter().getItem(0));
        SaleMenuFlow.tap(a, R.id.btn_upload);
        assertEquals(null, gw.lastRequest("pos_uploadImageToServer"));
        assertEquals(a.getString(R.string.alert_btnUpload), SaleMenuFlow.alert());
        SaleMenuFlow.ok();

        // a gallery pick and a GPS fix, then the upload itself
        // choosing the shop loads its objects of the selected type
        gw.reply("pos_getListObjectByType", ok + "<result><objectCode>K01</objectCode>"
                + "<objectName>Kiosk 1</objectName></result></return>");
        shops.getOnItemSelectedListener().onItemSelected(shops, shops.getSelectedView(), 0, 0);
        SaleMenuFlow.served(gw, "pos_getListObjectByType");
        assertEquals("SHOP01", gw.lastRequest("pos_getListObjectByType").param("shopCode"));
        assertEquals("KIOSK", gw.lastRequest("pos_getListObjectByType").param("typeCode"));
        SaleMenuFlow.waitFor(new SaleMenuFlow.Check() {
            public boolean done() {
                return ((Spinner) a.findViewById(R.id.spi_object_code)).getAdapter() != null;
            }
        });
        gw.reply("pos_uploadImageToServer", ok + "</return>");
        Robolectric.setupContentProvider(Gallery.class, "media");
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        SaleMenuFlow.tap(a, R.id.btn_attack);
        Intent pick = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertTrue(SaleMenuFlow.shows(a.findViewById(R.id.edit_img_name), "1) shopfront.jpg"));
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(11.55);
        fix.setLongitude(104.92);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        ((EditText) a.findViewById(R.id.edit_img_name_group)).setText("front");
        SaleMenuFlow.tap(a, R.id.btn_upload);
        SaleMenuFlow.served(gw, "pos_uploadImageToServer");
        GatewayStandIn.Request sent = gw.lastRequest("pos_uploadImageToServer");
        assertEquals("SHOP01", sent.param("shopCode"));
        assertEquals("KIOSK", sent.param("objTypeCode"));
        assertEquals("K01", sent.param("objCode"));
        assertEquals("FRONT", sent.param("imgTypeCode"));
        assertEquals("front", sent.param("fileName"));
        assertEquals("11.55", sent.param("x"));
        assertEquals("104.92", sent.param("y"));
        assertEquals("0", sent.param("uploadCode"));
        assertTrue(sent.param("content").length() > 0);
        assertEquals(a.getString(R.string.alert_resUploadSuccess) + " : 1/1", SaleMenuFlow.alert());
    }

    /** The device's media store: one gallery image (its thumbnail comes from the media-store shadow). */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "_data", "width", "height"});
            c.addRow(new Object[] {1, "/sdcard/DCIM/shopfront.jpg", 40, 30});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
