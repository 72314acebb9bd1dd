/*
 * Shows a confirmation dialog for cancelling an order, with the order id in the prompt and a
 * free-text reason field. The constructor stores the id and the callback. onCreate then inflates
 * the layout, sizes the window, binds the views and wires the buttons, in that order, because the
 * click handlers use views that must be found first. Confirming hands the id and the trimmed
 * reason to the callback, then closes the dialog.
 */
package com.jalrolix.bss.viettelpos.vtc.feature.qrcode.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;

public class CancelOrderDialog extends Dialog {
    private TextView tvContent;
    private EditText edtReason;
    private Button btnNo;
    private Button btnYes;

    private String orderId;

    private ICancelOrderListener listener;

    public CancelOrderDialog(Context context, String orderId, ICancelOrderListener listener) {
        super(context);
        this.orderId = orderId;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cancel_order);
        configDialog();

        initViews();
        listeners();
    }


    /**
     * Stretches the window to full width and content height on a transparent background, so the
     * layout's own shape shows through. Returns early if the dialog has no window.
     */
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
        edtReason = (EditText) findViewById(R.id.edtReason);
        btnNo = (Button) findViewById(R.id.btnNo);
        btnYes = (Button) findViewById(R.id.btnYes);

        // The order id fills the format placeholder of the localized question string.
        tvContent.setText(String.format(getContext().getString(R.string.qrcode_question_cancel_order), orderId));
    }

    private void listeners() {
        btnNo.setOnClickListener(view -> {
            dismiss();
        });

        // With no listener set, tapping Yes neither reports nor dismisses. The reason is trimmed,
        // so a blank entry arrives as an empty string, not null.
        btnYes.setOnClickListener(view -> {
            if (listener != null) {
                String reason = edtReason.getText().toString().trim();
                listener.onCancelOrder(orderId, reason);
                dismiss();
            }
        });
    }

    public interface ICancelOrderListener {
        void onCancelOrder(String orderId, String reason);
    }
}
