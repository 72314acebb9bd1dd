/*
 * Shows a PDF handed over as Base64 text in the static PDF_FILE_BASE64 field, with a title and an
 * optional file name taken from the launching intent, and lets the user share it. onCreate
 * inflates the layout, then initView reads the extras and calls handleViewPDF to decode and load
 * the bytes into the PDFView, and listener wires the share button to sharePDF. sharePDF decodes
 * the same text again, writes it to the app's external files directory and offers it to other apps
 * through a FileProvider URI. Callers must set PDF_FILE_BASE64 before starting this screen.
 */
package com.jalrolix.bss.viettelpos.vtc.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;

import java.io.File;
import java.io.FileOutputStream;

public class ViewPDFActivity extends CommonActivity {

    public static final String INTENT_TITLE = "INTENT_TITLE";
    public static final String INTENT_FILE_NAME = "INTENT_FILE_NAME";
    /**
     * Static, so it is shared by every instance. It is read by handleViewPDF and sharePDF and
     * reset in onDestroy once the screen finishes.
     */
    public static String PDF_FILE_BASE64 = "";

    private PDFView pdfView;
    private ImageView btnShare;
    private TextView tvTitle;
    /**
     * Trimmed file-name extra; when it is empty, sharePDF makes up a timestamped name instead.
     */
    private String FILE_NAME = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_pdf);

        initView();

        // Must run after initView, which assigns btnShare; in the other order the listener call
        // would hit a null field.
        listener();
    }

    public void onClickBack(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The shared PDF is reset only when the screen finishes, so a screen recreated after a
        // rotation shows it again; a later launch shows nothing unless the caller sets it again.
        if (isFinishing()) {
            PDF_FILE_BASE64 = "";
        }
    }

    private void initView() {
        btnShare = (ImageView) findViewById(R.id.btnShare);

        pdfView = (PDFView) findViewById(R.id.pdfView);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        final Intent intent = getIntent();
        if (intent != null) {

            // A missing or blank extra gives an empty title; a non-blank one is trimmed, so "
            // Invoice " shows as "Invoice".
            String title = !TextUtils.isEmpty(intent.getStringExtra(INTENT_TITLE)) ? intent.getStringExtra(INTENT_TITLE).trim() : "";
            tvTitle.setText(title);

            FILE_NAME = !TextUtils.isEmpty(intent.getStringExtra(INTENT_FILE_NAME)) ? intent.getStringExtra(INTENT_FILE_NAME).trim() : "";
        }
        // Called even when there is no intent, because the PDF comes from the static field, not
        // from the extras.
        handleViewPDF();
    }

    private void handleViewPDF() {
        if ((!TextUtils.isEmpty(PDF_FILE_BASE64)) && pdfView != null) {
            try {
                // A decode or load failure is caught, and the view stays empty.
                byte[] decoded = Base64.decode(PDF_FILE_BASE64, Base64.DEFAULT);
                pdfView.fromBytes(decoded).load();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void listener() {
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePDF();
            }
        });
    }

    private void sharePDF() {
        if (!TextUtils.isEmpty(PDF_FILE_BASE64)) {

            File file = null;
            try {
                long current = System.currentTimeMillis();
                // With no file name and current = 12345, the file is "Invoice_12345.pdf"; a
                // caller-given name is reused, so sharing twice overwrites the same file.
                final String fileName = !TextUtils.isEmpty(FILE_NAME) ? FILE_NAME.trim() : "Invoice_" + current + ".pdf";

                file = new File(getExternalFilesDir(null), fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If building the path threw, file stays null and nothing is shared.
            if (file != null) {
                try {
                    // Decoded again here rather than kept from handleViewPDF, so the bytes are
                    // only held while sharing.
                    byte[] decoded = Base64.decode(PDF_FILE_BASE64, Base64.DEFAULT);

                    final FileOutputStream fos = new FileOutputStream(file);
                    fos.write(decoded);
                    fos.close();

                    // getUriForFile throws when no provider with this authority covers the file's
                    // directory; the catch below then swallows it and no chooser appears.
                    final Uri uri = FileProvider.getUriForFile(ViewPDFActivity.this, "com.jalrolix.bss.viettelpos.vtc", file);

                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("application/pdf");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // Lets the receiving app read the content URI without holding any storage
                    // permission.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivity(Intent.createChooser(shareIntent, getString(R.string.tvSharePDF)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
