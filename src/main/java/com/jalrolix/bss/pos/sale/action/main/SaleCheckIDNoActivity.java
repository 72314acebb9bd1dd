/*
 * Collects an identity number and its document type, checks it, and opens SaleInfoIDListActivity
 * with both values as the extras "id_no" and "id_type". onCreate wires up the action bar, the
 * number field, the check button and the type spinner. The spinner keeps idType current, and
 * pressing Done on the keyboard hands off to the button's click handler. A failed check stores a
 * message in error and shows the alert dialog; onPrepareDialog refreshes that message each time
 * because the managed dialog is built only once.
 */
package com.jalrolix.bss.pos.sale.action.main;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrolix.bss.pos.commons.CommonActivity;
import com.jalrolix.bss.pos.commons.CommonUtils;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.ArrayList;
import java.util.List;

public class SaleCheckIDNoActivity extends CommonActivity {

    Button btnCheck;
    private EditText etIdNo;
    /**
     * Holds the last trimmed entry, refreshed on each check and on each spinner change.
     */
    private String idNo = "";
    private Spinner spiIdType;
    /**
     * Holds the alert message; it must be set before showDialog(ALERT_DIA_ID), because
     * onPrepareDialog reads it at that point.
     */
    private String error = "";
    static final int PROGRESS_DIA_ID = 1;
    static final int ALERT_DIA_ID = 4;
    /**
     * Indexed by spinner position, so its order and length must match the three labels added to
     * listsData; for example, position 1 selects "4".
     */
    static final String[] ID_TYPE = {"1", "4", "3"};
    /**
     * Starts as ID_TYPE[0], matching the spinner's first entry before any selection callback runs.
     */
    private String idType = "1";

    private PopupWindow popup;

    /**
     * Replaces the action bar with a custom layout whose back area closes the activity; the title
     * comes from register_subscriber and the address line is hidden.
     */
    private void changeActionBar() {
        ActionBar actionBar = getActionBar();
        // add the custom view to the action actionBar
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        LinearLayout back = (LinearLayout) actionBar.getCustomView().findViewById(R.id.relaBackHome);
        TextView txtNameActionbar = (TextView) actionBar.getCustomView().findViewById(R.id.txtNameActionbar);
        TextView txtAddressHead = (TextView) actionBar.getCustomView().findViewById(R.id.txtAddressActionbar);
        txtAddressHead.setVisibility(View.GONE);
        txtNameActionbar.setText(getResources().getString(R.string.register_subscriber));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeActionBar();

        setContentView(R.layout.sale_register_info);
        // Runs after changeActionBar, so the up arrow enabled there ends up turned off.
        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(true);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(20, 78, 80)));

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open when the screen appears.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        etIdNo = (EditText) findViewById(R.id.et_sale_id_no_value);

        etIdNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled: an empty field shows a toast instead of the
                // alert dialog, and otherwise the button's handler performs the full check.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (etIdNo.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "Please fill out the ID!", Toast.LENGTH_SHORT).show();
                    } else {
                        btnCheck.performClick();
                    }
                }
                // Returning false lets the system carry on with its default Done handling.
                return false;
            }
        });

        spiIdType = (Spinner) findViewById(R.id.sale_register_check_id_no_spi);

        btnCheck = (Button) findViewById(R.id.btn_sale_check_id_no);

        btnCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // The entry is trimmed, so input made only of spaces counts as empty and shows the
                // empty-ID alert.
                idNo = etIdNo.getText().toString().trim();

                if (!"".equals(idNo)) {

                    // A valid number opens the result list; for example, with spinner position 2
                    // selected, the intent carries id_type "3" and the trimmed number.
                    if (CommonUtils.checkIdNoValid(idNo, idType)) {
                        Intent intent = new Intent(SaleCheckIDNoActivity.this, SaleInfoIDListActivity.class);
                        intent.putExtra("id_no", idNo);
                        intent.putExtra("id_type", idType);
                        startActivity(intent);

                    } else {
                        error = getResources().getString(R.string.idNo_invalid);
                        showDialog(ALERT_DIA_ID);
                    }

                } else {
                    error = getResources().getString(R.string.sale_info_alert_id_null);
                    showDialog(ALERT_DIA_ID);
                }

            }
        });

        List<String> listsData = new ArrayList<>();
        listsData.add(getResources().getString(R.string.sale_info_id_no));
        listsData.add(getResources().getString(R.string.sale_info_id_military_ca));
        listsData.add(getResources().getString(R.string.sale_info_passport));
        ArrayAdapter<String> adapterTemp = new ArrayAdapter<String>(context,
                R.layout.size_sipner_item, listsData);

        spiIdType.setAdapter(adapterTemp);
        spiIdType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long rowId) {
                // Maps the spinner position straight to a type code, e.g. position 0 gives "1"; an
                // array shorter than the list would throw here.
                idType = ID_TYPE[position];
                idNo = etIdNo.getText().toString().trim();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    @Override
    protected Dialog onCreateDialog(int id) {

        // Managed dialog: it is created once per id and reused by later showDialog calls.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {
            case ALERT_DIA_ID:
                builder.setMessage(error);
                builder.setCancelable(false);
                builder.setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // Dismissing rather than removing keeps the built dialog cached
                                // for the next error.
                                dismissDialog(ALERT_DIA_ID);
                            }

                        });
                builder.setTitle(com.downloader.R.string.app_name);
                return builder.create();

        }
        // Any id other than ALERT_DIA_ID gets no dialog.
        return null;
    }

    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case ALERT_DIA_ID:
                AlertDialog alertDialog = (AlertDialog) dialog;
                // The cached dialog still holds the message from its creation, so this applies the
                // current error each time it is shown, e.g. switching from the empty-ID text to
                // the invalid-ID text.
                alertDialog.setMessage(error);
                break;
        }
    }
}
