package com.jalrolix.bss.pos.sale.action.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalrolix.bss.viettelpos.vtc.R;

/**
 * Document input for changing a subscriber's information. With select_type 0 (a transfer to a new
 * owner) the user picks the old owner's document or the new one; with 1 only the new document is
 * taken. The old document's number starts as the subscriber's registered number (extra idNo). The
 * result says which document it holds: old_new_document 1 old, 2 new. The new document also
 * carries the address and, for a passport, the visa page (visa_front).
 */
public class ChangeInfoInputIdActivity extends ConnectSubInputIdActivity {

    private static final int OLD_DOCUMENT = 1;
    private static final int NEW_DOCUMENT = 2;

    private RadioButton rbOldDocument;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RadioGroup rgDocument = findViewById(R.id.rg_document);
        rbOldDocument = findViewById(R.id.rb_old_document);
        RadioButton rbNewDocument = findViewById(R.id.rb_new_document);
        edtAddress.setVisibility(View.VISIBLE);
        rbNewDocument.setChecked(true);
        if (getIntent().getIntExtra("select_type", 0) == 0) {
            rgDocument.setVisibility(View.VISIBLE);
            rgDocument.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    showDocument();
                }
            });
        }
        spnIdType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                imgVisa.setVisibility(getDocument() == NEW_DOCUMENT && getIdType() == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private int getDocument() {
        return rbOldDocument.isChecked() ? OLD_DOCUMENT : NEW_DOCUMENT;
    }

    private void showDocument() {
        if (getDocument() == OLD_DOCUMENT) {
            fillFromExtras(getIntent(), "_old");
            if (edtIdNumber.getText().toString().isEmpty()) {
                edtIdNumber.setText(getIntent().getStringExtra("idNo"));
            }
            imgVisa.setVisibility(View.GONE);
        } else {
            fillFromExtras(getIntent(), "");
            imgVisa.setVisibility(getIdType() == 1 ? View.VISIBLE : View.GONE);
        }
        visaImage = "";
        showImage(imgVisa, visaImage);
    }

    @Override
    protected void putResult(Intent data) {
        super.putResult(data);
        data.putExtra("address", edtAddress.getText().toString().trim());
        data.putExtra("old_new_document", getDocument());
        if (getDocument() == NEW_DOCUMENT && getIdType() == 1 && !visaImage.isEmpty()) {
            data.putExtra("visa_front", visaImage);
        }
    }
}
