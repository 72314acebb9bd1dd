/*
 * Activity that shows the stock info layout under an action bar with an Up button, the shared
 * fixed background color and the stock title; nothing else is set up.
 */
package com.jalrolix.bss.pos.salemanagement.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.jalrolix.bss.viettelpos.vtc.R;

public class ViewStockInfo extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_stock_info);
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.rgb(0, 90, 91)));
        actionBar.setTitle(getResources().getString(R.string.view_stock));
    }
}
