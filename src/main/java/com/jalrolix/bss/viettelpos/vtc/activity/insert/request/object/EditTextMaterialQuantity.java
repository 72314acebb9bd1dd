/*
 * Groups Android EditText views for a material quantity, either one view or a from/to pair, chosen
 * by which constructor runs.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import android.widget.EditText;

public class EditTextMaterialQuantity {
    /**
     * True after the one-view constructor, false after the two-view one; views not passed in stay
     * null, so check this first.
     */
    public boolean onlyQuantity;
    public EditText quantityEditText;
    public EditText quantityFrom;
    public EditText quantityTo;

    public EditTextMaterialQuantity(EditText quantityEditText) {
        this.quantityEditText = quantityEditText;
        onlyQuantity = true;
    }

    public EditTextMaterialQuantity(EditText quantityFrom, EditText quantityTo) {
        this.quantityFrom = quantityFrom;
        this.quantityTo = quantityTo;
        onlyQuantity = false;
    }
}
