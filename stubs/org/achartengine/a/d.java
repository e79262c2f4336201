// Stand-in: a small working replacement for part of the AChartEngine charting library,
// which no package registry serves.
package org.achartengine.a;

import java.io.Serializable;

/** XY series: a title and paired x and y values. */
public class d implements Serializable
{
   private final String t;
   private final double[] x;
   private final double[] y;

   d(String title, double[] xs, double[] ys) {
      this.t = title;
      this.x = xs;
      this.y = ys;
   }

   /** Title, possibly null. */
   public String a() {
      return this.t;
   }

   /** Number of points. */
   public int b() {
      return this.x.length;
   }

   public double a(int index) {
      return this.x[index];
   }

   public double b(int index) {
      return this.y[index];
   }
}
