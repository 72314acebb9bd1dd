package com.jalrolix.bss.viettelpos.vtc.adapter;

import android.content.Context;
import android.os.Handler;

import com.jalrolix.bss.viettelpos.vtc.fragment.CustomerCare.Adapter.CustomerCareMenuFragmentAdapter;
import com.jalrolix.bss.viettelpos.vtc.login.object.Manager;

import java.util.ArrayList;

/**
 * The task menu's cards: the customer-care menu's card adapter under the name the task menu uses.
 */
public class TaskManagementAdapter extends CustomerCareMenuFragmentAdapter {

    public TaskManagementAdapter(Context context, ArrayList<Manager> listManager, Handler handler) {
        super(context, listManager, handler);
    }
}
