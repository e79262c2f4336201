// Stand-in: a small working replacement for part of the AChartEngine charting library,
// which no package registry serves.
package org.achartengine.b;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

/** Bar chart: the series of the dataset side by side in each x slot. */
public class a extends e
{
   private final org.achartengine.a.b m;
   private final org.achartengine.c.a_2 n;

   public a(org.achartengine.a.b dataset, org.achartengine.c.a_2 renderer, d type) {
      this.m = dataset;
      this.n = renderer;
   }

   @Override
   public int a() {
      return 12;
   }

   /** Filled 12 px square, vertically centred on y. */
   @Override
   public void a(Canvas canvas, float x, float y, Paint paint) {
      paint.setStyle(Paint.Style.FILL);
      canvas.drawRect(x, y - 6.0F, x + 12.0F, y + 6.0F, paint);
   }

   @Override
   public void a(Canvas canvas, int x, int y, int width, int height) {
      Paint p = new Paint();
      p.setAntiAlias(this.n.F());
      a(this.n, canvas, x, y, width, height, p);
      int saved = canvas.save();
      if(this.n.a() == org.achartengine.c.d.VERTICAL) {
         // Turn the chart 90 degrees clockwise: the frame (0, 0, height, width) covers the view area.
         canvas.translate((float)(x + width), (float)y);
         canvas.rotate(90.0F);
         b(canvas, 0, 0, height, width, p);
      } else {
         b(canvas, x, y, width, height, p);
      }
      canvas.restoreToCount(saved);
   }

   /** Lays out and draws the horizontal chart in the frame (x, y, w, h). */
   private void b(Canvas cv, int x, int y, int w, int h, Paint p) {
      org.achartengine.c.a_2 r = this.n;
      int count = this.m.a();
      double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
      double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
      String[] titles = new String[count];
      for(int s = 0; s < count; ++s) {
         org.achartengine.a.d se = this.m.a(s);
         titles[s] = se.a() == null ? "" : se.a();
         for(int i = 0; i < se.b(); ++i) {
            minX = Math.min(minX, se.a(i));
            maxX = Math.max(maxX, se.a(i));
            minY = Math.min(minY, se.b(i));
            maxY = Math.max(maxY, se.b(i));
         }
      }
      if(minX > maxX) {
         minX = maxX = 1.0D;
         minY = maxY = 0.0D;
      }
      double x0 = r.g() ? r.e() : minX - 0.5D;
      double x1 = r.j() ? r.h() : maxX + 0.5D;
      double y0 = r.m() ? r.k() : Math.min(0.0D, minY);
      double y1 = r.o() ? r.n() : Math.max(0.0D, maxY);
      if(!(x1 > x0)) {
         x1 = x0 + 1.0D;
      }
      if(!(y1 > y0)) {
         y1 = y0 + 1.0D;
      }

      List<?> xt = r.p() > 0 ? org.achartengine.d.a_2.a(x0, x1, r.p()) : java.util.Collections.emptyList();
      List<?> yt = r.s() > 0 ? org.achartengine.d.a_2.a(y0, y1, r.s()) : java.util.Collections.emptyList();
      p.setTextSize(10.0F);
      float labelWidth = 0.0F;
      for(Object t : yt) {
         labelWidth = Math.max(labelWidth, p.measureText(c(r, (Double)t)));
      }

      int legend = r.E() ? 50 : 0;
      float left = x + 20 + labelWidth + 6.0F;
      float right = x + w - 15;
      float top = y + 30;
      float bottom = y + h - legend - 36;
      if(right <= left || bottom <= top) {
         return;
      }
      float sx = (float)((right - left) / (x1 - x0));
      float sy = (float)((bottom - top) / (y1 - y0));
      int grid = (r.z() & 0x00FFFFFF) | 0x40000000;

      // Titles.
      p.setStyle(Paint.Style.FILL);
      p.setColor(r.A());
      p.setTextAlign(Paint.Align.CENTER);
      p.setTextSize(15.0F);
      cv.drawText(a(r.b()), x + w / 2.0F, y + 20, p);
      p.setTextSize(12.0F);
      cv.drawText(a(r.c()), (left + right) / 2.0F, bottom + 30, p);
      float midY = (top + bottom) / 2.0F;
      cv.save();
      cv.rotate(-90.0F, x + 14, midY);
      cv.drawText(a(r.d()), x + 14, midY, p);
      cv.restore();

      // Grid lines and tick labels.
      p.setTextSize(10.0F);
      for(Object o : xt) {
         double t = (Double)o;
         if(t < x0 || t > x1) {
            continue;
         }
         float px = left + (float)((t - x0) * sx);
         if(r.D()) {
            p.setColor(grid);
            cv.drawLine(px, top, px, bottom, p);
         }
         if(r.C()) {
            p.setColor(r.A());
            p.setTextAlign(Paint.Align.CENTER);
            cv.drawText(c(r, t), px, bottom + 14, p);
         }
      }
      for(Object o : yt) {
         double t = (Double)o;
         if(t < y0 || t > y1) {
            continue;
         }
         float py = bottom - (float)((t - y0) * sy);
         if(r.D()) {
            p.setColor(grid);
            cv.drawLine(left, py, right, py, p);
         }
         if(r.C()) {
            p.setColor(r.A());
            p.setTextAlign(Paint.Align.RIGHT);
            cv.drawText(c(r, t), left - 4, py + 4, p);
         }
      }

      // Bars: each x slot is one x unit wide; 80 % of it is shared by the series.
      float group = Math.min(sx, right - left) * 0.8F;
      float barWidth = group / Math.max(1, count);
      p.setTextAlign(Paint.Align.CENTER);
      for(int s = 0; s < count; ++s) {
         org.achartengine.a.d se = this.m.a(s);
         int color = r.w() > 0 ? r.a(s % r.w()).a() : -16776961;
         for(int i = 0; i < se.b(); ++i) {
            float l = left + (float)((se.a(i) - x0) * sx) - group / 2.0F + s * barWidth;
            float rr = Math.min(l + barWidth, right);
            l = Math.max(l, left);
            if(rr <= l) {
               continue;
            }
            double v = Math.min(Math.max(se.b(i), y0), y1);
            float t = bottom - (float)((v - y0) * sy);
            p.setColor(color);
            cv.drawRect(l, t, rr, bottom, p);
            if(r.u()) {
               p.setColor(r.A());
               cv.drawText(b(se.b(i)), (l + rr) / 2.0F, t - 3, p);
            }
         }
      }

      if(r.B()) {
         p.setColor(r.z());
         cv.drawLine(left, bottom, right, bottom, p);
         cv.drawLine(left, top, left, bottom, p);
      }

      a(cv, r, titles, (int)left, (int)right, y, w, h, legend, p);
   }

   private static String a(String s) {
      return s == null ? "" : s;
   }

   /** Whole numbers without ".0", others rounded to two decimals. */
   private static String b(double v) {
      if(v == Math.rint(v) && Math.abs(v) < 1e15) {
         return Long.toString((long)v);
      }
      return String.valueOf(Math.round(v * 100.0D) / 100.0D);
   }

   /** The renderer's text label for a tick, else the number. */
   private static String c(org.achartengine.c.a_2 r, double v) {
      String label = r.a(Double.valueOf(v));
      return label != null ? label : b(v);
   }
}
