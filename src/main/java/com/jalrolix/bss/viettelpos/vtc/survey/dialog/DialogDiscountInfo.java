/*
 * Builds a title-less dialog that the back key cannot close and that lists BundleDetailAccount
 * discount entries as a table. The constructor does all the work: it inflates the layout and sizes
 * the window, adds a header row only when the list has entries, and limits the table and its
 * scroll view to 120 dp when there are more than five entries. It then appends one row per entry
 * through createRowItem and makes the OK button dismiss the dialog. Every cell passes through
 * setAttribute and setMargin, so all cells get the same styling. showDialog only displays what the
 * constructor already built.
 */
package com.jalrolix.bss.viettelpos.vtc.survey.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.survey.BundleDetailAccount;

import java.util.ArrayList;

public class DialogDiscountInfo {
    /**
     * Created once in the constructor, then shared by createRowItem, the OK listener and
     * showDialog.
     */
    Dialog dialog;
    /**
     * The empty default is replaced by the constructor argument. The rows are built once from that
     * list, so changes made to it later never reach the table.
     */
    private ArrayList<BundleDetailAccount> lstDiscountInfo = new ArrayList<>();
    private Activity act;

    /**
     * The list must not be null, because its size() is read before createRowItem's own null check.
     * The Activity is both the dialog's context and the context of every TextView the dialog
     * creates.
     */
    public DialogDiscountInfo(ArrayList<BundleDetailAccount> lstDiscountInfo, Activity context) {
        this.lstDiscountInfo = lstDiscountInfo;
        this.act = context;

        dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_discount_info);
        // With cancelable off, the back key cannot close the dialog, so the OK button's dismiss is
        // the way out.
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        // Without a window the constructor stops here, before any rows are added or the OK
        // listener is set. The dialog field is still non-null, so showDialog would display the
        // bare layout.
        if (window == null) {
            return;
        }
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent window background leaves the inflated layout as the only thing drawing a
        // background.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams windowAttribute = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(windowAttribute);

        TableLayout tabla_discount_info = dialog.findViewById(R.id.tabla_discount_info);
        TableLayout tabla_discount_info_Header = dialog.findViewById(R.id.tabla_discount_info_header);
        ScrollView scrollviewDiscountInfo = dialog.findViewById(R.id.scrollviewDiscountInfo);
        LinearLayout ll_discount_info_header = dialog.findViewById(R.id.ll_discount_info_header);
        // An empty list hides the header container, and createRowItem shows the no-data view in
        // place of the table.
        if (lstDiscountInfo.size() > 0) {
            ll_discount_info_header.setVisibility(View.VISIBLE);
            createRowItemHeader(tabla_discount_info_Header);
        } else {
            ll_discount_info_header.setVisibility(View.GONE);
        }
        // More than five entries fixes both the table and its scroll view at 120 dp, so the extra
        // rows scroll. On a density of 2.0, six entries give a 240 px box. Five or fewer entries
        // let both views wrap their content.
        if (lstDiscountInfo.size() > 5) {
            ViewGroup.LayoutParams pm = tabla_discount_info.getLayoutParams();
            pm.width = LayoutParams.MATCH_PARENT;
            pm.height = dp2px(120);
            ViewGroup.LayoutParams pmScroll = scrollviewDiscountInfo.getLayoutParams();
            pmScroll.width = LayoutParams.MATCH_PARENT;
            pmScroll.height = dp2px(120);
            tabla_discount_info.setLayoutParams(pm);
            scrollviewDiscountInfo.setLayoutParams(pmScroll);
        } else {
            ViewGroup.LayoutParams pm = tabla_discount_info.getLayoutParams();
            pm.width = LayoutParams.MATCH_PARENT;
            pm.height = LayoutParams.WRAP_CONTENT;

            ViewGroup.LayoutParams pmScroll = scrollviewDiscountInfo.getLayoutParams();
            pmScroll.width = LayoutParams.MATCH_PARENT;
            pmScroll.height = LayoutParams.WRAP_CONTENT;
            tabla_discount_info.setLayoutParams(pm);
            scrollviewDiscountInfo.setLayoutParams(pmScroll);
        }

        createRowItem(tabla_discount_info);

        Button btOk = dialog.findViewById(R.id.bt_Ok);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Uses the system display density rather than the Activity's resources, and adds 0.5 to round
     * to the nearest pixel. At density 1.5, 120 dp gives 180 + 0.5, truncated to 180.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A width of 0 combined with a weight makes each column take its share of the row by weight.
     * The weights add up to 8.6, so the 0.8 column gets about 9.3% of the width.
     */
    private void setMargin(TextView tv, int mLeft, int mTop, int mRight, int mBottom, float weight) {
        LayoutParams params = new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, weight);
        params.setMargins(mLeft, mTop, mRight, mBottom);
        tv.setLayoutParams(params);
    }

    /**
     * The text size is 13 sp, but the vertical padding of 10 is in raw pixels, so it does not
     * scale with density.
     */
    private void setAttribute(TableRow row, TextView tv, String text, int mLeft, int mTop, int mRight, int mBottom, float weight) {
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setBackgroundColor(act.getResources().getColor(R.color.white));
        tv.setPadding(0, 10, 0, 10);
        setMargin(tv, mLeft, mTop, mRight, mBottom, weight);
        tv.setGravity(Gravity.CENTER);
        row.addView(tv);
    }

    /**
     * Only the last header cell has no right margin, so no gap is left after the final column.
     * Header cells keep a bottom margin of 3 that data cells do not have.
     */
    private void createRowItemHeader(TableLayout table) {
        TableRow row = new TableRow(act);
        setAttribute(row, new TextView(act), "No", 0, 0, 3, 3, 0.8f);
        setAttribute(row, new TextView(act), "Discount amount", 0, 0, 3, 3, 2.8f);
        setAttribute(row, new TextView(act), "Unit", 0, 0, 3, 3, 1.0f);
        setAttribute(row, new TextView(act), "From date", 0, 0, 3, 3, 2f);
        setAttribute(row, new TextView(act), "To date", 0, 0, 0, 3, 2f);

        table.addView(row);
    }

    /**
     * Appends rows without clearing the table first. The constructor calls this only once, so rows
     * are never duplicated.
     */
    private void createRowItem(TableLayout table) {
        LinearLayout ll_no_data = dialog.findViewById(R.id.ll_no_data);
        if (lstDiscountInfo != null && lstDiscountInfo.size() > 0) {
            table.setVisibility(View.VISIBLE);
            ll_no_data.setVisibility(View.GONE);
            for (int i = 0; i < lstDiscountInfo.size(); i++) {
                TableRow row = new TableRow(act);
                // Concatenating with an empty string turns the 1-based position into text, so the
                // first entry shows "1".
                setAttribute(row, new TextView(act), (i + 1) + "", 0, 0, 3, 0, 0.8f);
                setAttribute(row, new TextView(act), lstDiscountInfo.get(i).getAmount(), 0, 0, 3, 0, 2.8f);
                setAttribute(row, new TextView(act), lstDiscountInfo.get(i).getUnit(), 0, 0, 3, 0, 1.0f);
                setAttribute(row, new TextView(act), lstDiscountInfo.get(i).getEffectFrom(), 0, 0, 3, 0, 2f);
                setAttribute(row, new TextView(act), lstDiscountInfo.get(i).getUntil(), 0, 0, 0, 0, 2f);
                table.addView(row);
            }
        } else {
            ll_no_data.setVisibility(View.VISIBLE);
            table.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is always assigned in the constructor, so this check only matters if the field is
     * set to null later.
     */
    public void showDialog() {
        if (dialog != null)
            dialog.show();
    }
}
