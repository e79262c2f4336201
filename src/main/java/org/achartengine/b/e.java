package org.achartengine.b;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.c.a_2;
import org.achartengine.c.c;
import org.achartengine.c.d;

import java.io.Serializable;

/**
 * Subclasses report the legend shape width through a() and draw one shape with a(Canvas, float,
 * float, Paint).
 */
public abstract class e implements Serializable
{
   /**
    * Draws only when renderer.y() is true, and leaves the paint set to the new color and FILL
    * style.
    */
   protected static void a(c renderer, Canvas canvas, int x, int y, int width, int height, Paint paint) {
      if(renderer.y()) {
         paint.setColor(renderer.x());
         paint.setStyle(Paint.Style.FILL);
         canvas.drawRect((float)x, (float)y, (float)(x + width), (float)(y + height), paint);
      }
   }

   /**
    * The limit is width for a vertical renderer and right for any other.
    */
   private static boolean a(float position, c renderer, int right, int width) {
      boolean beyondRight;
      if(position > (float)right) {
         beyondRight = true;
      } else {
         beyondRight = false;
      }

      boolean exceeds;
      if(a(renderer)) {
         if(position > (float)width) {
            exceeds = true;
         } else {
            exceeds = false;
         }
      } else {
         exceeds = beyondRight;
      }

      return exceeds;
   }

   /**
    * Only an a_2 whose a() is d.VERTICAL counts as vertical; every other renderer is treated as
    * horizontal.
    */
   private static boolean a(c renderer) {
      boolean vertical;
      if(renderer instanceof a_2 && ((a_2)renderer).a() == d.VERTICAL) {
         vertical = true;
      } else {
         vertical = false;
      }

      return vertical;
   }

   public abstract int a();

   public abstract void a(Canvas canvas, int x, int y, int width, int height);

   public abstract void a(Canvas canvas, float x, float y, Paint paint);

   // Entries that would pass the right edge move to a new line; text that still does not fit is cut off with "...".
   protected final void a(Canvas canvas, c renderer, String[] titles, int left, int right, int top, int width, int height, int legendHeight, Paint paint) {
      if(renderer.E()) {
         int shapeSize = this.a();
         paint.setTextAlign(Paint.Align.LEFT);
         paint.setTextSize(12.0F);
         // Entries past the shorter of the titles and the series list are not drawn.
         int count = Math.min(titles.length, renderer.w());
         // The first row sits 32 px below the top of the legend band, which starts at top + height
         // - legendHeight.
         float currentY = (float)(32 + (top + height - legendHeight));
         float currentX = (float)left;

         for(int index = 0; index < count; ++index) {
            String text = titles[index];
            // Series colors apply only when the title and series counts are equal; otherwise every
            // entry uses -3355444.
            if(titles.length == renderer.w()) {
               paint.setColor(renderer.a(index).a());
            } else {
               paint.setColor(-3355444);
            }

            float[] widths = new float[text.length()];
            paint.getTextWidths(text, widths);
            float textWidth = 0.0F;
            float[] charWidths = widths;
            int widthCount = widths.length;

            int widthIndex;
            for(widthIndex = 0; widthIndex < widthCount; ++widthIndex) {
               textWidth += charWidths[widthIndex];
            }

            // Width is the shape, a 10 px gap, then the text: a 10 px shape and 40 px of text take
            // 60 px.
            float itemWidth = (float)shapeSize + 10.0F + textWidth;
            float extent = currentX + itemWidth;
            // The first entry never wraps, so an overlong first title is cut on the row it starts.
            if(index > 0 && a(extent, renderer, right, width)) {
               currentX = (float)left;
               // Rows are 15 px apart.
               currentY += 15.0F;
               extent = currentX + itemWidth;
            }

            if(a(extent, renderer, right, width)) {
               // Room left for text: right 300, currentX 250 and shape 10 leave 30 px.
               float maxWidth = (float)right - currentX - (float)shapeSize - 10.0F;
               if(a(renderer)) {
                  maxWidth = (float)width - currentX - (float)shapeSize - 10.0F;
               }

               int breakIndex = paint.breakText(text, true, maxWidth, widths);
               text = text.substring(0, breakIndex) + "...";
            }

            renderer.a(index);
            this.a(canvas, currentX, currentY, paint);
            float textY = 5.0F + currentY;
            // Text starts 5 px after the shape, with its baseline 5 px below the shape's y.
            canvas.drawText(text, 5.0F + (currentX + (float)shapeSize), textY, paint);
            // Advances by the full text width, not the cut width.
            currentX += itemWidth;
         }
      }

   }
}
