/*
 * Callback for a tap on an item, given the item's position and a tag string.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.inter;

public interface OnTextClickListener {
    void setOnItemClickListener(int position, String tag);
}
