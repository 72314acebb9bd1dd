/*
 * A text span that passes its stored position and phonenum string to an OnTextClickListener when
 * tapped. It draws as underlined text in the app's blue color resource.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.inter;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jalrolix.bss.viettelpos.vtc.R;

public class myClickableSpan extends ClickableSpan {
    private String phonenum;
    private Context context;
    int pos;
    public myClickableSpan(int pos, String phonenum, OnTextClickListener listener, Context context){
        this.pos = pos;
        this.phonenum = phonenum;
        this.mOnTextClickListener = listener;
        this.context = context;
    }
    private OnTextClickListener mOnTextClickListener;

    @Override
    public void onClick(View widget) {
        // The listener given to the constructor must be non-null; its tag argument is the phonenum
        // string.
        mOnTextClickListener.setOnItemClickListener(pos, phonenum);

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // link color
        ds.setColor(context.getResources().getColor(R.color.blue));
        ds.setUnderlineText(true);
    }
}
