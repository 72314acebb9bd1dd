/*
 * Builds one grid tile per Manager entry, showing its icon and name, and sizes every tile from the
 * screen width so that two square tiles fit side by side. The icon inside is scaled as a fraction
 * of the tile; the entry keyed "REPORT" gets a wider, stretched icon.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.report;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.login.object.Manager;

import java.util.ArrayList;

public class GridMenuPaymentAdapter extends BaseAdapter {
    private ArrayList<Manager> data;
    private Context context;

    public GridMenuPaymentAdapter(ArrayList<Manager> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no tiles.
        if (data != null) return data.size();
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (data != null && !data.isEmpty())
            return data.get(i);
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Manager manager = data.get(i);
        // Inflates only when no recycled tile is offered; inflating against the parent without
        // attaching it gives the view layout params it can resize below.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_grid_menu_payment_layout, viewGroup, false);
        }
        ImageView imgIcon = view.findViewById(R.id.imgIcon);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        imgIcon.setBackgroundResource(manager.getResIcon());
        // The cast requires the constructor's context to be an Activity.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        // Half the screen width minus 64 pixels, used for both sides so the tile is square; a
        // 1080-pixel-wide screen gives 540 - 64 = 476.
        int width = (displayMetrics.widthPixels / 2) - 64;
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = width;
        // With width 476, the "REPORT" icon is 476 / 3.5 = 136 high and 136 * 1.2 = 163 wide,
        // stretched to fill. Any other icon is square at 476 / 2.5 = 190.
        if ("REPORT".equals(manager.getKeyMenuName())) {
            imgIcon.getLayoutParams().height = (int) (width / 3.5);
            imgIcon.getLayoutParams().width = (int) (imgIcon.getLayoutParams().height * 1.2);
            imgIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            imgIcon.getLayoutParams().height = (int) (width/2.5);
            imgIcon.getLayoutParams().width = imgIcon.getLayoutParams().height;
        }
        tvTitle.setText(manager.getNameManager());
        return view;
    }
}
