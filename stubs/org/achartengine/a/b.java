// Stand-in: a small working replacement for part of the AChartEngine charting library,
// which no package registry serves.
package org.achartengine.a;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Dataset of XY series. */
public class b implements Serializable
{
   private final List<d> s = new ArrayList<>();

   public void a(d series) {
      this.s.add(series);
   }

   public int a() {
      return this.s.size();
   }

   public d a(int index) {
      return this.s.get(index);
   }
}
