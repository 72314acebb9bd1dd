/*
 * A Spinner whose two setSelection overloads reset the remembered previous selection before
 * delegating, so the selection listener fires even when the same position is chosen again.
 */
package com.jalrolix.bss.viettelpos.vtc.survey;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Spinner;

import java.lang.reflect.Field;

public class SpinnerReselect extends Spinner {
    public SpinnerReselect(Context context) {
        super(context);
    }

    public SpinnerReselect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpinnerReselect(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setSelection(int position, boolean animate) {
 
        ignoreOldSelectionByReflection();
 
        super.setSelection(position, animate);
    }

    // Clears the remembered selection so that selecting the same item again still notifies the listener
    private void ignoreOldSelectionByReflection() {
        try {
            // getClass() is SpinnerReselect, so three getSuperclass steps pass through Spinner and
            // AbsSpinner to AdapterView, where the private field is looked up. If the lookup or
            // the access fails, the exception is logged and selection goes on with the normal
            // same-item behaviour.
            Field oldSelPos = this.getClass().getSuperclass().getSuperclass().getSuperclass().getDeclaredField("mOldSelectedPosition");

            oldSelPos.setAccessible(true);
            oldSelPos.setInt(this, INVALID_POSITION);
 
        } catch (Exception e) {
            Log.d("Exception Private", "ex", e);
        }
    }
 
    @Override
    public void setSelection(int position) {
        ignoreOldSelectionByReflection();
        super.setSelection(position);
    }

}
