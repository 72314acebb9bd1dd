// Stand-in for MPAndroidChart (no registry serves it): the data of a line chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData(List<ILineDataSet> sets) {
        for (ILineDataSet set : sets) {
            dataSets.add((LineDataSet) set);
        }
    }
}
