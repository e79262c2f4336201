// Stand-in: a small working replacement for part of the AChartEngine charting library,
// which no package registry serves.
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Titled series of values, each with an optional category text. */
public class CategorySeries implements Serializable
{
   private final String title;
   private final List<Double> values = new ArrayList<>();
   private final List<String> categories = new ArrayList<>();

   public CategorySeries(String title) {
      this.title = title;
   }

   public void add(double value) {
      add(null, value);
   }

   public void add(String category, double value) {
      this.categories.add(category);
      this.values.add(value);
   }

   public int getItemCount() {
      return this.values.size();
   }

   public double getValue(int index) {
      return this.values.get(index);
   }

   /** Category text, or null when the value was added without one. */
   public String getCategory(int index) {
      return this.categories.get(index);
   }

   /** XY series with x = 1..n and y = the values. */
   public XYSeries toXYSeries() {
      int n = this.values.size();
      double[] xs = new double[n];
      double[] ys = new double[n];
      for(int i = 0; i < n; ++i) {
         xs[i] = i + 1;
         ys[i] = this.values.get(i);
      }
      return new XYSeries(this.title, xs, ys);
   }
}
