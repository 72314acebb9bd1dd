/*
 * Lays out a grid of photo slots from a list of strings, where each entry is either a
 * Base64-encoded image or one of the placeholders "-1" and "none". A placeholder shows a tappable
 * box with an icon, and an image shows the decoded bitmap. Taps and deletions are reported by
 * position to the ClickListenerFormItem given at construction. A two-entry list whose first entry
 * is "none" is a special state: its second slot is drawn as a grey add box, no delete icons
 * appear, and tapping that slot's placeholder box does nothing.
 */
package com.jalrolix.bss.viettelpos.vtc.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.ArrayList;

public class ConnectSubImgFormAdapter extends RecyclerView.Adapter<ConnectSubImgFormAdapter.SubImgFormHolder> {
    private Context mContext;
    private ArrayList<String> mListImgForm = new ArrayList<>();
    private ClickListenerFormItem mClickListenerFormItem;

    public ConnectSubImgFormAdapter(Context context, ArrayList<String> listImg, ClickListenerFormItem clickListenerFormItem){
        this.mContext = context;
        this.mListImgForm = listImg;
        this.mClickListenerFormItem = clickListenerFormItem;
    }

    @Override
    public SubImgFormHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_sub_form, parent, false);
        return new SubImgFormHolder(view);
    }

    @Override
    public void onBindViewHolder(SubImgFormHolder holder, final int position) {



        // The grey add box appears only in the two-entry state with "none" first, and only for the
        // second slot; every other slot gets the dark green camera box.
        if(mListImgForm.size() == 2 && mListImgForm.get(0).equals("none") && position == 1 ){
            holder.mLlView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_stroke_grey) );
            holder.mImgIcon.setBackground(mContext.getResources().getDrawable(R.drawable.ic_add_item));
        }else {
            holder.mLlView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_stroke_dark_green));
            holder.mImgIcon.setBackground(mContext.getResources().getDrawable(R.drawable.ic_camera));
        }
        // The delete icon is hidden on the last slot, and on both slots in the two-entry "none"
        // state; for example, with three entries only positions 0 and 1 show it.
        if(position == mListImgForm.size()-1 || (mListImgForm.size() == 2 && mListImgForm.get(0).equals("none"))){
            holder.mImgDel.setVisibility(View.GONE);
        }else {
            holder.mImgDel.setVisibility(View.VISIBLE);
        }

        if(mListImgForm.get(position).equals("-1") || mListImgForm.get(position).equals("none") ){
            holder.mLlViewImg.setVisibility(View.GONE);
            holder.mLlView.setVisibility(View.VISIBLE);
            holder.mImg.setBackgroundColor(Color.TRANSPARENT);
        }else {
            holder.mLlViewImg.setVisibility(View.VISIBLE);
            holder.mLlView.setVisibility(View.GONE);
            // Any entry that is not a placeholder must be Base64 image data; BitmapFactory returns
            // null for bytes it cannot decode.
            byte[] b = Base64.decode(mListImgForm.get(position), Base64.DEFAULT);
            Bitmap bmp = BitmapFactory.decodeByteArray(b, 0, b.length);
            holder.mImg.setBackground(new BitmapDrawable(mContext.getResources(), bmp));
        }

        // The position is captured when the row is bound and is passed unchanged to the listener.
        holder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClickListenerFormItem.onItemClick(position);
            }
        });
        holder.mLlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Suppresses the tap on slot 1 whenever entry 0 is "none", whatever the list size.
                if(position != 1 || !mListImgForm.get(0).equals("none")){
                    mClickListenerFormItem.onItemClick(position);
                }

            }
        });
        holder.mImgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClickListenerFormItem.onDelItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListImgForm.size();
    }

    public class SubImgFormHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlView;
        private RelativeLayout mLlViewImg;
        private ImageView mImg, mImgDel, mImgIcon;

        public SubImgFormHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.item_img_form);
            mImgDel = (ImageView) itemView.findViewById(R.id.item_img_del_form);
            mImgIcon = (ImageView) itemView.findViewById(R.id.img_mid_icon);
            mLlView = (LinearLayout) itemView.findViewById(R.id.item_view_form);
            mLlViewImg = (RelativeLayout) itemView.findViewById(R.id.item_view_img_form);

            // The cast requires the adapter's context to be an Activity; any other Context type
            // throws ClassCastException here.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;

            // Splits the screen width into two columns with three margins, and the height is three
            // fifths of the width. For example, a 1080 px screen with a 30 px margin gives (1080 -
            // 90) / 2 = 495 wide and 3 * 495 / 5 = 297 high, using integer division.
            int wIv = (width - mContext.getResources().getDimensionPixelSize(R.dimen.margin_10) *  ( (2+1) ))/2;
            int hIv = 3*wIv/5;

            // create ll params and set height for linear view
            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(wIv, hIv);

            mLlView.setLayoutParams(llParams);
            // Both layouts share one params object, so the placeholder box and the image frame
            // always get the same size.
            mLlViewImg.setLayoutParams(llParams);
        }
    }

    public interface ClickListenerFormItem {
        void onItemClick(int position);
        void onDelItem(int position);
    }

}
