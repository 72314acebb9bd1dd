package com.jalrolix.bss.viettelpos.vtc.salecontract;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.slidingmenu.MainActivity;
import com.jalrolix.bss.viettelpos.vtc.confirmIsdn.dialog.ResultListIsdnTrueDialog;
import com.jalrolix.bss.viettelpos.vtc.ocr.activity.OcrFaceActivity;
import com.jalrolix.bss.viettelpos.vtc.ocr.activity.OcrPaperActivity;
import com.jalrolix.bss.viettelpos.vtc.ocr.data.OcrData;
import com.jalrolix.bss.viettelpos.vtc.start.UserFlow;
import com.jalrolix.bss.viettelpos.vtc.utils.camera.CameraView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import gateway.standin.GatewayStandIn;

import static com.jalrolix.bss.viettelpos.vtc.salecontract.SaleContractLogin.idle;
import static com.jalrolix.bss.viettelpos.vtc.salecontract.SaleContractLogin.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirming a customer's numbers, from the customer-management menu, with the OCR. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmIsdnTest {
    private GatewayStandIn gw;
    private MainActivity main;
    private Fragment screen;

    @Before
    public void setUp() throws Exception {
        gw = SaleContractLogin.gateway("SP_BRCD.SALE_MANAGER", "SP_BRCD.CUSTOMER_MANAGER");
        main = SaleContractLogin.login();
        SaleContractLogin.click(main, R.id.ll_mobile);
        pick("CUSTOMER_MANAGER");
        pick("CONFIRM_ISDN");
        screen = main.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    @After
    public void tearDown() {
        UserFlow.stop(gw);
    }

    private void pick(String key) {
        UserFlow.tile(main.getFragmentManager().findFragmentById(R.id.frame_container), key);
    }

    private void type(int id, String text) {
        ((EditText) screen.getView().findViewById(id)).setText(text);
    }

    private void click(int id) {
        UserFlow.tap(screen.getView().findViewById(id));
        idle();
    }

    /** The scan opens the ID-card reader; its result (OcrData) fills the number and photos. */
    private void scanIdCard() {
        click(R.id.ivScanImage);
        Intent ocr = shadowOf(main).getNextStartedActivity();
        assertEquals(OcrPaperActivity.class.getName(), ocr.getComponent().getClassName());
        assertEquals("1", ocr.getStringExtra("INTENT_ID_TYPE"));
        OcrData.getInstance().idNumber = "010203040";
        OcrData.getInstance().base64IDCardFrontSide = "FRONT";
        OcrData.getInstance().base64Face = "FACE";
        shadowOf(main).receiveResult(ocr, Activity.RESULT_OK, null);
        idle();
    }

    @Test
    public void confirmsTheCheckedNumbers() {
        gw.reply("checkConfirmISDN", ok("<listIsdnTrue>977000111,977000222</listIsdnTrue>"));
        scanIdCard();
        assertEquals("010203040", SaleContractLogin.text(screen.getView(), R.id.edtIDNumber));
        type(R.id.edtIsdn1, "0977000111");
        type(R.id.edtIsdn2, "977000222");
        click(R.id.btnCheck);
        SaleContractLogin.waitFor(gw, "checkConfirmISDN", 1);
        click(R.id.btnConfirmISDN);
        SaleContractLogin.waitFor(gw, "confirmISDN", 1);
        idle(() -> ShadowDialog.getLatestDialog() instanceof ResultListIsdnTrueDialog);
        String sent = gw.lastRequest("confirmISDN").rawData;
        assertTrue(sent, sent.contains("<listIsdn>977000111,977000222</listIsdn>") && sent.contains("<idNo>010203040</idNo>")
                && sent.contains("<idType>1</idType>") && sent.contains("<frontImage>FRONT</frontImage>")
                && sent.contains("<portraitImage>FACE</portraitImage>"));
    }

    @Test
    public void repeatedNumberIsRefusedBeforeAnyCheck() {
        scanIdCard();
        type(R.id.edtIsdn1, "0977000111");
        type(R.id.edtIsdn2, "977000111");
        click(R.id.btnCheck);
        assertTrue(SaleContractLogin.alert() != null || ShadowDialog.getLatestDialog().isShowing());
        assertNull(gw.lastRequest("checkConfirmISDN"));
    }

    @Test
    public void numberFailedInTheLastCheckBlocksTheConfirm() {
        gw.reply("checkConfirmISDN", ok("<listIsdnTrue>977000111</listIsdnTrue><listIsdnFailed>977000999</listIsdnFailed>"));
        scanIdCard();
        type(R.id.edtIsdn1, "977000111");
        type(R.id.edtIsdn2, "977000999");
        click(R.id.btnCheck);
        SaleContractLogin.waitFor(gw, "checkConfirmISDN", 1);
        click(R.id.btnConfirmISDN);
        idle();
        assertEquals(1, gw.requests().stream().filter(r -> r.wsCode.equals("checkConfirmISDN")).count());
        assertNull(gw.lastRequest("confirmISDN"));
    }
    /** The ID card is read from a photo, then a selfie is taken; both go out with the confirm. */
    @Test
    public void readsTheIdCardThenTakesASelfie() {
        gw.reply("idCardReaderV2", "<return><errorCode>000</errorCode><idNumber>556677889</idNumber></return>");
        gw.reply("checkConfirmISDN", ok("<listIsdnTrue>977000111</listIsdnTrue>"));
        click(R.id.ivScanImage);
        Intent ocr = shadowOf(main).getNextStartedActivity();
        OcrPaperActivity paper = Robolectric.buildActivity(OcrPaperActivity.class, ocr).setup().get();
        // The camera view hands each picture to its host as below.
        paper.onTakePictureSuccess(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888), "PAPER");
        idle();
        UserFlow.tap(paper.findViewById(R.id.fabContinue));
        SaleContractLogin.waitFor(gw, "idCardReaderV2", 1);
        assertEquals("PAPER", gw.lastRequest("idCardReaderV2").param("image"));
        Intent faceIntent = shadowOf(paper).getNextStartedActivity();
        OcrFaceActivity face = Robolectric.buildActivity(OcrFaceActivity.class, faceIntent).setup().get();
        face.onTakePictureSuccess(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888), "SELFIE");
        shadowOf(paper).receiveResult(faceIntent, Activity.RESULT_OK, shadowOf(face).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(paper).getResultCode());
        shadowOf(main).receiveResult(ocr, Activity.RESULT_OK, shadowOf(paper).getResultIntent());
        idle();
        assertEquals("556677889", SaleContractLogin.text(screen.getView(), R.id.edtIDNumber));
        type(R.id.edtIsdn1, "977000111");
        click(R.id.btnCheck);
        SaleContractLogin.waitFor(gw, "checkConfirmISDN", 1);
        click(R.id.btnConfirmISDN);
        SaleContractLogin.waitFor(gw, "confirmISDN", 1);
        String sent = gw.lastRequest("confirmISDN").rawData;
        assertTrue(sent, sent.contains("<frontImage>PAPER</frontImage>") && sent.contains("<portraitImage>SELFIE</portraitImage>"));
    }

    /** A denied camera is not asked for again each time the closed dialog resumes the reader. */
    @Test
    public void deniedCameraIsNotAskedAgainOnResume() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        click(R.id.ivScanImage);
        ActivityController<OcrPaperActivity> paper = Robolectric.buildActivity(OcrPaperActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(paper.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        paper.pause();
        paper.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        paper.resume();
        assertSame(asked, shadowOf(paper.get()).getLastRequestedPermission());
    }

    /** Leaving the app and coming back to the reader keeps one camera, not one per return. */
    @Test
    public void returningToTheReaderKeepsOneCamera() {
        click(R.id.ivScanImage);
        ActivityController<OcrPaperActivity> paper = Robolectric.buildActivity(OcrPaperActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        paper.pause().stop().restart().start().resume();
        idle();
        ViewGroup camera = paper.get().findViewById(R.id.viewCamera);
        int cameras = 0;
        for (int i = 0; i < camera.getChildCount(); i++) {
            if (camera.getChildAt(i) instanceof CameraView) {
                cameras++;
            }
        }
        assertEquals(1, cameras);
    }
}
