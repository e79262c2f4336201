/*
 * Produces start and end strings in yyyy-MM-dd for weekly (type 1) or monthly (type 2) periods and
 * pages through them using a stored reference date. currentRange resets that date to now, and
 * nextRange and previousRange move it by one period, so repeated calls step week by week or month
 * by month. When DatabaseHelper.enabled is set, monthly periods pass through
 * DatabaseHelper.adjustRange to use its custom start and end days. Other helpers return trailing
 * months, the current calendar year, or the month that contains a given date.
 */
package since2006.apps.whereismoney;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateRange
{
   // 1 steps by week, 2 by month.
   private int rangeType;
   private SimpleDateFormat dateFormat;
   private Date referenceDate;

   public DateRange(int rangeType) {
      this.rangeType = rangeType;
      // The reference starts at construction time, so nextRange called before currentRange steps
      // from now.
      this.referenceDate = new Date();
      this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
   }

   public final String[] nextRange() {
      String[] range = new String[2];
      Date[] dates = null;
      if(1 == this.rangeType) {
         dates = new Date[2];
         Calendar calendar = Calendar.getInstance();
         calendar.setTime(this.referenceDate);
         // Moving to the first day of the reference's week and then adding 7 days gives the first
         // day of the next week; the end falls 6 days later.
         calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
         calendar.add(Calendar.DAY_OF_MONTH, 6);
         calendar.add(Calendar.DAY_OF_MONTH, 1);
         Date start = calendar.getTime();
         calendar.add(Calendar.DAY_OF_MONTH, 6);
         Date end = calendar.getTime();
         // The reference becomes the new week's last day, whose week starts on the new start, so
         // each call advances one week.
         this.referenceDate = calendar.getTime();
         dates[0] = start;
         dates[1] = end;
      } else if(2 == this.rangeType) {
         dates = new Date[2];
         Calendar calendar = Calendar.getInstance();
         calendar.setTime(this.referenceDate);
         calendar.add(Calendar.MONTH, 1);
         calendar.set(Calendar.DAY_OF_MONTH, 1);
         Date start = calendar.getTime();
         calendar.add(Calendar.MONTH, 1);
         // The first of the next month minus one day is the last day of that month, for example 29
         // for February in a leap year.
         calendar.add(Calendar.DAY_OF_MONTH, -1);
         Date end = calendar.getTime();
         dates[0] = start;
         dates[1] = end;
         // The reference keeps the calendar month end even when custom days change the returned
         // strings, so paging still moves by whole months.
         this.referenceDate = calendar.getTime();
         if(DatabaseHelper.enabled) {
            Date[] adjusted = DatabaseHelper.adjustRange(start, end);
            dates[0] = adjusted[0];
            dates[1] = adjusted[1];
         }
      }

      range[0] = this.dateFormat.format(dates[0]);
      range[1] = this.dateFormat.format(dates[1]);
      return range;
   }

   public final String[] getLastMonths(int months) {
      String[] range = new String[2];
      Calendar calendar = Calendar.getInstance();
      // End is the last day of the current month and start is the first of the month `months`
      // earlier; in June, months 2 covers April 1 to June 30.
      calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
      Date end = calendar.getTime();
      range[1] = this.dateFormat.format(end);
      calendar.add(Calendar.MONTH, -months);
      calendar.set(Calendar.DAY_OF_MONTH, 1);
      Date start = calendar.getTime();
      range[0] = this.dateFormat.format(start);
      return range;
   }

   public final String[] getRangeContaining(Date date) {
      String[] range = new String[2];
      Date[] dates = null;
      if(1 == this.rangeType) {
         // Weekly ranges are not supported here and return null.
         range = null;
      } else {
         if(2 == this.rangeType) {
            dates = new Date[2];
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // With a positive offset, a day on or before endDay belongs to the period that began
            // the previous month. For example, startDay 10, endDay 9, offset 1 and the 5th of
            // April give March 10 to April 9.
            if(DatabaseHelper.enabled && DatabaseHelper.monthOffset > 0 && calendar.get(Calendar.DAY_OF_MONTH) <= DatabaseHelper.endDay) {
               calendar.add(Calendar.MONTH, -1);
            }

            calendar.set(Calendar.DAY_OF_MONTH, 1);
            Date start = calendar.getTime();
            calendar.add(Calendar.MONTH, 1);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            Date end = calendar.getTime();
            dates[0] = start;
            dates[1] = end;
            calendar.getTime();
            if(DatabaseHelper.enabled) {
               Date[] adjusted = DatabaseHelper.adjustRange(start, end);
               dates[0] = adjusted[0];
               dates[1] = adjusted[1];
            }
         }

         range[0] = this.dateFormat.format(dates[0]);
         range[1] = this.dateFormat.format(dates[1]);
      }

      return range;
   }

   public final void setReferenceDate(Date referenceDate) {
      this.referenceDate = referenceDate;
   }

   public final String[] previousRange() {
      String[] range = new String[2];
      Date[] dates = null;
      if(1 == this.rangeType) {
         dates = new Date[2];
         Calendar calendar = Calendar.getInstance();
         calendar.setTime(this.referenceDate);
         calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
         // The day before this week's first day is the last day of the previous week, and 6 more
         // days back is its first day.
         calendar.add(Calendar.DAY_OF_MONTH, -1);
         Date end = calendar.getTime();
         calendar.add(Calendar.DAY_OF_MONTH, -6);
         Date start = calendar.getTime();
         // The reference becomes that earlier week's start, so the next previous call moves back
         // one more week.
         this.referenceDate = calendar.getTime();
         dates[0] = start;
         dates[1] = end;
      } else if(2 == this.rangeType) {
         dates = new Date[2];
         Calendar calendar = Calendar.getInstance();
         calendar.setTime(this.referenceDate);
         calendar.add(Calendar.MONTH, -1);
         calendar.set(Calendar.DAY_OF_MONTH, 1);
         Date start = calendar.getTime();
         calendar.add(Calendar.MONTH, 1);
         calendar.add(Calendar.DAY_OF_MONTH, -1);
         Date end = calendar.getTime();
         dates[0] = start;
         dates[1] = end;
         // The reference becomes the previous month's last day, so repeated calls keep moving back
         // one month.
         this.referenceDate = calendar.getTime();
         if(DatabaseHelper.enabled) {
            Date[] adjusted = DatabaseHelper.adjustRange(start, end);
            dates[0] = adjusted[0];
            dates[1] = adjusted[1];
         }
      }

      range[0] = this.dateFormat.format(dates[0]);
      range[1] = this.dateFormat.format(dates[1]);
      return range;
   }

   public final String[] currentRange() {
      String[] range = new String[2];
      Date[] dates = null;
      if(1 == this.rangeType) {
         dates = new Date[2];
         this.referenceDate = new Date();
         Calendar calendar = Calendar.getInstance();
         calendar.setTime(this.referenceDate);
         calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
         Date start = calendar.getTime();
         calendar.add(Calendar.DAY_OF_MONTH, 6);
         Date end = calendar.getTime();
         // The reference is set to the current week's last day, so a following nextRange returns
         // the next week.
         this.referenceDate = calendar.getTime();
         dates[0] = start;
         dates[1] = end;
      } else if(2 == this.rangeType) {
         dates = new Date[2];
         this.referenceDate = new Date();
         Calendar calendar = Calendar.getInstance();
         calendar.setTime(this.referenceDate);
         // This follows the same previous-month rule as getRangeContaining, so the current period
         // matches the one that contains today.
         if(DatabaseHelper.enabled && DatabaseHelper.monthOffset > 0 && calendar.get(Calendar.DAY_OF_MONTH) <= DatabaseHelper.endDay) {
            calendar.add(Calendar.MONTH, -1);
         }

         calendar.set(Calendar.DAY_OF_MONTH, 1);
         Date start = calendar.getTime();
         calendar.add(Calendar.MONTH, 1);
         calendar.add(Calendar.DAY_OF_MONTH, -1);
         Date end = calendar.getTime();
         dates[0] = start;
         dates[1] = end;
         this.referenceDate = calendar.getTime();
         if(DatabaseHelper.enabled) {
            Date[] adjusted = DatabaseHelper.adjustRange(start, end);
            dates[0] = adjusted[0];
            dates[1] = adjusted[1];
         }
      }

      range[0] = this.dateFormat.format(dates[0]);
      range[1] = this.dateFormat.format(dates[1]);
      return range;
   }

   public final String[] yearRange() {
      String[] range = new String[2];
      Calendar calendar = Calendar.getInstance();
      // Covers January 1 to December 31 of the current year, ignores the custom month settings and
      // leaves the reference date unchanged.
      calendar.set(Calendar.MONTH, Calendar.JANUARY);
      calendar.set(Calendar.DAY_OF_MONTH, 1);
      Date start = calendar.getTime();
      range[0] = this.dateFormat.format(start);
      calendar.set(Calendar.MONTH, Calendar.DECEMBER);
      calendar.set(Calendar.DAY_OF_MONTH, 31);
      Date end = calendar.getTime();
      range[1] = this.dateFormat.format(end);
      return range;
   }

   public final Date getReferenceDate() {
      return this.referenceDate;
   }
}
