package since2006.apps.whereismoney;

import java.util.Calendar;
import java.util.Date;

public final class DatabaseHelper
{
   public static int endDay;
   public static int startDay;
   public static boolean enabled;
   public static int monthOffset;

   /**
    * Field 5 is day of month and 2 is month. The start moves to startDay, the end moves by
    * monthOffset months and then to endDay.
    */
   public static Date[] adjustRange(Date start, Date end) {
      Date[] range = new Date[2];
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(start);
      calendar.set(5, startDay);
      Date adjustedStart = calendar.getTime();
      calendar.setTime(end);
      if(monthOffset != 0) {
         calendar.add(2, monthOffset);
      }

      // A lenient calendar rolls day 31 in a 30-day month into the next month's first day.
      calendar.set(5, endDay);
      Date adjustedEnd = calendar.getTime();
      range[0] = adjustedStart;
      range[1] = adjustedEnd;
      return range;
   }
}
