// Stand-in for MPAndroidChart (no registry serves it): the data set type a line chart holds.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
