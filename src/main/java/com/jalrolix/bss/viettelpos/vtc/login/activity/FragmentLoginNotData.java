package com.jalrolix.bss.viettelpos.vtc.login.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The empty first page of MainActivity (drawer id 0), shown until a screen with data replaces
 * it. MainActivity asks to exit when Back is pressed on it.
 */
public class FragmentLoginNotData extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }
}
