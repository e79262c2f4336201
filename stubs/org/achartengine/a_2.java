// Stand-in: a small working replacement for part of the AChartEngine charting library,
// which no package registry serves.
package org.achartengine;

import android.content.Context;

/** Chart view factory. */
public final class a_2
{
   private a_2() {
   }

   public static b_2 a(Context context, org.achartengine.a.b dataset, org.achartengine.c.a_2 renderer, org.achartengine.b.d type) {
      return new b_2(context, new org.achartengine.b.a(dataset, renderer, type));
   }
}
