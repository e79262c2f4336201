/*
 * Builds the bills content URI by appending "/bill" to the app's base provider URI, and inherits
 * the BaseColumns column names.
 */
package since2006.apps.whereismoney;

import android.net.Uri;
import android.provider.BaseColumns;

public final class BillContract implements BaseColumns
{
   public static final Uri contentUri;

   static {
      contentUri = Uri.parse(AppConfig.contentUri + "/" + "bill");
   }

   private BillContract() {
   }
}
