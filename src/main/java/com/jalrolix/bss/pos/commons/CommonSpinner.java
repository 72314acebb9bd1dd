/*
 * Fills a Spinner with the spinnerDisplay text of each object in a list and maps a selected
 * position back to that object. The adapter's array is built once in the constructor with the
 * given context, so later changes to the list are not shown until a new instance is made.
 */
package com.jalrolix.bss.pos.commons;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.jalrolix.bss.viettelpos.vtc.R;

import java.util.List;

public class CommonSpinner extends Activity {
    private List<CommonObjectBase> listObject;
    private Context context;

    public CommonSpinner(Context context, Spinner spinner ,List<CommonObjectBase> listObject) {
        this.listObject = listObject;
        this.context = context;
        spinner.setAdapter(getListArrayAdapter());
    }

    /**
     * @description: Add items into spinner dynamically
     */
    private ArrayAdapter<String> getListArrayAdapter() {
        // With a null list no adapter is built, and setAdapter receives null.
        if (listObject != null) {
            String[] list = new String[listObject.size()];
            for(int z = 0; z<listObject.size(); z++){
                list[z] = listObject.get(z).getSpinnerDisplay();
            }
            return new ArrayAdapter<String>(this.context,
                    R.layout.size_sipner_item, list);
        }
        return null;
    }

    public CommonObjectBase getItem(int position) {
        if (listObject != null) {
            // Positions match the adapter because the array was filled in list order; an
            // out-of-range position throws IndexOutOfBoundsException.
            return listObject.get(position);
        }
        return null;
    }
}
