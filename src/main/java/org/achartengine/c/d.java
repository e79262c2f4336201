package org.achartengine.c;

/**
 * Each constant carries an angle in degrees, 0 or 90.
 */
public enum d {
   HORIZONTAL(0),
   VERTICAL(90);

   private int c = 0;

   private d(int value) {
      this.c = value;
   }

   public final int a() {
      return this.c;
   }
}
