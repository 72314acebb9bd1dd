/*
 * Dialog form for a customer search by account, card number, name and contact. Search checks that
 * account or card number is filled, passes the values to the Callback and clears every field;
 * otherwise it calls alert. The dialog's own code never dismisses it, so closing is left to the
 * Callback. setListener must run before any button is pressed, or mListener is null.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.report.listunpaid;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalrolix.bss.viettelpos.vtc.R;

public class SearchCustomerDialog extends Dialog {
    private EditText edtAccount, edtCardNumber, edtCustomerName, edtContact;
    private CardView btnSearch;
    private ImageView btnCancel;
    Callback mListener;

    public SearchCustomerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_search_customer);
        // Views are looked up here, so they exist only after the first show(), which is when
        // Dialog calls onCreate.
        initView();
    }

    void initView() {
        edtAccount = findViewById(R.id.edtAccount);
        edtCardNumber = findViewById(R.id.edtCardNumber);
        edtCustomerName = findViewById(R.id.edtName);
        edtContact = findViewById(R.id.edtContact);

        btnSearch = findViewById(R.id.btnSearch);
        btnCancel = findViewById(R.id.imvCancel);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    // Account and card number are trimmed, while name and contact are passed
                    // untrimmed.
                    String account = edtAccount.getText().toString().trim();
                    String cardNumber = edtCardNumber.getText().toString().trim();
                    String customerName = edtCustomerName.getText().toString();
                    String contact  = edtContact.getText().toString();
                    mListener.onSearch(account, cardNumber, customerName,contact);
                    // Fields are cleared after the callback, so the next open starts empty; a
                    // failed search keeps the typed text.
                    edtAccount.setText("");
                    edtCardNumber.setText("");
                    edtCustomerName.setText("");
                    edtContact.setText("");
                    edtAccount.clearFocus();
                    edtCardNumber.clearFocus();
                    edtCustomerName.clearFocus();
                    edtContact.clearFocus();
                } else {
                    mListener.alert();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCancel();
            }
        });
    }

    private boolean validate() {
        String account = edtAccount.getText().toString().trim();
        String cardNumber = edtCardNumber.getText().toString().trim();
        String customerName = edtCustomerName.getText().toString();
        String contact = edtContact.getText().toString();
        // Only account and card number decide the result. Blanks like "  " trim to empty, so
        // spaces in both still fail, whatever name or contact hold.
        if(account.isEmpty() && cardNumber.isEmpty()){
            return false;
        }
        return true;
    }

    public void setListener(Callback listener) {
        this.mListener = listener;
    }

    public interface Callback {
        void onCancel();

        void onSearch(String account, String cardNumber, String customerName,String contact);

        void alert();
    }


}
