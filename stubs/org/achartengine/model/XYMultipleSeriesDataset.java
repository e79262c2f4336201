// Stand-in: a small working replacement for part of the AChartEngine charting library,
// which no package registry serves.
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Dataset of XY series. */
public class XYMultipleSeriesDataset implements Serializable
{
   private final List<XYSeries> series = new ArrayList<>();

   public void addSeries(XYSeries xySeries) {
      this.series.add(xySeries);
   }

   public int getSeriesCount() {
      return this.series.size();
   }

   public XYSeries getSeriesAt(int index) {
      return this.series.get(index);
   }
}
