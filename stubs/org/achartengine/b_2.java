// Stand-in: a small working replacement for part of the AChartEngine charting library,
// which no package registry serves.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/** View that draws one chart over its whole bounds. */
public class b_2 extends View
{
   private final org.achartengine.b.e a;

   public b_2(Context context, org.achartengine.b.e chart) {
      super(context);
      this.a = chart;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      this.a.a(canvas, 0, 0, getWidth(), getHeight());
   }
}
