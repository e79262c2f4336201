/*
 * Holds app-wide settings: a logging switch that is off at class load, and the base provider URI
 * that other content paths extend.
 */
package since2006.apps.whereismoney;

import android.net.Uri;

public final class AppConfig
{
   public static boolean loggingEnabled;
   public static final Uri contentUri = Uri.parse("content://com.since2006.provider.WhereIsMoney");

   static {
      loggingEnabled = false;
   }

   private AppConfig() {
   }
}
