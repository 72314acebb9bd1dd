/*
 * Builds the cells of a two-column grid menu from a list of Manager entries, each showing the
 * entry's icon at 120 by 120 pixels and its name. getView inflates a fresh cell on every call. It
 * then sets margins on the cell's viewColumn and hides viewColumn or viewLine according to the
 * cell's position and the list size, so the first and last rows get extra vertical space and the
 * bottom row hides viewLine. A null list counts as empty.
 */
package com.jalrolix.bss.viettelpos.vtc.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.login.object.Manager;

import java.util.ArrayList;

public class GridMenuAdapter extends BaseAdapter {

	private ArrayList<Manager> data;
	private Context context;

	public GridMenuAdapter(ArrayList<Manager> data, Context context) {
		this.data = data;
		this.context = context;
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
	public View getView(int position, View view, ViewGroup viewgroup) {
		// Every position gets a cell of its own: a recycled one would still show the tile it was
		// built for.
		{
			final Manager item = data.get(position);
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mInflater.inflate(R.layout.item_grid_menu_layout, viewgroup, false);
			ImageView img = (ImageView) view.findViewById(R.id.imgIcon);
			TextView title = (TextView) view.findViewById(R.id.tvTitle);

			img.setBackgroundResource(item.getResIcon());
			// LayoutParams sizes are in pixels, so the icon is 120 px square whatever the screen
			// density.
			img.getLayoutParams().height = 120;
			img.getLayoutParams().width = 120;

			// Add vertical margin above the first row and below the last row of the two-column grid
			if (data.size() <= 2) {
				View viewCol = view.findViewById(R.id.viewColumn);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewCol.getLayoutParams();
				int height = (int) context.getResources().getDimension(R.dimen.activity_vertical_margin);
				lp.setMargins(0, height, 0, height);
			} else {
				if (position == 0) {
					View viewCol = view.findViewById(R.id.viewColumn);
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewCol.getLayoutParams();
					int height = (int) context.getResources().getDimension(R.dimen.activity_vertical_margin);
					lp.setMargins(0, height, 0, 0);
				}
				// The last row starts at size - 2 for an even count and at size - 1 for an odd
				// one: with 6 or with 5 entries, position 4 gets the bottom margin.
				if (data.size() % 2 == 0) {
					if (position == data.size() - 2) {
						View viewCol = view.findViewById(R.id.viewColumn);
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewCol.getLayoutParams();
						int height = (int) context.getResources().getDimension(R.dimen.activity_vertical_margin);
						lp.setMargins(0, 0, 0, height);
					}
				} else {
					if (position == data.size() - 1) {
						View viewCol = view.findViewById(R.id.viewColumn);
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewCol.getLayoutParams();
						int height = (int) context.getResources().getDimension(R.dimen.activity_vertical_margin);
						lp.setMargins(0, 0, 0, height);
					}
				}
			}

			// Odd positions are right-hand cells, whose viewColumn is removed from layout.
			if (position % 2 == 1) {
				view.findViewById(R.id.viewColumn).setVisibility(View.GONE);
			}

			if (position == data.size() - 1) {
				view.findViewById(R.id.viewLine).setVisibility(View.GONE);
			}

			if (data.size() % 2 == 0 && position == data.size() - 2) {
				view.findViewById(R.id.viewLine).setVisibility(View.GONE);
			}

			title.setText(item.getNameManager());
		}

		return view;
	}
}
