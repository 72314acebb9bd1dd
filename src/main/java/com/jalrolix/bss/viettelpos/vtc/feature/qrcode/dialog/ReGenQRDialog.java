/*
 * Shows a message with Close and Try Again buttons, where Try Again can start out disabled. The
 * constructor stores the text, the initial enabled flag and the callback, and onCreate applies
 * them after inflating the layout. Try Again passes this dialog to the callback and then dismisses
 * it.
 */
package com.jalrolix.bss.viettelpos.vtc.feature.qrcode.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;

public class ReGenQRDialog extends Dialog {
    private TextView tvContent;
    private Button btnClose;
    private Button btnTryAgain;

    private String content;
    /**
     * Initial state for Try Again, applied once in initViews; later changes go through
     * setEnableTryAgain.
     */
    private boolean isEnableTryAgain;

    private IActionListener listener;

    public ReGenQRDialog(Context context, String content, boolean isEnableTryAgain,
                         IActionListener listener) {
        super(context);

        this.content = content;
        this.isEnableTryAgain = isEnableTryAgain;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_re_gen_qr);
        configDialog();

        initViews();
        listeners();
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
        tvContent = (TextView) findViewById(R.id.tvContent);
        btnClose = (Button) findViewById(R.id.btnClose);
        btnTryAgain = (Button) findViewById(R.id.btnTryAgain);

        // Applied here because the button only exists after setContentView and findViewById.
        setEnableTryAgain(isEnableTryAgain);

        // Null or empty content keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
    }

    private void listeners() {
        btnClose.setOnClickListener(view -> {
            dismiss();
        });

        // With no listener, Try Again neither calls back nor dismisses. The callback receives the
        // dialog before it is dismissed.
        btnTryAgain.setOnClickListener(view -> {
            if (listener != null) {
                listener.onTryAgain(ReGenQRDialog.this);
                dismiss();
            }
        });
    }

    /**
     * Calls made before onCreate find no button and do nothing. Afterwards, the button is either
     * enabled or made unclickable and dimmed to half opacity. The stored constructor flag is not
     * changed.
     */
    public void setEnableTryAgain(boolean enable) {
        if (btnTryAgain != null) {
            try {
                btnTryAgain.setEnabled(enable);
                btnTryAgain.setAlpha(enable ? 1 : 0.5f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface IActionListener {
        void onTryAgain(Dialog dialog);
    }
}
