// Stand-in: a small working replacement for part of the AChartEngine charting library,
// which no package registry serves.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/** Pie chart: one slice per value of the series, labelled with its category. */
public class PieChart extends AbstractChart
{
   private final CategorySeries series;
   private final DefaultRenderer renderer;

   public PieChart(CategorySeries series, DefaultRenderer renderer) {
      this.series = series;
      this.renderer = renderer;
   }

   @Override
   public int getLegendShapeWidth() {
      return 10;
   }

   /** Filled circle of radius 5 starting at x, centred on y. */
   @Override
   public void drawLegendShape(Canvas canvas, float x, float y, Paint paint) {
      paint.setStyle(Paint.Style.FILL);
      canvas.drawCircle(x + 5.0F, y, 5.0F, paint);
   }

   @Override
   public void draw(Canvas canvas, int x, int y, int width, int height) {
      Paint p = new Paint();
      p.setAntiAlias(this.renderer.isAntialiasing());
      drawBackground(this.renderer, canvas, x, y, width, height, p);
      int legend = this.renderer.isShowLegend() ? 50 : 0;
      int count = this.series.getItemCount();
      String[] titles = new String[count];
      double total = 0.0D;
      for(int i = 0; i < count; ++i) {
         String t = this.series.getCategory(i);
         titles[i] = t == null ? "" : t;
         total += Math.max(0.0D, this.series.getValue(i));
      }

      float cx = x + width / 2.0F;
      float cy = y + (height - legend) / 2.0F;
      float radius = Math.min(width, height - legend) * 0.35F;
      if(radius > 0.0F && total > 0.0D) {
         RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
         p.setStyle(Paint.Style.FILL);
         p.setTextSize(10.0F);
         double sum = 0.0D;
         for(int i = 0; i < count; ++i) {
            // Cumulative angles: the last slice ends at exactly 360 degrees.
            float start = (float)(sum * 360.0D / total);
            sum += Math.max(0.0D, this.series.getValue(i));
            float end = (float)(sum * 360.0D / total);
            int rendererCount = this.renderer.getSeriesRendererCount();
            p.setColor(rendererCount > 0 ? this.renderer.getSeriesRendererAt(i % rendererCount).getColor() : Color.BLUE);
            canvas.drawArc(oval, start, end - start, true, p);

            double mid = Math.toRadians((start + end) / 2.0F);
            float cos = (float)Math.cos(mid);
            float sin = (float)Math.sin(mid);
            p.setColor(this.renderer.getLabelsColor());
            canvas.drawLine(cx + radius * cos, cy + radius * sin, cx + (radius + 10.0F) * cos, cy + (radius + 10.0F) * sin, p);
            p.setTextAlign(cos >= 0.0F ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(titles[i], cx + (radius + 12.0F) * cos, cy + (radius + 12.0F) * sin + 4.0F, p);
         }
      }

      drawLegend(canvas, this.renderer, titles, x + 10, x + width - 10, y, width, height, legend, p);
   }
}
