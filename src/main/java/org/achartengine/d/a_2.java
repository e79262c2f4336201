package org.achartengine.d;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public final class a_2
{
   private static double[] a;
   private static double[] b;
   private static double[] c;
   /**
    * NumberFormat is not synchronized, and a() reconfigures this shared instance, so calls from
    * several threads must not overlap.
    */
   private static final NumberFormat d = NumberFormat.getNumberInstance();

   // Radians, sines and cosines for every whole degree.
   static {
      // 361 slots so that index 360 is valid.
      a = new double[361];
      b = new double[361];
      c = new double[361];

      for(int degree = 0; degree <= 360; ++degree) {
         double angle = Math.toRadians((double)degree);
         a[degree] = angle;
         b[degree] = Math.sin(angle);
         c[degree] = Math.cos(angle);
      }

   }

   private a_2() {
   }

   /**
    * Returns ticks running from start toward end; count must be positive.
    */
   public static List a(double start, double end, int count) {
      d.setMaximumFractionDigits(5);
      ArrayList ticks = new ArrayList();
      double[] range;
      // With a near-zero span the step is 0, 0/0 becomes NaN and casts to 0, so the only tick is
      // start.
      if(Math.abs(start - end) < 1.0000000116860974E-7D) {
         range = new double[]{start, start, 0.0D};
      } else {
         int descending = 0;
         double min;
         double max;
         if(start > end) {
            descending = 1;
            min = end;
            max = start;
         } else {
            min = start;
            max = end;
         }

         double rawStep = Math.abs(max - min) / (double)count;
         // Example: 0 to 100 with count 4 gives rawStep 25, exponent 1, mantissa 2.5, step 50, and
         // ticks 0, 50, 100.
         int exponent = (int)Math.floor(Math.log10(rawStep));
         double mantissa = Math.pow(10.0D, (double)(-exponent)) * rawStep;
         // Round the step up to 2, 5 or 10 times a power of ten.
         double niceMantissa;
         if(mantissa > 5.0D) {
            niceMantissa = 10.0D;
         } else if(mantissa > 2.0D) {
            niceMantissa = 5.0D;
         } else if(mantissa > 1.0D) {
            niceMantissa = 2.0D;
         } else {
            // The mantissa lies in [1, 10), so reaching here means exactly 1, kept as is.
            niceMantissa = mantissa;
         }

         double step = niceMantissa * Math.pow(10.0D, (double)exponent);
         double first = Math.ceil(min / step) * step;
         double last = Math.floor(max / step) * step;
         // Descending input runs from last down to first with a negative step.
         if(descending != 0) {
            range = new double[]{last, first, step * -1.0D};
         } else {
            range = new double[]{first, last, step};
         }
      }

      double origin = range[0];
      int tickCount = (int)((range[1] - range[0]) / range[2]) + 1;

      for(int index = 0; index < tickCount; ++index) {
         double value = origin + (double)index * range[2];

         double rounded;
         try {
            // Format and parse round to five fraction digits, so 0.30000000000000004 becomes 0.3.
            rounded = d.parse(d.format(value)).doubleValue();
         } catch(ParseException e) {
            rounded = value;
         }

         ticks.add(Double.valueOf(rounded));
      }

      return ticks;
   }
}
