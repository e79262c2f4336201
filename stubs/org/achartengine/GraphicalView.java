// Stand-in: a small working replacement for part of the AChartEngine charting library,
// which no package registry serves.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import org.achartengine.chart.AbstractChart;

/** View that draws one chart over its whole bounds. */
public class GraphicalView extends View
{
   private final AbstractChart chart;

   public GraphicalView(Context context, AbstractChart chart) {
      super(context);
      this.chart = chart;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      this.chart.draw(canvas, 0, 0, getWidth(), getHeight());
   }
}
