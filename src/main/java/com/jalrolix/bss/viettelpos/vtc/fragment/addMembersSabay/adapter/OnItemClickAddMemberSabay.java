/*
 * Callback the adapter invokes when an item row's status cell is tapped.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.addMembersSabay.adapter;

public interface OnItemClickAddMemberSabay {
    void onItemShowDialog(String status,int position,String error);
}
