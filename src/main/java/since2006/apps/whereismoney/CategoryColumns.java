/*
 * Holds the content URI of the provider's category table, alongside the standard BaseColumns
 * column names.
 */
package since2006.apps.whereismoney;

import android.net.Uri;
import android.provider.BaseColumns;

public final class CategoryColumns implements BaseColumns {

    private CategoryColumns() { }

    public static final Uri CONTENT_URI = Uri.parse("content://com.since2006.provider.WhereIsMoney/category");
}
