/*
 * Renders the salary detail of one Node received from APBusinessSalaryActivity under the "NODE"
 * extra. The node's title row and leaf table are added to a container, then the same is done for
 * each direct child node using a sub-node title layout. Each table gets one header row from the
 * first leaf's column types, then one body row per leaf from the column values. Each row has up to
 * four cells, whose weights and backgrounds depend on the column count and the cell's position.
 * initView must run before initData, because the container is looked up there.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.apSalary;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.apSalary.model.Col;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.apSalary.model.Leaf;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.apSalary.model.Node;

import java.util.ArrayList;

public class DetailAPBusinessSalaryActivity extends FragmentActivity {
    private Activity activity;
    private ActionBar actionBar;
    private LinearLayout linearLayoutContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_ap_salary);
        activity = this;
        initView();
        initData();
    }

    private void initData() {
        // Any exception, including a missing extra, stops rendering silently and leaves whatever
        // was already added on screen.
        try {
            Node node = (Node) getIntent().getSerializableExtra("NODE");
            int layoutTitle = R.layout.item_title_node;
            initTitleView(node, layoutTitle);
            initTableView(node.getLeaf());
            // Only one level of children is drawn; the child nodes of each child are not visited.
            if (node.getNode() != null) {
                for (Node nodeItem : node.getNode()) {
                    layoutTitle = R.layout.item_title_sub_node;
                    initTitleView(nodeItem, layoutTitle);
                    initTableView(nodeItem.getLeaf());
                }
            }
        } catch (Exception e) {

        }
    }

    private void initTitleView(Node node, int layout) {
        // TextUtils.isEmpty also accepts null, so a node with a null or empty title gets no title
        // row, though the caller still draws its table.
        if (TextUtils.isEmpty(node.getTitle())) return;
        // Inflating with a null parent drops the root's layout params, so the container's default
        // params apply when the view is added.
        RelativeLayout relativeLayout = (RelativeLayout) getLayoutInflater().inflate(layout, null);
        TextView tvTitle = relativeLayout.findViewById(R.id.tvTitle);
        TextView tvValue = relativeLayout.findViewById(R.id.tvValue);
        tvTitle.setText(node.getTitle());
        tvValue.setText(node.getValue());
        linearLayoutContainer.addView(relativeLayout);
    }

    private void initTableView(ArrayList<Leaf> leafs) {
        // A null or empty leaf list adds no table.
        if (leafs == null || leafs.size() == 0) {
            return;
        }
        TableLayout tableLayout = (TableLayout) getLayoutInflater().inflate(R.layout.table_ap_salary, null);
        // Every row uses the first leaf's column count. If that leaf's col list is null, the count
        // stays 0 and no cell in any row is filled.
        int column = 0;
        try {
            column = leafs.get(0).getCol().size();
        } catch (Exception e) {

        }
        // The header row comes from the first leaf's column types and never gets the last-row
        // backgrounds.
        initCelTitleTable(tableLayout, leafs.get(0).getCol(), column, false);
        for (int i = 0; i < leafs.size(); i++) {
            ArrayList<Col> item = leafs.get(i).getCol();
            // Only the final leaf's row is flagged as last; with three leaves, that is i = 2.
            initCelTable(tableLayout, item, column, leafs.size() - 1 == i);
        }
        linearLayoutContainer.addView(tableLayout);
    }

    private void initCelTable(TableLayout layout, ArrayList<Col> data, int column, boolean isLastRow) {
        TableRow tableRow = (TableRow) getLayoutInflater().inflate(R.layout.row_table_ap_salary, null);
        //weight
        double firstColumnWeight = 0;
        double weight = 0;
        // One column takes 100 and two columns take 50 each. Otherwise the first column gets 1.3
        // times an even share and the others split the rest: four columns give 32.5 then 22.5
        // each, and three give about 43.3 then 28.3 each.
        switch (column){
            case 1: {
                firstColumnWeight = 100;
                weight = 100;
                break;
            }
            case 2: {
                firstColumnWeight = 50;
                weight = 50;
                break;
            }
            default: {
                firstColumnWeight = 100 / (double) column * 1.3;
                weight = (100 - firstColumnWeight) / (double) (column - 1);
            }
        }

        // layout
        int layoutCol1 = R.drawable.background_row_left_top_right;
        int layoutCol2 = R.drawable.background_row_left_top_right;
        int layoutCol3 = R.drawable.background_row_left_top_right;
        int layoutCol4 = R.drawable.background_row_left_top_right;
        // Cells default to background_row_left_top_right. The cell in the final column keeps that,
        // or takes background_row_all on the last row. Earlier cells take background_row_left_top,
        // or background_row_left_top_bottom on the last row.
        if (column > 0) {
            if (isLastRow) {
                layoutCol1 = column != 1 ? R.drawable.background_row_left_top_bottom : R.drawable.background_row_all;
            } else {
                layoutCol1 = column != 1 ? R.drawable.background_row_left_top : R.drawable.background_row_left_top_right;
            }
            TextView tvContent = tableRow.findViewById(R.id.tableCell1);
            LinearLayout containerCel1 = tableRow.findViewById(R.id.container_cell_1);
            renderCelTable(data.get(0).getValue(), containerCel1, tvContent, layoutCol1, firstColumnWeight);
        }

        if (column > 1) {
            if (isLastRow) {
                layoutCol2 = column != 2 ? R.drawable.background_row_left_top_bottom : R.drawable.background_row_all;
            } else {
                layoutCol2 = column != 2 ? R.drawable.background_row_left_top : R.drawable.background_row_left_top_right;
            }
            TextView tvContent = tableRow.findViewById(R.id.tableCell2);
            LinearLayout containerCel2 = tableRow.findViewById(R.id.container_cell_2);
            renderCelTable(data.get(1).getValue(), containerCel2, tvContent, layoutCol2, weight);
        }

        if (column > 2) {
            if (isLastRow) {
                layoutCol3 = column != 3 ? R.drawable.background_row_left_top_bottom : R.drawable.background_row_all;
            } else {
                layoutCol3 = column != 3 ? R.drawable.background_row_left_top : R.drawable.background_row_left_top_right;
            }
            TextView tvContent = tableRow.findViewById(R.id.tableCell3);
            LinearLayout containerCel3 = tableRow.findViewById(R.id.container_cell_3);
            renderCelTable(data.get(2).getValue(), containerCel3, tvContent, layoutCol3, weight);
        }
        // The row has four cells, so columns after the fourth are not drawn, although the weights
        // above are still split over the full column count.
        if (column > 3) {
            if (isLastRow) {
                layoutCol4 = column != 4 ? R.drawable.background_row_left_top_bottom : R.drawable.background_row_all;
            } else {
                layoutCol4 = column != 4 ? R.drawable.background_row_left_top : R.drawable.background_row_left_top_right;
            }
            TextView tvContent = tableRow.findViewById(R.id.tableCell4);
            LinearLayout containerCel4 = tableRow.findViewById(R.id.container_cell_4);
            renderCelTable(data.get(3).getValue(), containerCel4, tvContent, layoutCol4, weight);
        }
        layout.addView(tableRow);
    }

    /**
     * Uses the same weights and backgrounds as initCelTable, but inflates the header row layout
     * and shows each Col's type instead of its value.
     */
    private void initCelTitleTable(TableLayout layout, ArrayList<Col> data, int column, boolean isLastRow) {
        TableRow tableRow = (TableRow) getLayoutInflater().inflate(R.layout.row_title_table_app_salary, null);
        //weight
        double firstColumnWeight = 0;
        double weight = 0;
        switch (column){
            case 1: {
                firstColumnWeight = 100;
                weight = 100;
                break;
            }
            case 2: {
                firstColumnWeight = 50;
                weight = 50;
                break;
            }
            default: {
                firstColumnWeight = 100 / (double) column * 1.3;
                weight = (100 - firstColumnWeight) / (double) (column - 1);
            }
        }

        // layout
        int layoutCol1 = R.drawable.background_row_left_top_right;
        int layoutCol2 = R.drawable.background_row_left_top_right;
        int layoutCol3 = R.drawable.background_row_left_top_right;
        int layoutCol4 = R.drawable.background_row_left_top_right;
        if (column > 0) {
            if (isLastRow) {
                layoutCol1 = column != 1 ? R.drawable.background_row_left_top_bottom : R.drawable.background_row_all;
            } else {
                layoutCol1 = column != 1 ? R.drawable.background_row_left_top : R.drawable.background_row_left_top_right;
            }
            TextView tvContent = tableRow.findViewById(R.id.tableCell1);
            LinearLayout containerCel1 = tableRow.findViewById(R.id.container_cell_1);
            renderCelTable(data.get(0).getType(), containerCel1, tvContent, layoutCol1, firstColumnWeight);
        }

        if (column > 1) {
            if (isLastRow) {
                layoutCol2 = column != 2 ? R.drawable.background_row_left_top_bottom : R.drawable.background_row_all;
            } else {
                layoutCol2 = column != 2 ? R.drawable.background_row_left_top : R.drawable.background_row_left_top_right;
            }
            TextView tvContent = tableRow.findViewById(R.id.tableCell2);
            LinearLayout containerCel2 = tableRow.findViewById(R.id.container_cell_2);
            renderCelTable(data.get(1).getType(), containerCel2, tvContent, layoutCol2, weight);
        }

        if (column > 2) {
            if (isLastRow) {
                layoutCol3 = column != 3 ? R.drawable.background_row_left_top_bottom : R.drawable.background_row_all;
            } else {
                layoutCol3 = column != 3 ? R.drawable.background_row_left_top : R.drawable.background_row_left_top_right;
            }
            TextView tvContent = tableRow.findViewById(R.id.tableCell3);
            LinearLayout containerCel3 = tableRow.findViewById(R.id.container_cell_3);
            renderCelTable(data.get(2).getType(), containerCel3, tvContent, layoutCol3, weight);
        }
        if (column > 3) {
            if (isLastRow) {
                layoutCol4 = column != 4 ? R.drawable.background_row_left_top_bottom : R.drawable.background_row_all;
            } else {
                layoutCol4 = column != 4 ? R.drawable.background_row_left_top : R.drawable.background_row_left_top_right;
            }
            TextView tvContent = tableRow.findViewById(R.id.tableCell4);
            LinearLayout containerCel4 = tableRow.findViewById(R.id.container_cell_4);
            renderCelTable(data.get(3).getType(), containerCel4, tvContent, layoutCol4, weight);
        }
        layout.addView(tableRow);
    }

    /**
     * Only cells passed here are made visible; unused cells keep the visibility set by the row
     * layout. The weight is cast to float for the layout params.
     */
    private void renderCelTable(String value, LinearLayout linearLayout, TextView textView, int layout, double weight) {
        textView.setText(value);
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.setBackground(ContextCompat.getDrawable(this, layout));
        // This cast requires the container's params to be LinearLayout.LayoutParams or a subclass.
        LinearLayout.LayoutParams lparams1 = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        lparams1.weight = (float) weight;
        linearLayout.setLayoutParams(lparams1);
    }

    public void initView() {
        addActionBar();
        // The container must exist before initData adds every title row and table to it.
        linearLayoutContainer = findViewById(R.id.container_view);
    }

    /**
     * Uses the same custom action bar setup as the list screen, with the salary detail title.
     */
    private void addActionBar() {
        actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_actionbar_channel);
        // action bar home
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        LinearLayout relaBackHome = (LinearLayout) actionBar.getCustomView()
                .findViewById(R.id.relaBackHome);
        relaBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        TextView txtNameActionbar = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtNameActionbar);
        txtNameActionbar.setText(getString(R.string.salary_detail_string_name));

        TextView txtAddressActionbar = (TextView) actionBar.getCustomView()
                .findViewById(R.id.txtAddressActionbar);
        txtAddressActionbar.setVisibility(View.GONE);
    }
}
