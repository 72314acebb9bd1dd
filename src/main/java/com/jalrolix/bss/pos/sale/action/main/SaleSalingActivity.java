/*
 * Runs three cascading spinners: choosing a group clears the type and channel choices, loads that
 * group's types through CommonQuery and empties the channel spinner, while choosing a type loads
 * the channels for that group and type. selectedChannelGroup, selectedChannelType and
 * selectedChannel hold the current choices that the OK and search buttons read. onStart reads the
 * "function" extra and fills the date and method labels, and onResume builds the spinners. A
 * search result comes back through onActivityResult and sets isSearch, so the next resume does not
 * rebuild the spinners. Errors go into error and are shown with the single alert dialog.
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
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrolix.bss.pos.commons.CommonActivity;
import com.jalrolix.bss.pos.commons.CommonQuery;
import com.jalrolix.bss.pos.sale.adapter.SaleChannelAdapter;
import com.jalrolix.bss.pos.sale.adapter.SaleChannelTypeAdatper;
import com.jalrolix.bss.pos.sale.localdb.SaleDBAdapter;
import com.jalrolix.bss.pos.sale.object.SaleChannel;
import com.jalrolix.bss.pos.sale.object.SaleChannelType;
import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Picks a channel through group, then type, then channel spinners, either directly or via search.
 * It then opens the sale, the export add-item or (for "retrieve") the goods-return screen, depending
 * on the "function" extra.
 */
public class SaleSalingActivity extends CommonActivity {
	Context context = this;
	Spinner spiChannel;
	SaleChannelAdapter channelAdapter;
	SaleDBAdapter database;
	Button btnOk, btnSearchChannel;
	TextView tvSalingMethod, tvSalingDate;
	SaleChannelTypeAdatper channelTypeAdapter, channelGroupAdapter;
	Spinner spiChannelGroup;
	private Spinner spiChannelType;
	List<SaleChannelType> channelGroupList, channelTypeList;
	List<SaleChannel> channelList;
	String function = "";
	Intent intent;
	/**
	 * Set only when function is "export"; nothing in this class resets it, and it selects the
	 * export screen and labels.
	 */
	boolean isExport = false;
	private SaleChannelType selectedChannelGroup;
	private SaleChannelType selectedChannelType;
	private SaleChannel selectedChannel;
	final static int ALERT_DIA_ID = 4;
	/**
	 * Message for the alert dialog; set before each showDialog(ALERT_DIA_ID) and cleared when the
	 * alert is dismissed.
	 */
	String error = "";
	/**
	 * Request code matched in onActivityResult for the channel search screen.
	 */
	public final static int SEARCH_REQUEST = 1;

	/**
	 * Replaces the action bar content with a custom view whose back area finishes the activity;
	 * the address text is hidden and the title set to the consign string.
	 */
	private void changeActionBar() {
		ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setCustomView(R.layout.layout_actionbar_channel);
		View mViewActionBar = mActionBar.getCustomView();
		LinearLayout layout = (LinearLayout) mViewActionBar.findViewById(R.id.relaBackHome);
		TextView txtAddress = (TextView) mViewActionBar.findViewById(R.id.txtAddressActionbar);

		TextView txtNameActionbar = (TextView) mViewActionBar.findViewById(R.id.txtNameActionbar);
		txtAddress.setVisibility(View.GONE);
		txtNameActionbar.setText(getResources().getString(R.string.sale_string_sale_consign));
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeActionBar();
		setContentView(R.layout.sale_consign);
		// These calls run after changeActionBar and the later setting wins, so home-as-up ends up
		// disabled.
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(true);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(20, 78, 80)));
		spiChannelGroup = (Spinner) findViewById(R.id.spi_channel_group);
		spiChannel = (Spinner) findViewById(R.id.spi_sale_saling_channel);
		spiChannelType = (Spinner) findViewById(R.id.spi_channel_type);
		// The channel spinner stays disabled until fillChannel first gives it an adapter.
		spiChannel.setEnabled(false);
		tvSalingMethod = (TextView) findViewById(R.id.tv_sale_saling_pay_method_value);
		tvSalingDate = (TextView) findViewById(R.id.tv_sale_saling_date_value);
		btnOk = (Button) findViewById(R.id.btn_sale_saling_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No channel is chosen, either because nothing was ever selected or because a
				// group or type change cleared the choice.
				if (selectedChannel == null) {
					error = getResources().getString(R.string.sale_no_selected_sale_channel);
					showDialog(ALERT_DIA_ID);
				} else if ("retrieve".equals(function)) {
					// take goods back from the chosen channel
					startActivity(new Intent(SaleSalingActivity.this, SaleRetrieveGoodsActivity.class)
							.putExtra("channel", selectedChannel));
				} else {
					if (isExport) {
						intent = new Intent(SaleSalingActivity.this, SaleExportAddItemActivity.class);
					} else {

						intent = new Intent(SaleSalingActivity.this, SaleSalingAddItemActivity.class);
					}
					// Both add-item screens receive the channel code, its sale id and the function
					// string, which is null when the extra was absent.
					intent.putExtra("channel_id", selectedChannel.getCode());
					intent.putExtra("sale_id", selectedChannel.getSaleId());
					intent.putExtra("action", "forward");
					intent.putExtra("function", function);
					startActivity(intent);

				}
			}
		});
		btnSearchChannel = (Button) findViewById(R.id.btn_sale_channel_searching);

		btnSearchChannel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Search is scoped to a group and a type, so both must be chosen first; their
				// codes go to the search screen, whose result arrives in onActivityResult.
				if (selectedChannelGroup == null || selectedChannelType == null) {
					error = getResources().getString(R.string.select_channel_group_required);
					showDialog(ALERT_DIA_ID);
				}else {
					Intent intent = new Intent(SaleSalingActivity.this, SaleSearchChannelActivity.class);
					intent.putExtra("channel_type", selectedChannelType.getCode());
					intent.putExtra("channel_group", selectedChannelGroup.getCode());
					startActivityForResult(intent, SEARCH_REQUEST);
				}
			}
		});
		database = new SaleDBAdapter(context);

	}

	@Override
	protected void onStart() {

		// A missing extra leaves function null, which matches neither "export" nor "retrieve" and
		// so gives the plain sale flow.
		function = getIntent().getStringExtra("function");
		if ("export".equals(function)) {
			isExport = true;
			setTitle(getResources().getString(R.string.sale_title_export_choose_object));

		}
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int date = c.get(Calendar.DATE);
		String m = "";
		// Calendar.MONTH is zero-based, so values 0 to 8 are months 1 to 9 and need a leading
		// zero; e.g. MONTH 2 becomes "03", and day 5 of that month prints as 05/03/ followed by
		// the year.
		if (month < 9) {
			m += "0";
		}
		m += (month + 1);

		String d = "";
		if (date < 10) {
			d += "0";
		}
		d += date;
		tvSalingDate.setText(d + "/" + m + "/" + year);
		if (isExport) {
			tvSalingMethod.setText(getResources().getString(R.string.sale_export_method));
		} else {
			tvSalingMethod.setText(getResources().getString(R.string.sale_saling_method));
		}
		super.onStart();
	}

	/**
	 * Set after a search result so onResume skips initSpinner, which would otherwise replace the
	 * adapters and lose the searched channel; this class does not clear it afterwards.
	 */
	boolean isSearch = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SEARCH_REQUEST && resultCode == RESULT_OK) {
			// The searched channel is kept even if no entry in channelList has its code; in that
			// case the spinner position is left unchanged.
			selectedChannel = (SaleChannel) data.getSerializableExtra("selection");
			int i = 0;
			// Compares codes rather than references; calling setSelection at the matching index
			// also fires the channel spinner's listener.
			for (SaleChannel channel : channelList) {
				if (channel.getCode().equals(selectedChannel.getCode())) {
					spiChannel.setSelection(i);
					break;
				}
				i++;
			}
			isSearch = true;

		}
	}

	@Override
	protected void onResume() {
		try {
			if (!isSearch) {
				isSearch = false;
				// Runs on every resume without a search result, including the return from an
				// add-item screen, and reloads the groups from the database each time.
				initSpinner();

			}
		} catch (Exception e) {
			Log.v("Init Spinner", e.toString());
			e.printStackTrace();
			error = getResources().getString(R.string.sale_saling_init_spinner);
			showDialog(ALERT_DIA_ID);
		}
		super.onResume();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case ALERT_DIA_ID:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(error);
			builder.setCancelable(false);
			builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					error = "";
					dismissDialog(ALERT_DIA_ID);
				}
			});
			builder.setTitle(com.downloader.R.string.app_name);
			return builder.create();
		default:
			return null;
		}

	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case ALERT_DIA_ID:
			((AlertDialog) dialog).setMessage(error);
			break;
		}
	}

	/**
	 * Loads the channel groups and attaches all three listeners; every call replaces the group
	 * adapter and the listeners.
	 */
	void initSpinner() throws Exception {
		final CommonQuery commonQuery = new CommonQuery(database);
		channelGroupList = commonQuery.getLstChannelGroup();
		channelGroupAdapter = new SaleChannelTypeAdatper(context, R.layout.sale_channel_type_spinner, channelGroupList);
		spiChannelGroup.setAdapter(channelGroupAdapter);
		spiChannelGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// A new group invalidates the previous type and channel, so both are cleared and
				// the channel list is emptied before the group's types are loaded.
				selectedChannelGroup = (SaleChannelType) spiChannelGroup.getSelectedItem();
				selectedChannel = null;
				selectedChannelType = null;
				channelList = new ArrayList<>();

				channelTypeList = commonQuery.getLstChannelType(selectedChannelGroup.getCode());
				fillChannelType();
				// Because the list is empty, this clears the channel spinner until a type is
				// picked.
				fillChannel();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		spiChannelType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Reads channelTypeList by position, which lines up with the adapter that
				// fillChannelType built from the same list.
				selectedChannelType = channelTypeList.get(position);
				selectedChannel = null;
				channelList = commonQuery.getAllChannel(selectedChannelGroup.getCode(), selectedChannelType.getCode());
				// A null result becomes an empty list, so both the adapter and the search-result
				// loop always get a list.
				if (channelList == null) {
					channelList = new ArrayList<>();
				}
				fillChannel();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spiChannel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedChannel = (SaleChannel) spiChannel.getSelectedItem();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				selectedChannel = null;
			}
		});
	}

	/**
	 * Opens the database for the duration of a single query, closes it, and lets any exception
	 * reach the caller.
	 */
	List<SaleChannelType> getLstChannelType() throws Exception {
		database.open();
		List<SaleChannelType> channelTypeList = database.getChannelGroup();
		database.close();
		return channelTypeList;
	}

	/**
	 * Returns null instead of throwing on any failure, unlike the two helpers around it.
	 */
	List<SaleChannel> getChannelType10() {
		try {
			database.open();
			List<SaleChannel> channelList = database.getChannelType10(null);
			database.close();
			return channelList;
		} catch (Exception e) {
			return null;
		}
	}

	List<SaleChannel> getChannelByType(String type) throws Exception {
		database.open();
		List<SaleChannel> channelList = database.getChannelByType(type, null);
		database.close();
		return channelList;
	}

	private void fillChannel() {
		channelAdapter = new SaleChannelAdapter(context, R.layout.sale_saling_channel_row, channelList);
		spiChannel.setAdapter(channelAdapter);
		spiChannel.setEnabled(true);
	}

	private void fillChannelType() {
		// A null type list from the query becomes an empty one, so the adapter and the position
		// lookup in the type listener have a list to work with.
		if (channelTypeList == null) {
			channelTypeList = new ArrayList<>();
		}
		channelTypeAdapter = new SaleChannelTypeAdatper(context, R.layout.sale_channel_type_spinner, channelTypeList);
		spiChannelType.setAdapter(channelTypeAdapter);
		spiChannelType.setEnabled(true);
	}


}
