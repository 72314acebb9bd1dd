package com.jalrolix.bss.pos.sale.action.main;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrolix.bss.pos.commons.CommonActivity;
import com.jalrolix.bss.pos.sale.adapter.SaleExportTicketDetailItemAdapter;
import com.jalrolix.bss.pos.sale.object.SaleExportTicket;
import com.jalrolix.bss.viettelpos.vtc.R;

/**
 * One export (handover) ticket picked in SaleExportTicketSearchActivity, passed as the extra
 * "exportTicket": its code, creation date and goods lines.
 */
public class SaleExportTicketCreateActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_export_ticket_create);
		SaleExportTicket ticket = (SaleExportTicket) getIntent().getSerializableExtra("exportTicket");
		((TextView) findViewById(R.id.tvSaleExportTicketDetailId)).setText(ticket.getCode());
		((TextView) findViewById(R.id.tvSaleExportTicketDetailDate)).setText(ticket.getDateCreate());
		ListView lvItem = (ListView) findViewById(R.id.lvSaleExportTicketItemList);
		lvItem.setAdapter(new SaleExportTicketDetailItemAdapter(this, ticket.getLstItem()));
	}
}
