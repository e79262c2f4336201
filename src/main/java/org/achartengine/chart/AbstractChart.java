package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.Orientation;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.io.Serializable;

/**
 * Subclasses report the legend shape width through getLegendShapeWidth() and draw one shape with
 * drawLegendShape(Canvas, float, float, Paint).
 */
public abstract class AbstractChart implements Serializable
{
   /**
    * Draws only when renderer.isApplyBackgroundColor() is true, and leaves the paint set to the
    * new color and FILL style.
    */
   protected static void drawBackground(DefaultRenderer renderer, Canvas canvas, int x, int y, int width, int height, Paint paint) {
      if(renderer.isApplyBackgroundColor()) {
         paint.setColor(renderer.getBackgroundColor());
         paint.setStyle(Paint.Style.FILL);
         canvas.drawRect(x, y, x + width, y + height, paint);
      }
   }

   /**
    * The limit is width for a vertical renderer and right for any other.
    */
   private static boolean getExceed(float position, DefaultRenderer renderer, int right, int width) {
      boolean exceeds = position > right;
      if(isVertical(renderer)) {
         exceeds = position > width;
      }

      return exceeds;
   }

   /**
    * Only an XYMultipleSeriesRenderer whose orientation is VERTICAL counts as vertical; every
    * other renderer is treated as horizontal.
    */
   private static boolean isVertical(DefaultRenderer renderer) {
      return renderer instanceof XYMultipleSeriesRenderer
            && ((XYMultipleSeriesRenderer)renderer).getOrientation() == Orientation.VERTICAL;
   }

   public abstract int getLegendShapeWidth();

   public abstract void draw(Canvas canvas, int x, int y, int width, int height);

   public abstract void drawLegendShape(Canvas canvas, float x, float y, Paint paint);

   // Entries that would pass the right edge move to a new line; text that still does not fit is cut off with "...".
   protected final void drawLegend(Canvas canvas, DefaultRenderer renderer, String[] titles, int left, int right, int top, int width, int height, int legendHeight, Paint paint) {
      if(renderer.isShowLegend()) {
         int shapeSize = getLegendShapeWidth();
         paint.setTextAlign(Paint.Align.LEFT);
         paint.setTextSize(12.0F);
         // Entries past the shorter of the titles and the series list are not drawn.
         int count = Math.min(titles.length, renderer.getSeriesRendererCount());
         // The first row sits 32 px below the top of the legend band, which starts at top + height
         // - legendHeight.
         float currentY = 32 + (top + height - legendHeight);
         float currentX = left;

         for(int index = 0; index < count; ++index) {
            String text = titles[index];
            // Series colors apply only when the title and series counts are equal; otherwise every
            // entry uses light grey.
            if(titles.length == renderer.getSeriesRendererCount()) {
               paint.setColor(renderer.getSeriesRendererAt(index).getColor());
            } else {
               paint.setColor(Color.LTGRAY);
            }

            float[] widths = new float[text.length()];
            paint.getTextWidths(text, widths);
            float textWidth = 0.0F;
            for(float charWidth : widths) {
               textWidth += charWidth;
            }

            // Width is the shape, a 10 px gap, then the text: a 10 px shape and 40 px of text take
            // 60 px.
            float itemWidth = shapeSize + 10.0F + textWidth;
            float extent = currentX + itemWidth;
            // The first entry never wraps, so an overlong first title is cut on the row it starts.
            if(index > 0 && getExceed(extent, renderer, right, width)) {
               currentX = left;
               // Rows are 15 px apart.
               currentY += 15.0F;
               extent = currentX + itemWidth;
            }

            if(getExceed(extent, renderer, right, width)) {
               // Room left for text: right 300, currentX 250 and shape 10 leave 30 px.
               float maxWidth = right - currentX - shapeSize - 10.0F;
               if(isVertical(renderer)) {
                  maxWidth = width - currentX - shapeSize - 10.0F;
               }

               int breakIndex = paint.breakText(text, true, maxWidth, widths);
               text = text.substring(0, breakIndex) + "...";
            }

            renderer.getSeriesRendererAt(index);
            drawLegendShape(canvas, currentX, currentY, paint);
            float textY = 5.0F + currentY;
            // Text starts 5 px after the shape, with its baseline 5 px below the shape's y.
            canvas.drawText(text, 5.0F + (currentX + shapeSize), textY, paint);
            // Advances by the full text width, not the cut width.
            currentX += itemWidth;
         }
      }

   }
}
