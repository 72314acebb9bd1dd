/*
 * Maps order status codes to a display string resource and a color resource for each status.
 * fromStatus finds the constant whose code matches case-insensitively, and returns All when no
 * code matches.
 */
package com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model;

import com.jalrolix.bss.viettelpos.vtc.R;

public enum StatusOrderEnum {

    All("" , R.string.qrcode_all, R.color.color_om_item_default),
    Pending("0", R.string.qrcode_pending, R.color.color_om_item_pending),
    Success("1", R.string.qrcode_success, R.color.color_om_item_success),
    Expired("2", R.string.qrcode_expired, R.color.color_om_item_expired),
    Cancelled("3", R.string.qrcode_cancelled, R.color.color_om_item_cancel),
    Processing("5", R.string.qrcode_processing, R.color.color_om_item_processing);

    public String code;
    public int resContent;
    public int resColor;

    StatusOrderEnum(String code, int resContent,int resColor) {
        this.code = code;
        this.resContent = resContent;
        this.resColor = resColor;
    }

    /**
     * Matching uses equalsIgnoreCase, so a null status matches nothing and yields All, and ""
     * matches All directly. For example, "1" gives Success, while "4" matches no code and also
     * falls back to All.
     */
    public static StatusOrderEnum fromStatus(String status){
        for (StatusOrderEnum item: StatusOrderEnum.values()){
            if(item.code.equalsIgnoreCase(status)){
                return item;
            }
        }
        return StatusOrderEnum.All;
    }

}
