/*
 * Displays a payment QR code for an order: amount, currency, order id, a list of banks that can
 * scan it, and a countdown to the code's expiry. onCreate builds the view from the InfoQRCode
 * passed to the constructor. It decodes the Base64 image into bitmapQR and starts the timer only
 * when that image decodes. The timer is the only code that toggles the Share and Save actions, and
 * dismiss and cancel stop it. Share and Save both write bitmapQR as a PNG: one to app storage
 * handed out through a content URI, the other to the public Pictures folder.
 */
package com.jalrolix.bss.viettelpos.vtc.feature.qrcode.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.commons.UtilsBase64;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.adapter.BankScanQRAdapter;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.BankScanQR;
import com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model.InfoQRCode;
import com.jalrolix.bss.viettelpos.vtc.utils.UIHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PayQRCodeDialog extends Dialog {
    public static final String TAG = "PayQRCodeDialog";

    /**
     * Kept for string lookups, toasts, file paths and starting the share chooser.
     */
    private Context context;
    private ImageView ivClose;
    private TextView tvMoney;
    private TextView tvCurrency;
    private ImageView ivQRCode;
    private TextView tvOrderID;
    private TextView tvQRCodeExpired;
    private LinearLayout llShare;
    private LinearLayout llSave;
    private RecyclerView rvBank;

    private InfoQRCode infoQRCode;

    private BankScanQRAdapter bankScanQRAdapter;

    /**
     * Null until a QR image decodes; share and save return early while it is null.
     */
    private Bitmap bitmapQR;
    /**
     * Cancelled before a replacement timer is created, and on dismiss or cancel.
     */
    private CountDownTimer countDownTimer;

    public PayQRCodeDialog(Context context, InfoQRCode infoQRCode) {
        super(context);
        this.context = context;
        this.infoQRCode = infoQRCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pay_qr_code);
        configDialog();

        initViews();
        listeners();
    }

    /**
     * Stops the countdown first so onTick and onFinish no longer update views of a closed dialog.
     */
    @Override
    public void dismiss() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        super.dismiss();
    }

    /**
     * Gives cancel the same timer stop as dismiss, covering the back key, which closes a Dialog
     * through cancel.
     */
    @Override
    public void cancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        super.cancel();
    }

    private void configDialog() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
    }


    private void initViews() {
        ivClose = (ImageView) findViewById(R.id.ivClose);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvCurrency = (TextView) findViewById(R.id.tvCurrency);
        ivQRCode = (ImageView) findViewById(R.id.ivQRCode);
        tvOrderID = (TextView) findViewById(R.id.tvOrderID);
        tvQRCodeExpired = (TextView) findViewById(R.id.tvQRCodeExpired);
        llShare = (LinearLayout) findViewById(R.id.llShare);
        llSave = (LinearLayout) findViewById(R.id.llSave);

        rvBank = (RecyclerView) findViewById(R.id.rvBank);

        // With null info, every field keeps its layout default and no timer starts.
        if (infoQRCode != null) {
            tvMoney.setText(infoQRCode.getTotalAmount());
            tvCurrency.setText(infoQRCode.getCurrency());

            String orderId = infoQRCode.getOrderId();
            String orderIdText = String.format(context.getString(R.string.qrcode_order_id_param), orderId);
            tvOrderID.setText(orderIdText);
            // Copies the raw id, not the formatted label, to the clipboard.
            tvOrderID.setOnClickListener(view -> UIHelper.copyTextToClipboard(context, orderId));

            initRecyclerView(infoQRCode.getBankScanQRList());

            String qrCodeBase64 = infoQRCode.getQrCode();
            // A missing, empty or undecodable image leaves bitmapQR null, so no timer runs and
            // Share and Save do nothing when tapped.
            if (!TextUtils.isEmpty(qrCodeBase64)) {
                try {
                    Bitmap bitmap = UtilsBase64.convertBase64ToBitmap(qrCodeBase64);
                    if (bitmap != null) {
                        bitmapQR = bitmap;
                        ivQRCode.setImageBitmap(bitmap);

                        // The expire date is treated as an absolute epoch time in milliseconds;
                        // startCountDownTimer subtracts the current time from it.
                        startCountDownTimer(infoQRCode.getExpireDate());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void listeners() {
        ivClose.setOnClickListener(view -> dismiss());
        llShare.setOnClickListener(view -> shareQRCode());
        llSave.setOnClickListener(view -> saveQRCode());
    }

    private void initRecyclerView(List<BankScanQR> bankScanQRList) {
        // A null or empty bank list leaves the RecyclerView without an adapter, so it shows
        // nothing.
        if (bankScanQRList != null && !bankScanQRList.isEmpty()) {
            bankScanQRAdapter = new BankScanQRAdapter(context, bankScanQRList);
            rvBank.setHasFixedSize(true);
            rvBank.setLayoutManager(new LinearLayoutManager(context));
            rvBank.setAdapter(bankScanQRAdapter);
        }
    }

    /**
     * Disabled actions are dimmed to half opacity as well as made unclickable.
     */
    private void setEnableActionShare(boolean enable) {
        llShare.setEnabled(enable);
        llShare.setAlpha(enable ? 1 : 0.5f);
    }

    private void setEnableActionSave(boolean enable) {
        llSave.setEnabled(enable);
        llSave.setAlpha(enable ? 1 : .5f);
    }

    private void setTextViewTimer(String time) {
        String content = String.format(context.getString(R.string.qrcode_qr_code_expired), time);
        tvQRCodeExpired.setText(content);
    }

    private void startCountDownTimer(long millis) {
        Log.d(TAG, "expiryTimeMillis: " + millis);

        long expiryTimeMillis = millis;
        // Example: an expiry 5,405,000 ms after now starts a timer whose first label is 01:30:05.
        long timeLeftMillis = expiryTimeMillis - System.currentTimeMillis();

        // An expiry at or before now disables both actions at once instead of running a
        // zero-length timer.
        if (timeLeftMillis <= 0) {
            setTextViewTimer("00:00:00");
            setEnableActionSave(false);
            setEnableActionShare(false);
            return;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Ticks every second. Each tick refreshes the label and re-enables both actions; onFinish
        // zeroes the label and disables them.
        countDownTimer = new CountDownTimer(timeLeftMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String timer = formatMillisToTime(millisUntilFinished);
                setTextViewTimer(timer);
                setEnableActionSave(true);
                setEnableActionShare(true);
            }

            @Override
            public void onFinish() {
                setTextViewTimer("00:00:00");
                setEnableActionSave(false);
                setEnableActionShare(false);
            }
        };

        countDownTimer.start();
    }

    /**
     * Splits milliseconds into whole seconds, minutes and hours, dropping any remainder. Hours are
     * not wrapped at 24, so 90,000,000 ms gives 25:00:00.
     */
    private String formatMillisToTime(long millis) {
        long seconds = (millis / 1000) % 60;
        long minutes = (millis / (1000 * 60)) % 60;
        long hours = (millis / (1000 * 60 * 60));

        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
    }

    private void shareQRCode() {
        if (context == null || bitmapQR == null) {
            return;
        }

        try {
            // The folder is created on first use. If it cannot be made, opening the file below
            // throws and the catch shows the failure toast.
            File path = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "QRCode");
            if (!path.exists()) {
                path.mkdirs();
            }

            // The name has one-second resolution, so two shares within the same second write to
            // the same file.
            String fileName = "QR_Code_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";
            File file = new File(path, fileName);

            // try-with-resources closes the stream before the URI is built, so the PNG is complete
            // on disk when another app reads it.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmapQR.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }

            // A content URI from the FileProvider, rather than a file path, lets the receiving app
            // open the image. The authority string has to match the provider declared for the app.
            Uri uri = FileProvider.getUriForFile(
                    context,
                    "com.jalrolix.bss.viettelpos.vtc",
                    file
            );

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Grants the chosen app temporary read access to that URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            context.startActivity(Intent.createChooser(shareIntent, "Share QR Code"));

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Failed to share QR Code", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveQRCode() {
        if (context == null || bitmapQR == null) {
            return;
        }

        try {
            String fileName = "QR_Code_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png";

            // Unlike sharing, the file goes to the shared public Pictures folder, so it stays
            // visible outside the app.
            File picturesDir = android.os.Environment.getExternalStoragePublicDirectory(
                    android.os.Environment.DIRECTORY_PICTURES
            );
            File file = new File(picturesDir, fileName);

            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmapQR.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }

            // The scan callback runs off the main thread, so the toast is posted back to it
            MediaScannerConnection.scanFile(
                    context,
                    new String[]{file.getAbsolutePath()},
                    new String[]{"image/png"},
                    (path, uri) -> new Handler(Looper.getMainLooper()).post(
                            () -> Toast.makeText(context, "Saved QR successfully!", Toast.LENGTH_SHORT).show())
            );

        } catch (Exception e) {
            // Failure to write the file lands here. The success toast only comes from the scan
            // callback, so it never shows when writing fails.
            e.printStackTrace();
            Toast.makeText(context, "Failed to save QR Code", Toast.LENGTH_SHORT).show();
        }
    }

}
