/*
 * Activity that shows the transaction layout under the shared styled action bar, titled for
 * transaction items, then looks up two text views, the from and to calendar fields, in that
 * layout.
 */
package com.jalrolix.bss.pos.salemanagement.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;

public class ViewTransaction extends Activity {
    TextView img_From_calender,img_To_calender;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_transaction);
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(0, 90, 91)));
        actionBar.setTitle(getResources().getString(R.string.view_transaction_item));
        // These lookups must come after setContentView; before it, findViewById would return null.
        img_From_calender= (TextView) findViewById(R.id.img_From_calender);
        img_To_calender= (TextView) findViewById(R.id.img_To_calender);
    }
}
