/*
 * Menu screen whose two buttons each open another activity: one starts the complete-info search
 * and the other the sale check by ID number.
 */
package com.jalrolix.bss.pos.cm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrolix.bss.pos.commons.CommonActivity;
import com.jalrolix.bss.pos.sale.action.main.SaleCheckIDNoActivity;
import com.jalrolix.bss.viettelpos.vtc.R;

public class CMFunctionActivity extends CommonActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cm_function_layout);
		
		findViewById(R.id.btn_sale_register_info).setOnClickListener(this);
		findViewById(R.id.btn_complete_info).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Views with any other id fall to default and open nothing; each button starts a new
		// activity without waiting for a result.
		Intent intent = null;
		
		switch (v.getId()) {
		case R.id.btn_complete_info:
			intent = new Intent(this, CMCompleteInfoSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_sale_register_info:
			intent = new Intent(this, SaleCheckIDNoActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
