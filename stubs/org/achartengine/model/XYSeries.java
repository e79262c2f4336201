// Stand-in: a small working replacement for part of the AChartEngine charting library,
// which no package registry serves.
package org.achartengine.model;

import java.io.Serializable;

/** XY series: a title and paired x and y values. */
public class XYSeries implements Serializable
{
   private final String title;
   private final double[] x;
   private final double[] y;

   XYSeries(String title, double[] xs, double[] ys) {
      this.title = title;
      this.x = xs;
      this.y = ys;
   }

   /** Title, possibly null. */
   public String getTitle() {
      return this.title;
   }

   /** Number of points. */
   public int getItemCount() {
      return this.x.length;
   }

   public double getX(int index) {
      return this.x[index];
   }

   public double getY(int index) {
      return this.y[index];
   }
}
