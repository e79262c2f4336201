/*
 * Sends verbose and error messages to android.util.Log only while AppConfig.loggingEnabled is
 * true, and checks the flag on every call.
 */
package since2006.apps.whereismoney;

import android.util.Log;

public final class AppLogger
{
   public static void logVerbose(String tag, String message) {
      if(AppConfig.loggingEnabled) {
         Log.v(tag, message);
      }

   }

   public static void logError(String tag, String message) {
      if(AppConfig.loggingEnabled) {
         Log.e(tag, message);
      }

   }
}
