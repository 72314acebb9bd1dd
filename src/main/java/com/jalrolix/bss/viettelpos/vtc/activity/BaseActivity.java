package com.jalrolix.bss.viettelpos.vtc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the screens that give their layout by getLayout: onCreate sets it, then runs initView
 * and initActivity. Clicks on views wired to this activity go to onClickInternal.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    protected Activity mActivity;

    public abstract int getLayout();

    public abstract void initView();

    public abstract void initActivity();

    protected abstract void onClickInternal(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(getLayout());
        initView();
        initActivity();
    }

    @Override
    public void onClick(View v) {
        onClickInternal(v);
    }
}
