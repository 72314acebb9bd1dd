package com.jalrolix.bss.viettelpos.vtc.commons;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.jalrolix.bss.pos.utils.LanguageUtils;
import com.jalrolix.bss.pos.utils.SharePreferenceUtils;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.ViewPDFActivity;

/**
 * Base activity of the vtc screens and home of the dialog, network and language helpers that the
 * whole app calls statically.
 */
public class CommonActivity extends Activity {

    /** A one-button alert; the OK button only closes it. */
    public static AlertDialog createAlertDialog(Activity act, String message, String title) {
        return createAlertDialog(act, message, title, null);
    }

    /** A one-button alert whose OK button closes it and then runs onOk, if given. */
    public static AlertDialog createAlertDialog(Activity act, String message, String title,
                                                final OnClickListener onOk) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(act.getString(R.string.ok), listener(onOk));
        return builder.create();
    }

    /** A two-button confirm: text1 runs onText1, text2 runs onText2; either listener may be null. */
    public static AlertDialog createDialog(Activity act, String message, String title,
                                           String text1, String text2,
                                           OnClickListener onText1, OnClickListener onText2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(text1, listener(onText1));
        builder.setNegativeButton(text2, listener(onText2));
        return builder.create();
    }

    /** Like createDialog, with the "no" button first and the "yes" button second. */
    public static AlertDialog createDialogV2(Activity act, String message, String title,
                                             String strNo, String strYes,
                                             OnClickListener onNo, OnClickListener onYes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNegativeButton(strNo, listener(onNo));
        builder.setPositiveButton(strYes, listener(onYes));
        return builder.create();
    }

    /**
     * A confirm whose layout also holds a checkbox row (ids llSplitter and imgCheckboxDialog) that
     * the caller wires; btnNo runs onNo, btnYes runs onYes, closing the dialog any other way runs
     * onCancel.
     */
    public static Dialog createDialoghaveCheckbox(Activity act, String message, String title,
                                                  String btnNo, String btnYes,
                                                  OnClickListener onNo, OnClickListener onYes,
                                                  final OnClickListener onCancel) {
        View v = act.getLayoutInflater().inflate(R.layout.dialog_checkbox, null);
        ((TextView) v.findViewById(R.id.tvMessage)).setText(message);
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle(title);
        builder.setView(v);
        builder.setNegativeButton(btnNo, listener(onNo));
        builder.setPositiveButton(btnYes, listener(onYes));
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onCancel != null) {
                    onCancel.onClick(null);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /** An alert asking for a permission; OK only closes it. */
    public static Dialog createAlertDialogPermission(Activity act, String message, String title) {
        return createAlertDialog(act, message, title);
    }

    private static DialogInterface.OnClickListener listener(final OnClickListener l) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (l != null) {
                    l.onClick(null);
                }
            }
        };
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Applies the stored language ("en" or "kh") to the activity's resources. */
    public static void ChangeLanguage(Activity act) {
        LanguageUtils.setLanguage(act, new SharePreferenceUtils(act).getLanguage());
    }

    public static void updateLocaleResources(Activity act) {
        ChangeLanguage(act);
    }

    /** Shows fragment over the activity's content, on the back stack when addToBackStack. */
    public void addFragment(Fragment fragment, boolean addToBackStack) {
        android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(android.R.id.content, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            ft.addToBackStack(fragment.getClass().getName());
        }
        ft.commitAllowingStateLoss();
    }

    public void goToViewPDF(String title, String fileName, String base64) {
        Intent intent = new Intent(this, ViewPDFActivity.class);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("INTENT_TITLE", title);
        }
        if (!TextUtils.isEmpty(fileName)) {
            intent.putExtra("INTENT_FILE_NAME", fileName);
        }
        if (!TextUtils.isEmpty(base64)) {
            ViewPDFActivity.PDF_FILE_BASE64 = base64;
        }
        startActivity(intent);
    }

    public void showDialogLCommon(String content) {
        createAlertDialog(this, content, getString(R.string.app_name)).show();
    }
}
