/*
 * Chart orientations, each holding its angle in degrees: horizontal 0, vertical 90.
 */
package org.achartengine.renderer;

public enum Orientation {
   HORIZONTAL(0),
   VERTICAL(90);

   private int angle = 0;

   private Orientation(int value) {
      this.angle = value;
   }

   public final int getAngle() {
      return this.angle;
   }
}
