/*
 * Computes evenly spaced axis tick values between two bounds, rounding the spacing to 2, 5 or 10
 * times a power of ten and trimming each value to five fraction digits through one shared
 * NumberFormat. A static initializer also fills per-degree tables of radians, sines and cosines.
 */
package org.achartengine.util;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public final class MathHelper
{
   private static double[] radians;
   private static double[] sines;
   private static double[] cosines;
   /**
    * NumberFormat is not synchronized, and getLabels() reconfigures this shared instance, so
    * calls from several threads must not overlap.
    */
   private static final NumberFormat FORMAT = NumberFormat.getNumberInstance();

   // Radians, sines and cosines for every whole degree.
   static {
      // 361 slots, so indexes 0 through 360 are both valid.
      radians = new double[361];
      sines = new double[361];
      cosines = new double[361];

      for(int degree = 0; degree <= 360; ++degree) {
         double angle = Math.toRadians(degree);
         radians[degree] = angle;
         sines[degree] = Math.sin(angle);
         cosines[degree] = Math.cos(angle);
      }

   }

   private MathHelper() {
   }

   public static List<Double> getLabels(double start, double end, int count) {
      FORMAT.setMaximumFractionDigits(5);
      List<Double> ticks = new ArrayList<>();
      double[] range;
      // Bounds closer than about 1e-7 give one tick at start: the step is 0, 0/0 is NaN, the int
      // cast yields 0 and tickCount becomes 1.
      if(Math.abs(start - end) < 1.0000000116860974E-7D) {
         range = new double[]{start, start, 0.0D};
      } else {
         boolean descending = false;
         double min;
         double max;
         if(start > end) {
            descending = true;
            min = end;
            max = start;
         } else {
            min = start;
            max = end;
         }

         double rawStep = Math.abs(max - min) / count;
         // Example: 0 to 97 with count 10 gives rawStep 9.7, exponent 0 and mantissa 9.7, so the
         // step becomes 10, first 0, last 90, and ticks 0, 10, ..., 90.
         int exponent = (int)Math.floor(Math.log10(rawStep));
         double mantissa = Math.pow(10.0D, -exponent) * rawStep;
         // Round the step up to 2, 5 or 10 times a power of ten.
         double niceMantissa;
         if(mantissa > 5.0D) {
            niceMantissa = 10.0D;
         } else if(mantissa > 2.0D) {
            niceMantissa = 5.0D;
         } else if(mantissa > 1.0D) {
            niceMantissa = 2.0D;
         } else {
            niceMantissa = mantissa;
         }

         double step = niceMantissa * Math.pow(10.0D, exponent);
         double first = Math.ceil(min / step) * step;
         double last = Math.floor(max / step) * step;
         if(descending) {
            // Descending input walks down from the upper tick with a negative step, so 97 to 0
            // yields 90, 80, ..., 0.
            range = new double[]{last, first, step * -1.0D};
         } else {
            range = new double[]{first, last, step};
         }
      }

      double origin = range[0];
      int tickCount = (int)((range[1] - range[0]) / range[2]) + 1;

      for(int index = 0; index < tickCount; ++index) {
         double value = origin + index * range[2];

         double rounded;
         try {
            // Formatting and then parsing rounds to at most five fraction digits, so
            // 0.30000000000000004 comes back as 0.3. If parsing fails, the raw value is kept.
            rounded = FORMAT.parse(FORMAT.format(value)).doubleValue();
         } catch(ParseException e) {
            rounded = value;
         }

         ticks.add(rounded);
      }

      return ticks;
   }
}
