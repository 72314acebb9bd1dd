/*
 * Feeds a pager with one zoomable page per ImageTakePhoto, decoding each item's Base64 imageBase64
 * string into a bitmap when the pager asks for that page. The page view returned by
 * instantiateItem also serves as the key object, which isViewFromObject and destroyItem rely on.
 */
package com.jalrolix.bss.viettelpos.vtc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.data.model.ImageTakePhoto;

import java.util.ArrayList;

public class ImageFullScreenAdapter extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;
    ArrayList<ImageTakePhoto> listImageTakePhoto;

    public ImageFullScreenAdapter(Context context, ArrayList<ImageTakePhoto> listImage){
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listImageTakePhoto = listImage;
    }

    @Override
    public int getCount() {
        return listImageTakePhoto.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself, so an identity comparison is enough to
        // match a page to its key.
        return view == (ViewGroup)object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.item_image_fullscreen, container, false);
        SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) itemView.findViewById(R.id.imageView);
        // Decoding happens on every instantiation, so a page that scrolls out and back in is
        // decoded again.
        byte[] b =Base64.decode(listImageTakePhoto.get(position).imageBase64,Base64.DEFAULT);

        Bitmap bmp = BitmapFactory.decodeByteArray(b, 0, b.length);
        imageView.setImage(ImageSource.bitmap(bmp));
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of the item layout to be a ViewGroup.
        container.removeView((ViewGroup)object);
    }
}
