package org.achartengine.renderer;

import android.graphics.Color;

import java.io.Serializable;

/**
 * Holds one color, blue until setColor(int) replaces it.
 */
public final class SimpleSeriesRenderer implements Serializable
{
   private int color = Color.BLUE;

   public final int getColor() {
      return this.color;
   }

   public final void setColor(int value) {
      this.color = value;
   }
}
