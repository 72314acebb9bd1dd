/*
 * Activity that shows the invoice layout under an action bar with an Up button, a fixed background
 * color and the invoice title; it sets up nothing else.
 */
package com.jalrolix.bss.pos.salemanagement.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.jalrolix.bss.viettelpos.vtc.R;

public class ViewInvoice extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_invoice);
        // Show the Up button in the action bar.
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Color.rgb takes 0-255 channels; the stock and transaction screens use the same color.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(0, 90, 91)));
        actionBar.setTitle(getResources().getString(R.string.view_invoice));
    }
}
