package since2006.apps.whereismoney;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Bills and categories for the tests, written through the app's own provider.
 */
public final class TestData {

    private TestData() {
    }

    /** The first category under a root: 0 for payout, 1 for income. */
    public static long category(Context ctx, int parent) {
        Cursor c = ctx.getContentResolver().query(
                Uri.withAppendedPath(CategoryColumns.CONTENT_URI, "parent/" + parent),
                new String[] { "_id" }, null, null, null);
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        return id;
    }

    /** Adds a bill; date is yyyy-MM-dd. */
    public static long bill(Context ctx, String date, String item, String fee, long category) {
        ContentValues values = new ContentValues();
        values.put("fdDate", date);
        values.put("fsItem", item);
        values.put("flFee", fee);
        values.put("fiCategory", category);
        Uri uri = ctx.getContentResolver().insert(BillContract.contentUri, values);
        return Long.parseLong(uri.getLastPathSegment());
    }
}
