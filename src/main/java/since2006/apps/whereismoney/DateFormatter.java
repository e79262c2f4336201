/*
 * Reformats stored yyyy-MM-dd dates into a display pattern picked by index, either from the
 * full-date list (type 0) or from the month list (type 1). formatDate and parseDate switch the
 * single SimpleDateFormat to yyyy-MM-dd and then restore the display pattern, so one instance must
 * not be used by several threads at once.
 */
package since2006.apps.whereismoney;

import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormatter
{
   private static String[] datePatterns;
   private static String[] monthPatterns;
   private SimpleDateFormat formatter;
   private int patternIndex;
   private int patternType;

   static {
      datePatterns = new String[]{"MMM-dd-yyyy", "MM-dd-yyyy", "dd-MMM-yyyy", "dd-MM-yyyy", "yyyy-MM-dd"};
      // Entries line up index for index with datePatterns, so index 2 shows dates as dd-MMM-yyyy
      // and months as MMM-yyyy.
      monthPatterns = new String[]{"MMM-yyyy", "MM-yyyy", "MMM-yyyy", "MM-yyyy", "yyyy-MM"};
   }

   public DateFormatter() {
      this.patternIndex = 0;
      this.patternType = 0;
      this.formatter = new SimpleDateFormat(datePatterns[this.patternIndex]);
   }

   // Turns a yyyy-MM-dd date into the selected display pattern.
   public final String formatDate(String text) {
      Date date;
      try {
         this.formatter.applyPattern("yyyy-MM-dd");
         date = this.formatter.parse(text);
      } catch (ParseException e) {
         Log.e("DateFormatter", "date parse exception", e);
         return text;
      } finally {
         // This restore runs before the return below, so parsing uses yyyy-MM-dd and output uses
         // the display pattern; "2010-03-05" with index 1 becomes "03-05-2010".
         this.setPattern(this.patternIndex, this.patternType);
      }

      return this.formatter.format(date);
   }

   public final void loadFromPreferences(Context context, int patternType) {
      int index;
      try {
         // The index is kept as a string preference. Non-numeric text falls back to 0, and an
         // index outside 0 to 4 makes setPattern throw ArrayIndexOutOfBoundsException.
         index = Integer.parseInt(PreferenceStore.getStringPreference(context, "date_format", "0"));
      } catch (NumberFormatException e) {
         index = 0;
      }

      this.setPattern(index, patternType);
   }

   public final Date parseDate(String text) {
      Date date;
      try {
         this.formatter.applyPattern("yyyy-MM-dd");
         date = this.formatter.parse(text);
      } catch (ParseException e) {
         Log.e("DateFormatter", "date parse exception", e);
         // Unparseable text yields null, so callers must check for it.
         return null;
      } finally {
         this.setPattern(this.patternIndex, this.patternType);
      }

      return date;
   }

   private void setPattern(int index, int type) {
      this.patternIndex = index;
      this.patternType = type;
      // A type other than 0 or 1 is still stored, but the previous pattern stays in effect.
      if(this.patternType == 0) {
         this.formatter.applyPattern(datePatterns[this.patternIndex]);
      } else if(this.patternType == 1) {
         this.formatter.applyPattern(monthPatterns[this.patternIndex]);
      }

   }
}
