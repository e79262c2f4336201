// Stand-in: a small working replacement for part of the AChartEngine charting library,
// which no package registry serves.
package org.achartengine.b;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** Pie chart: one slice per value of the series, labelled with its category. */
public class f extends e
{
   private final org.achartengine.a.c m;
   private final org.achartengine.c.c n;

   public f(org.achartengine.a.c series, org.achartengine.c.c renderer) {
      this.m = series;
      this.n = renderer;
   }

   @Override
   public int a() {
      return 10;
   }

   /** Filled circle of radius 5 starting at x, centred on y. */
   @Override
   public void a(Canvas canvas, float x, float y, Paint paint) {
      paint.setStyle(Paint.Style.FILL);
      canvas.drawCircle(x + 5.0F, y, 5.0F, paint);
   }

   @Override
   public void a(Canvas canvas, int x, int y, int width, int height) {
      Paint p = new Paint();
      p.setAntiAlias(this.n.F());
      a(this.n, canvas, x, y, width, height, p);
      int legend = this.n.E() ? 50 : 0;
      int count = this.m.c();
      String[] titles = new String[count];
      double total = 0.0D;
      for(int i = 0; i < count; ++i) {
         String t = this.m.e(i);
         titles[i] = t == null ? "" : t;
         total += Math.max(0.0D, this.m.d(i));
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
            sum += Math.max(0.0D, this.m.d(i));
            float end = (float)(sum * 360.0D / total);
            p.setColor(this.n.w() > 0 ? this.n.a(i % this.n.w()).a() : -16776961);
            canvas.drawArc(oval, start, end - start, true, p);

            double mid = Math.toRadians((start + end) / 2.0F);
            float cos = (float)Math.cos(mid);
            float sin = (float)Math.sin(mid);
            p.setColor(this.n.A());
            canvas.drawLine(cx + radius * cos, cy + radius * sin, cx + (radius + 10.0F) * cos, cy + (radius + 10.0F) * sin, p);
            p.setTextAlign(cos >= 0.0F ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(titles[i], cx + (radius + 12.0F) * cos, cy + (radius + 12.0F) * sin + 4.0F, p);
         }
      }

      a(canvas, this.n, titles, x + 10, x + width - 10, y, width, height, legend, p);
   }
}
