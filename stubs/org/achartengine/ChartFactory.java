// Stand-in: a small working replacement for part of the AChartEngine charting library,
// which no package registry serves.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** Chart view factory. */
public final class ChartFactory
{
   private ChartFactory() {
   }

   public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, BarChart.Type type) {
      return new GraphicalView(context, new BarChart(dataset, renderer, type));
   }
}
