/*
 * Callback receiving a tapped row's text value and adapter position.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.groupManager.adapter;

public interface OnItemClickListener{
    public void onItemClick(String item, int positon);
}
