/*
 * Shows a dialog with an optional title and message and one OK button that must be pressed to
 * close it. onCreate sets the layout and the window, then initViews fills the texts and listeners
 * wires the button. The button dismisses the dialog and then hands it to the caller's
 * IClickAction.
 */
package com.jalrolix.bss.viettelpos.vtc.confirmIsdn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;

public class ResultListIsdnTrueDialog extends Dialog {

    private String title = "";
    private String content = "";
    private IClickAction listener;
    private TextView tvTitle, tvContent;
    private TextView btnOK;

    public ResultListIsdnTrueDialog(Context context, String title, String content, IClickAction listener) {
        super(context);
        this.title = title;
        this.content = content;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_result_list_isdn_true);
        // Back presses and outside touches cannot close it, so the user can close it only with the
        // OK button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        // Without a window, onCreate returns here and sets up neither the texts nor the button
        // handler.
        if (window == null) return;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background lets the layout's own background show without the default
        // frame. The window spans the full width and is centered.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(windowAttributes);

        initViews();

        listeners();
    }

    private void initViews() {
        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        btnOK = findViewById(R.id.btnOK);

        // A null or empty title or content hides its view instead of leaving blank space.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        } else {
            tvContent.setVisibility(View.GONE);
        }
    }

    private void listeners() {
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, so the listener receives a
                // dialog that is already closed.
                dismiss();
                listener.onConfirm(ResultListIsdnTrueDialog.this);
            }
        });
    }

    /**
     * Callback for the OK button. The dialog passed in is the one that was pressed.
     */
    public interface IClickAction {
        void onConfirm(Dialog dialog);
    }

}
