package com.jalrolix.bss.viettelpos.vtc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.jalrolix.bss.viettelpos.vtc.activity.data.model.ImageTakePhoto;
import com.jalrolix.bss.viettelpos.vtc.adapter.ImageFullScreenAdapter;

import java.util.ArrayList;

/**
 * Pages through listImageTakePhoto full screen, starting at numberPageshow. Callers set both
 * statics just before starting it.
 */
public class ImageFullScreenActivity extends Activity {

    public static ArrayList<ImageTakePhoto> listImageTakePhoto = new ArrayList<>();
    public static int numberPageshow = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        pager.setId(android.R.id.list);
        setContentView(pager);
        pager.setAdapter(new ImageFullScreenAdapter(this,
                listImageTakePhoto != null ? listImageTakePhoto : new ArrayList<ImageTakePhoto>()));
        pager.setCurrentItem(numberPageshow);
    }
}
