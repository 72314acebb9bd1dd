/*
 * Shows the settings screen as a four-row list whose labels depend on the stored login name and
 * the current language, under a custom action bar. onCreateView reads the saved language and the
 * activity before initView applies the locale, builds the labels for SettingAdapter and wires the
 * row clicks. Row 0 opens ChangePassword for a numeric login name and the favorites fragment
 * otherwise. Row 2 opens the language picker, row 3 opens a sync confirmation dialog, and row 1
 * only shows the app version. Picking a language saves it, rebuilds the list and opens
 * LoginActivity.
 */
package com.jalrolix.bss.viettelpos.vtc.setting.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrolix.bss.pos.utils.LanguageUtils;
import com.jalrolix.bss.pos.utils.SharePreferenceUtils;
import com.jalrolix.bss.pos.utils.Utils;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.LoginActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.FavoriteFragment;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.SyncDataAcitivy;
import com.jalrolix.bss.viettelpos.vtc.commons.ReplaceFragment;

public class SettingFragment extends Fragment {
	private View view;
	private ListView mLvSetting;
	private SettingAdapter mAdapter;
	private String[] mNameLanguage, mCodeLanguageArr;
	private int mPosition = 0;
	private String MY_PREFS_NAME = "MBCCS_SETTING_LANGUAGE";
	private String language = "";
	private SharePreferenceUtils preferenceUtils;
	private Activity act;
	private String tempUsername;
	private Button btnSync, btnNo;
	private TextView tvTitle, tvSync;
	private ImageView imvIconTitle;
	private Dialog mDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.setting_layout, container, false);
		// The language and act are set before initView because it applies that language and reads
		// preferences through act.
		preferenceUtils = new SharePreferenceUtils(getActivity()
				.getBaseContext());
		language = preferenceUtils.getLanguage();
		act = getActivity();

		initView();
		addActionBar();
		return view;
	}

	/**
	 * Returns the installed versionName, or an empty string if the package lookup throws, so the
	 * version row then shows only its label.
	 */
	public String checkVersion() {
		try {
			PackageInfo pi = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0);
			return pi.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	private void initView() {
		LanguageUtils.setLanguage(getActivity(), language);
		mLvSetting = (ListView) view.findViewById(R.id.lvSetting);

		tempUsername = Utils.getStringSharedPreferences(act, "LOGIN_NAME", "");
		String[] mNameArr = null;
		// A login name that parses as a number, such as "84912345678", gets the change-password
		// row; a name like "sale01" or an empty name gets the favorites row.
		if (!tempUsername.isEmpty() && isNumeric(tempUsername)) {
			mNameArr = new String[] {
					act.getResources().getString(
							R.string.change_password),
					 act.getResources().getString(
							R.string.current_version)
							+ " " + checkVersion(),
					act.getResources().getString(
							R.string.language)
							+ " : " + language,
							act.getResources().getString(
									R.string.sync_title)};
		} else {
			mNameArr = new String[] {
					act.getResources()
							.getString(R.string.home_favorite),
					act.getResources()
							.getString(R.string.current_version)
							+ " " + checkVersion(),
					act.getResources()
							.getString(R.string.language)
							+ " : " + language,
							act.getResources().getString(
									R.string.sync_title)};
		}

		mAdapter = new SettingAdapter(act, mNameArr);
		mLvSetting.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		mLvSetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions match the label order built above; position 1, the version row, falls
				// to default and does nothing.
				switch (position) {
				case 0:
					// Repeats the test used when the labels were built, so the screen opened
					// matches the label shown.
					if (!tempUsername.isEmpty() && isNumeric(tempUsername)) {
						Intent intent = new Intent(act,
								ChangePassword.class);
						startActivity(intent);
					} else {
						FavoriteFragment favoriteFragment = new FavoriteFragment();
						ReplaceFragment.replaceFragment(act,
								favoriteFragment, false);
					}
					break;

				case 2:
					createLanguageDialog().show();
					break;
				case 3:
					final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_notification_sync);
					// Not cancelable, so only the no button or the sync button closes it; sync
					// starts SyncDataAcitivy before dismissing.
					dialog.setCancelable(false);
					tvSync = (TextView)dialog.findViewById(R.id.tv_sync);
					tvTitle = (TextView)dialog.findViewById(R.id.tv_title);
					imvIconTitle = (ImageView)dialog.findViewById(R.id.imv_icon);
					tvSync = (TextView)dialog.findViewById(R.id.tv_sync);
					btnNo = (Button)dialog.findViewById(R.id.btn_no);
					btnNo.setVisibility(View.VISIBLE);
					imvIconTitle.setVisibility(View.GONE);
					tvTitle.setText(act.getResources().getString(R.string.sync_title));
					btnSync = (Button)dialog.findViewById(R.id.btn_sync);
					btnSync.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent i = new Intent(getActivity(),SyncDataAcitivy.class);
							startActivity(i);
							dialog.dismiss();
						}
					});
					btnNo.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					tvSync.setText(act.getResources().getString(R.string.sync_mess));
					dialog.show();
					
					break;

				default:
					break;
				}

			}
		});
	}

	/**
	 * Uses Double.parseDouble, so anything it accepts counts, including decimals like "12.5" and
	 * exponents like "1e3"; only a NumberFormatException gives false.
	 */
	public static boolean isNumeric(String str) {
		try {
			double d = Double.parseDouble(str);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}

	/**
	 * Replaces the action bar with the custom layout, hides its address text and titles it with
	 * setting_str. The back area calls the activity's onBackPressed, and the home button swaps in
	 * the home fragment.
	 */
	private void addActionBar() {
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.layout_actionbar_channel);
		LinearLayout laHome = (LinearLayout) actionBar.getCustomView()
				.findViewById(R.id.relaBackHome);
		TextView txtAddressActionbar = (TextView) actionBar.getCustomView()
				.findViewById(R.id.txtAddressActionbar);
		txtAddressActionbar.setVisibility(View.GONE);
		TextView txtNameActionbar = (TextView) actionBar.getCustomView()
				.findViewById(R.id.txtNameActionbar);
		txtNameActionbar.setText(getResources().getString(
				R.string.setting_str));
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		laHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				act.onBackPressed();
			}
		});

		Button btnHome = (Button) actionBar.getCustomView().findViewById(
				R.id.btnHome);
		btnHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ReplaceFragment.replaceFragmentToHome(act, false);
			}
		});
	}

	/**
	 * Builds a single-choice dialog over "En" and "Kh" with the current language preselected by a
	 * case-insensitive match, so a stored "kh" selects index 1 and an unmatched value selects
	 * index 0.
	 */
	public Dialog createLanguageDialog() {
		final CharSequence[] array = { "En", "Kh" };
		int lastLanguage = 0;
		for (int i = 0; i < array.length; i++) {
			String language = this.language;
			if (language.equalsIgnoreCase(array[i].toString()))
				lastLanguage = i;
		}

		final AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setTitle(getActivity().getResources().getString(
				R.string.select_lang));

		builder.setSingleChoiceItems(array, lastLanguage,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {

						// The choice is stored lowercased, "Kh" becoming "kh", and then initView
						// rebuilds the labels under the new locale before LoginActivity is
						// started.
						String nameLang = array[item].toString();
						language = nameLang.toLowerCase();
						preferenceUtils.putLanguage(language);
						initView();
						Intent intent = new Intent(getActivity(),
								LoginActivity.class);
						getActivity().startActivity(intent);

						dialog.dismiss();
					}
				});

		return builder.create();
	}

}
