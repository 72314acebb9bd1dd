/*
 * Builds the cells of a two-column grid menu from Manager entries, using the same icon, name,
 * margin and divider rules as the plain menu grid, plus a favourite button and a tap handler. The
 * button appears only for entries whose isFavorite() is true. Its icon reflects a boolean stored
 * under the entry's getStrFavorite() key in the preferences file named by MY_FAVORITE, and a click
 * flips and commits that value. Tapping the ln_click area sends a Message to the handler passed
 * in, with arg1 set to the entry's index in the list.
 */
package com.jalrolix.bss.viettelpos.vtc.sale.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.login.object.Manager;

import java.util.ArrayList;

public class GridMenuFavoriteAdapter extends BaseAdapter {

	private ArrayList<Manager> data;
	private Context context;
	/**
	 * Receives one Message per tile tap; see assignTo.
	 */
	private Handler clickAsignTo;
	/**
	 * Scratch flag shared by all cells: each render and each click overwrites it, so it only means
	 * anything right after being read.
	 */
	private boolean check;
	/**
	 * Name of the private preferences file holding one boolean per favourite key.
	 */
	private String MY_FAVORITE = "MBCCS_SETTING_FAVORITE";

	public GridMenuFavoriteAdapter(ArrayList<Manager> data, Context context, Handler clickAsignTo) {
		this.data = data;
		this.context = context;
		this.clickAsignTo = clickAsignTo;
	}

	@Override
	public int getCount() {
		if (data != null) {
			return data.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int location) {
		if (data != null && !data.isEmpty()) {
			return data.get(location);
		}
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {
		// Every position gets a cell of its own: a recycled one would still show, and open, the
		// tile it was built for.
		{
			final Manager item = data.get(position);
			final Button favorite;
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mInflater.inflate(R.layout.item_grid_menu_favorite_layout, viewgroup, false);
			ImageView img = (ImageView) view.findViewById(R.id.imgIconFavorite);
			TextView title = (TextView) view.findViewById(R.id.tvTitleFavorite);
			RelativeLayout click = (RelativeLayout) view.findViewById(R.id.ln_click);
			favorite = (Button) view.findViewById(R.id.btFavorite);

			img.setBackgroundResource(item.getResIcon());
			img.getLayoutParams().height = 120;
			img.getLayoutParams().width = 120;
			if (item.isFavorite()) {
				favorite.setVisibility(View.VISIBLE);
				favorite.setBackgroundResource(item.getResIcon());
				SharedPreferences sharedPref = context.getSharedPreferences(MY_FAVORITE, Context.MODE_PRIVATE);
				// A key that was never stored reads as false, so a new entry starts unfavourited.
				check = sharedPref.getBoolean(item.getStrFavorite(), false);
				if (check) {
					favorite.setBackgroundResource(R.drawable.icon_favorite);
				} else {
					favorite.setBackgroundResource(R.drawable.icon_unfavorite);
				}
			} else {
				favorite.setVisibility(View.GONE);
			}

			favorite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Read the stored state of this item, not of the last rendered one
					check = context.getSharedPreferences(MY_FAVORITE, Context.MODE_PRIVATE)
							.getBoolean(item.getStrFavorite(), false);
					// Flip the stored value and the icon together; the commit is written
					// synchronously before the icon changes.
					if (check) {
						putSharedPreferences(item.getStrFavorite(), false);
						favorite.setBackgroundResource(R.drawable.icon_unfavorite);
						check = false;
					} else {
						putSharedPreferences(item.getStrFavorite(), true);
						favorite.setBackgroundResource(R.drawable.icon_favorite);
						check = true;
					}
				}
			});
			click.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is fixed when the cell is built, so the entry sent is the one this
					// cell shows, as long as the list has not changed since.
					assignTo(data.get(position), data);
				}
			});
			img.setBackgroundResource(item.getResIcon());

			// Add vertical margin above the first row and below the last row of the two-column grid
			if (data.size() <= 2) {
				View viewCol = view.findViewById(R.id.viewColumnFavorite);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewCol.getLayoutParams();
				int height = (int) context.getResources().getDimension(R.dimen.activity_vertical_margin);
				lp.setMargins(0, height, 0, height);
			} else {
				if (position == 0) {
					View viewCol = view.findViewById(R.id.viewColumnFavorite);
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewCol.getLayoutParams();
					int height = (int) context.getResources().getDimension(R.dimen.activity_vertical_margin);
					lp.setMargins(0, height, 0, 0);
				}
				if (data.size() % 2 == 0) {
					if (position == data.size() - 2) {
						View viewCol = view.findViewById(R.id.viewColumnFavorite);
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewCol.getLayoutParams();
						int height = (int) context.getResources().getDimension(R.dimen.activity_vertical_margin);
						lp.setMargins(0, 0, 0, height);
					}
				} else {
					if (position == data.size() - 1) {
						View viewCol = view.findViewById(R.id.viewColumnFavorite);
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewCol.getLayoutParams();
						int height = (int) context.getResources().getDimension(R.dimen.activity_vertical_margin);
						lp.setMargins(0, 0, 0, height);
					}
				}
			}
			if (position % 2 == 1) {
				view.findViewById(R.id.viewColumnFavorite).setVisibility(View.GONE);
			}

			// Cells of the bottom row hide viewLineFavorite: the last cell always, and with an
			// even count also the one at size - 2, so with 4 entries positions 2 and 3 both hide
			// it.
			if (position == data.size() - 1) {
				view.findViewById(R.id.viewLineFavorite).setVisibility(View.GONE);
			}

			if (data.size() % 2 == 0 && position == data.size() - 2) {
				view.findViewById(R.id.viewLineFavorite).setVisibility(View.GONE);
			}
			title.setText(item.getNameManager());
		}
		return view;
	}

	private void putSharedPreferences(String str, boolean value) {
		// MODE_PRIVATE keeps the file readable only by this app; the same file is read in getView
		// and in the click handler.
		SharedPreferences.Editor editor = context.getSharedPreferences(MY_FAVORITE, Context.MODE_PRIVATE).edit();
		editor.putBoolean(str, value);
		editor.commit();
	}

	/**
	 * indexOf compares with equals and returns the first match, so if equal entries are listed
	 * twice, arg1 names the earlier one, and an entry not in the list gives -1.
	 */
	public void assignTo(Manager item, ArrayList<Manager> list) {
		Message msg = new Message();
		int i = list.indexOf(item);
		Log.e("log------------------------->List", "" + i);
		msg.arg1 = i;
		// The message is queued on the handler's looper, and the handler decides what arg1
		// triggers.
		clickAsignTo.sendMessage(msg);
	}
}
