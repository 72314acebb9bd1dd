package com.jalrolix.bss.viettelpos.vtc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;
import com.jalrolix.bss.viettelpos.vtc.start.CameraApp;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.ReadBarcodeActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.ftth.CustomerRequestOnlineActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.CustomerManagementFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.CustomerCare.CustomerCareMenuFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.scancontract.ScanContractFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.set_image_customer.ChooseTakePhotoCustomerFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.set_image_customer.SearchItemsCustomerFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.set_image_customer.TakePicture1CustomerFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.set_image_customer.TakePicture2CustomerFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.set_image_customer.UploadImageFragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.upload_image.TakePicture1Fragment;
import com.jalrolix.bss.viettelpos.vtc.fragment.upload_image.TakePicture2Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import gateway.standin.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The customer-care menu, task photos, customer photos, the scanned contract and customers at home. */
@RunWith(RobolectricTestRunner.class)
public class CustomerCareJobsTest {
    private GatewayStandIn gw;

    @Before
    public void up() {
        gw = LauncherFlow.gateway();
    }

    @After
    public void down() {
        UserFlow.stop(gw);
    }

    @Test
    public void onlineFtthRequestsAreOpenedFromTheMenu() {
        MainActivity main = LauncherFlow.start();
        LauncherFlow.click(main, R.id.ll_fbb);
        LauncherFlow.click(main, R.id.relativeCustomerFixBB);
        assertTrue(LauncherFlow.current(main) instanceof CustomerCareMenuFragment);
        LauncherFlow.waitShown(main, "Change deployment address");
        LauncherFlow.clickAround(main.getWindow().getDecorView(), main.getString(R.string.title_menu_ftth));
        LauncherFlow.started(main, CustomerRequestOnlineActivity.class);
    }

    @Test
    public void taskPhotosAreTakenFromTheTaskMenu() throws Exception {
        MainActivity main = LauncherFlow.start();
        LauncherFlow.click(main, R.id.ll_fbb);
        LauncherFlow.click(main, R.id.relativeTaskmanageFixBB);
        LauncherFlow.clickAround(main.getWindow().getDecorView(), main.getString(R.string.uploadImageTaskStrTitleBar));
        LauncherFlow.click(main, R.id.btnSearch);
        LauncherFlow.waitShown(main, "Have Image: NO");
        UserFlow.tap(main.findViewById(R.id.layout_search_result));
        LauncherFlow.click(main, R.id.btnSN);
        assertTrue(LauncherFlow.current(main) instanceof TakePicture1Fragment);
        shoot(main, R.id.layoutImageContainer);
        assertNotNull(((ImageView) main.findViewById(R.id.imageResult)).getDrawable());
        UserFlow.tap(main.findViewById(R.id.btnNext));
        assertTrue(LauncherFlow.current(main) instanceof TakePicture2Fragment);
        shoot(main, R.id.layoutImageContainer);
        assertNotNull(((ImageView) main.findViewById(R.id.imageResult)).getDrawable());
        assertTrue(main.findViewById(R.id.layoutInputInfo).isShown());
    }

    /** Customer photos, a prototype nothing in the app opens: both customer photos reach the upload screen. */
    @Test
    public void customerPhotosAreTakenForUpload() throws Exception {
        MainActivity main = LauncherFlow.start();
        ReplaceFragment.replaceFragment(main, new ChooseTakePhotoCustomerFragment(), false);
        LauncherFlow.idle();
        UserFlow.tap(main.findViewById(R.id.btnSNCustomer));
        assertTrue(LauncherFlow.current(main) instanceof TakePicture1CustomerFragment);
        shoot(main, R.id.layoutImageContainerCustomer);
        UserFlow.tap(main.findViewById(R.id.btnNextCustomer));
        assertTrue(LauncherFlow.current(main) instanceof TakePicture2CustomerFragment);
        shoot(main, R.id.layoutImageContainerTakePic2);
        UserFlow.tap(main.findViewById(R.id.btnNextTakePic2));
        assertTrue(LauncherFlow.current(main) instanceof UploadImageFragment);
        assertNotNull(((ImageView) main.findViewById(R.id.imgUploadcode1)).getDrawable());
    }

    /**
     * Taps the photo frame of the screen shown where it shows; a camera app writes a photo where it
     * was told to, and the crop screen hands it back uncropped.
     */
    private static void shoot(MainActivity main, int frame) throws Exception {
        CameraApp.install();
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            // earlier starts are not the camera
        }
        UserFlow.tap(main.findViewById(frame));
        CameraApp.shoot(main, 30);
        LauncherFlow.idle();
    }

    @Test
    public void scannedContractIsShownWithItsQrCode() throws Exception {
        MainActivity main = LauncherFlow.start();
        LauncherFlow.click(main, R.id.ll_contract_scan);
        Intent scan = LauncherFlow.started(main, ReadBarcodeActivity.class);
        Cipher aes = Cipher.getInstance("AES");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES"));
        String code = Base64.getEncoder().encodeToString(aes.doFinal("Contract:C-900".getBytes()));
        Shadows.shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("barcode", code));
        LauncherFlow.idle();
        assertTrue(LauncherFlow.current(main) instanceof ScanContractFragment);
        LauncherFlow.waitShown(main, "Contract:\tC-900");
        android.widget.ImageView qr = (android.widget.ImageView) main.findViewById(R.id.img_qr_code);
        assertNotNull(qr.getDrawable());
        assertTrue("QR too small to scan", qr.getWidth() >= 200 * main.getResources().getDisplayMetrics().density);
        // drawn at the frame's size, not at its few modules and blown up into a blur
        assertEquals(qr.getWidth(), ((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void accountIsFoundAmongTheCustomersAtHome() {
        MainActivity main = LauncherFlow.start();
        LauncherFlow.click(main, R.id.ll_fbb);
        LauncherFlow.click(main, R.id.relativeRegisterFixBB);
        assertTrue(LauncherFlow.current(main) instanceof CustomerManagementFragment);
        LauncherFlow.pickMenu(main, R.id.gridView_cus, main.getString(R.string.customerIsHome));
        LauncherFlow.idle();
        main.getActionBar().getCustomView().findViewById(R.id.imgSearchActionBar).performClick();
        LauncherFlow.idle();
        assertTrue(LauncherFlow.current(main) instanceof SearchItemsCustomerFragment);
        ((EditText) main.findViewById(R.id.editInputAccount)).setText("0900000001");
        LauncherFlow.click(main, R.id.btnSearchIput);
        assertTrue(LauncherFlow.shows(main.findViewById(R.id.tvResultSearch), "0900000001"));
    }
}
