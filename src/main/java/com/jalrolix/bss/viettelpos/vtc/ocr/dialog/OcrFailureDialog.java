/*
 * Shows a modal failure message with an optional title and body and a single try-again button. The
 * caller passes the texts and an optional listener to the constructor. onCreate builds the window
 * and then binds the views and the click handler. Pressing the button dismisses the dialog first
 * and then hands it to the listener.
 */
package com.jalrolix.bss.viettelpos.vtc.ocr.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;

public class OcrFailureDialog extends Dialog {

    /**
     * The callback receives the dialog itself so the handler can tell which dialog was closed.
     */
    public interface IActionListener {
        void onClickTryAgain(Dialog dialog);
    }

    private TextView tvTitle;
    private TextView tvContent;
    private TextView btnTryAgain;

    private IActionListener listener;

    /**
     * Both texts start empty, but a null passed to the constructor is kept as null; initViews
     * treats null and empty the same way.
     */
    private String title = "";
    private String content = "";

    public OcrFailureDialog(Context context, String title, String content, IActionListener listener) {
        super(context);
        this.title = title;
        this.content = content;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before the content view is set, so this
        // call must stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_ocr_failure);

        // The back key and outside touches cannot close the dialog, so the try-again button is the
        // only exit the dialog offers.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        Window window = this.getWindow();
        // Without a window, the early return also skips initViews and listeners, leaving the texts
        // unset and the button unbound.
        if (window == null)
            return;

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets the shape drawn by the layout show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();

        window.setGravity(Gravity.CENTER);
        window.setAttributes(wlp);

        initViews();
        listeners();
    }

    private void initViews() {
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        btnTryAgain = findViewById(R.id.btnTryAgain);

        // TextUtils.isEmpty is true for both null and "", so a missing title hides its view
        // instead of showing blank space; the shown text is trimmed.
        if (!TextUtils.isEmpty(this.title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(this.title.trim());
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(this.content)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(this.content.trim());
        } else {
            tvContent.setVisibility(View.GONE);
        }
    }

    private void listeners() {
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener already sees a closed dialog
                // and may open a new one.
                dismiss();
                if (listener != null)
                    listener.onClickTryAgain(OcrFailureDialog.this);
            }
        });
    }
}
