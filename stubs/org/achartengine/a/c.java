// Stand-in: a small working replacement for part of the AChartEngine charting library,
// which no package registry serves.
package org.achartengine.a;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Titled series of values, each with an optional category text. */
public class c implements Serializable
{
   private final String t;
   private final List<Double> v = new ArrayList<>();
   private final List<String> k = new ArrayList<>();

   public c(String title) {
      this.t = title;
   }

   public void a(double value) {
      a(null, value);
   }

   public void a(String category, double value) {
      this.k.add(category);
      this.v.add(value);
   }

   public int c() {
      return this.v.size();
   }

   public double d(int index) {
      return this.v.get(index);
   }

   /** Category text, or null when the value was added without one. */
   public String e(int index) {
      return this.k.get(index);
   }

   /** XY series with x = 1..n and y = the values. */
   public d b() {
      int n = this.v.size();
      double[] xs = new double[n];
      double[] ys = new double[n];
      for(int i = 0; i < n; ++i) {
         xs[i] = i + 1;
         ys[i] = this.v.get(i);
      }
      return new d(this.t, xs, ys);
   }
}
