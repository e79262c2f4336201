/*
 * Static date helpers that share one SimpleDateFormat, whose pattern each call reassigns, so calls
 * must not overlap across threads. getMonthBounds returns a date with its month's first and last
 * day, shifted by DatabaseHelper.adjustRange when custom months are enabled.
 */
package since2006.apps.whereismoney;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtil
{
   private static SimpleDateFormat formatter = new SimpleDateFormat();

   public static String today() {
      formatter.applyPattern("yyyy-MM-dd");
      return formatter.format(new Date());
   }

   public static Date parseWithPattern(String text, String pattern) {
      formatter.applyPattern(pattern);
      Date date = null;

      try {
         date = formatter.parse(text);
      } catch (ParseException e) {
         // Text that does not match the pattern prints a stack trace and returns null.
         e.printStackTrace();
      }

      return date;
   }

   public static Date[] getMonthBounds(Date date) {
      Date[] bounds = new Date[3];
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      calendar.set(Calendar.DAY_OF_MONTH, 1);
      Date start = calendar.getTime();
      calendar.add(Calendar.MONTH, 1);
      calendar.add(Calendar.DAY_OF_MONTH, -1);
      Date end = calendar.getTime();
      // Index 0 holds the input date unchanged, and indexes 1 and 2 hold the period bounds.
      bounds[0] = date;
      bounds[1] = start;
      bounds[2] = end;
      if(DatabaseHelper.enabled) {
         Date[] adjusted = DatabaseHelper.adjustRange(start, end);
         bounds[1] = adjusted[0];
         bounds[2] = adjusted[1];
      }

      return bounds;
   }
}
