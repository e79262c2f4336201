// Stand-in: a small working replacement for part of the AChartEngine charting library,
// which no package registry serves.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.Orientation;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.util.MathHelper;

import java.util.Collections;
import java.util.List;

/** Bar chart: the series of the dataset side by side in each x slot. */
public class BarChart extends AbstractChart
{
   /** Bar type; DEFAULT puts the bars of several series side by side. */
   public enum Type {
      /**
       * This stub defines only DEFAULT, unlike AChartEngine, whose Type also has STACKED for bars
       * piled on each other.
       */
      DEFAULT
   }

   private final XYMultipleSeriesDataset dataset;
   private final XYMultipleSeriesRenderer renderer;

   /**
    * The type argument is ignored in this stub, unlike AChartEngine, which keeps it to choose how
    * the bars of several series are laid out.
    */
   public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
      this.dataset = dataset;
      this.renderer = renderer;
   }

   @Override
   public int getLegendShapeWidth() {
      return 12;
   }

   /** Filled 12 px square, vertically centred on y. */
   @Override
   public void drawLegendShape(Canvas canvas, float x, float y, Paint paint) {
      paint.setStyle(Paint.Style.FILL);
      canvas.drawRect(x, y - 6.0F, x + 12.0F, y + 6.0F, paint);
   }

   @Override
   public void draw(Canvas canvas, int x, int y, int width, int height) {
      Paint p = new Paint();
      p.setAntiAlias(this.renderer.isAntialiasing());
      drawBackground(this.renderer, canvas, x, y, width, height, p);
      int saved = canvas.save();
      if(this.renderer.getOrientation() == Orientation.VERTICAL) {
         // Turn the chart 90 degrees clockwise: the frame (0, 0, height, width) covers the view area.
         canvas.translate((float)(x + width), (float)y);
         canvas.rotate(90.0F);
         drawFrame(canvas, 0, 0, height, width, p);
      } else {
         drawFrame(canvas, x, y, width, height, p);
      }
      canvas.restoreToCount(saved);
   }

   /** Lays out and draws the horizontal chart in the frame (x, y, w, h). */
   private void drawFrame(Canvas cv, int x, int y, int w, int h, Paint p) {
      XYMultipleSeriesRenderer r = this.renderer;
      int count = this.dataset.getSeriesCount();
      double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
      double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
      String[] titles = new String[count];
      for(int s = 0; s < count; ++s) {
         XYSeries se = this.dataset.getSeriesAt(s);
         titles[s] = textOrEmpty(se.getTitle());
         for(int i = 0; i < se.getItemCount(); ++i) {
            minX = Math.min(minX, se.getX(i));
            maxX = Math.max(maxX, se.getX(i));
            minY = Math.min(minY, se.getY(i));
            maxY = Math.max(maxY, se.getY(i));
         }
      }
      if(minX > maxX) {
         minX = maxX = 1.0D;
         minY = maxY = 0.0D;
      }
      double x0 = r.isMinXSet() ? r.getXAxisMin() : minX - 0.5D;
      double x1 = r.isMaxXSet() ? r.getXAxisMax() : maxX + 0.5D;
      double y0 = r.isMinYSet() ? r.getYAxisMin() : Math.min(0.0D, minY);
      double y1 = r.isMaxYSet() ? r.getYAxisMax() : Math.max(0.0D, maxY);
      if(!(x1 > x0)) {
         x1 = x0 + 1.0D;
      }
      if(!(y1 > y0)) {
         y1 = y0 + 1.0D;
      }

      List<Double> xt = r.getXLabels() > 0 ? MathHelper.getLabels(x0, x1, r.getXLabels()) : Collections.emptyList();
      List<Double> yt = r.getYLabels() > 0 ? MathHelper.getLabels(y0, y1, r.getYLabels()) : Collections.emptyList();
      p.setTextSize(10.0F);
      float labelWidth = 0.0F;
      for(double t : yt) {
         labelWidth = Math.max(labelWidth, p.measureText(tickLabel(r, t)));
      }

      int legend = r.isShowLegend() ? 50 : 0;
      float left = x + 20 + labelWidth + 6.0F;
      float right = x + w - 15;
      float top = y + 30;
      float bottom = y + h - legend - 36;
      if(right <= left || bottom <= top) {
         return;
      }
      float sx = (float)((right - left) / (x1 - x0));
      float sy = (float)((bottom - top) / (y1 - y0));
      int grid = (r.getAxesColor() & 0x00FFFFFF) | 0x40000000;

      // Titles.
      p.setStyle(Paint.Style.FILL);
      p.setColor(r.getLabelsColor());
      p.setTextAlign(Paint.Align.CENTER);
      p.setTextSize(15.0F);
      cv.drawText(textOrEmpty(r.getChartTitle()), x + w / 2.0F, y + 20, p);
      p.setTextSize(12.0F);
      cv.drawText(textOrEmpty(r.getXTitle()), (left + right) / 2.0F, bottom + 30, p);
      float midY = (top + bottom) / 2.0F;
      cv.save();
      cv.rotate(-90.0F, x + 14, midY);
      cv.drawText(textOrEmpty(r.getYTitle()), x + 14, midY, p);
      cv.restore();

      // Grid lines and tick labels.
      p.setTextSize(10.0F);
      for(double t : xt) {
         if(t < x0 || t > x1) {
            continue;
         }
         float px = left + (float)((t - x0) * sx);
         if(r.isShowGrid()) {
            p.setColor(grid);
            cv.drawLine(px, top, px, bottom, p);
         }
         if(r.isShowLabels()) {
            p.setColor(r.getLabelsColor());
            p.setTextAlign(Paint.Align.CENTER);
            cv.drawText(tickLabel(r, t), px, bottom + 14, p);
         }
      }
      for(double t : yt) {
         if(t < y0 || t > y1) {
            continue;
         }
         float py = bottom - (float)((t - y0) * sy);
         if(r.isShowGrid()) {
            p.setColor(grid);
            cv.drawLine(left, py, right, py, p);
         }
         if(r.isShowLabels()) {
            p.setColor(r.getLabelsColor());
            p.setTextAlign(Paint.Align.RIGHT);
            cv.drawText(tickLabel(r, t), left - 4, py + 4, p);
         }
      }

      // Bars: each x slot is one x unit wide; 80 % of it is shared by the series.
      float group = Math.min(sx, right - left) * 0.8F;
      float barWidth = group / Math.max(1, count);
      p.setTextAlign(Paint.Align.CENTER);
      for(int s = 0; s < count; ++s) {
         XYSeries se = this.dataset.getSeriesAt(s);
         int color = r.getSeriesRendererCount() > 0 ? r.getSeriesRendererAt(s % r.getSeriesRendererCount()).getColor() : Color.BLUE;
         for(int i = 0; i < se.getItemCount(); ++i) {
            float l = left + (float)((se.getX(i) - x0) * sx) - group / 2.0F + s * barWidth;
            float rr = Math.min(l + barWidth, right);
            l = Math.max(l, left);
            if(rr <= l) {
               continue;
            }
            double v = Math.min(Math.max(se.getY(i), y0), y1);
            float t = bottom - (float)((v - y0) * sy);
            p.setColor(color);
            cv.drawRect(l, t, rr, bottom, p);
            if(r.isDisplayChartValues()) {
               p.setColor(r.getLabelsColor());
               cv.drawText(formatValue(se.getY(i)), (l + rr) / 2.0F, t - 3, p);
            }
         }
      }

      if(r.isShowAxes()) {
         p.setColor(r.getAxesColor());
         cv.drawLine(left, bottom, right, bottom, p);
         cv.drawLine(left, top, left, bottom, p);
      }

      drawLegend(cv, r, titles, (int)left, (int)right, y, w, h, legend, p);
   }

   private static String textOrEmpty(String s) {
      return s == null ? "" : s;
   }

   /** Whole numbers without ".0", others rounded to two decimals. */
   private static String formatValue(double v) {
      if(v == Math.rint(v) && Math.abs(v) < 1e15) {
         return Long.toString((long)v);
      }
      return String.valueOf(Math.round(v * 100.0D) / 100.0D);
   }

   /** The renderer's text label for a tick, else the number. */
   private static String tickLabel(XYMultipleSeriesRenderer r, double v) {
      String label = r.getXTextLabel(v);
      return label != null ? label : formatValue(v);
   }
}
