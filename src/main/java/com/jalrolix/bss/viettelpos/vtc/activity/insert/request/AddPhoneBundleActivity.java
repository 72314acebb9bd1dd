package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalrolix.bss.viettelpos.vtc.R;

/**
 * Hosts AddPhoneBundleFragment for one subscription. The subscription comes from the extras
 * "SUB_ID" / "STAFF_ID", or, when started without them, from the id typed in the field.
 */
public class AddPhoneBundleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_phone_bundle);
        final EditText edtSubId = (EditText) findViewById(R.id.edtSubId);
        Button btnSearchSub = (Button) findViewById(R.id.btnSearchSub);
        final String staffId = getIntent().getStringExtra("STAFF_ID");
        String subId = getIntent().getStringExtra("SUB_ID");
        if (savedInstanceState == null && subId != null) {
            showBundle(subId, staffId);
        }
        btnSearchSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = edtSubId.getText().toString().trim();
                if (!id.isEmpty()) {
                    showBundle(id, staffId);
                }
            }
        });
    }

    private void showBundle(String subId, String staffId) {
        getFragmentManager().beginTransaction()
                .replace(R.id.frameBundle, AddPhoneBundleFragment.newInstance(subId, staffId))
                .commit();
    }
}
