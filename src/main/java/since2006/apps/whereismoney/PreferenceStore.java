/*
 * Reads typed values from one private SharedPreferences file, falling back to the caller's default
 * when the key is absent.
 */
package since2006.apps.whereismoney;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {

	public static String getStringPreference(final Context ctx, final String name,
			final String defaultVal) {
		// Both methods open the same file name, so they share one key space.
		final SharedPreferences sp = ctx.getSharedPreferences("WhereIsMoney.prop", Context.MODE_PRIVATE);
		return sp.getString(name, defaultVal);
	}

	public static boolean getBooleanPreference(final Context ctx, final String name,
			final boolean defaultVal) {
		final SharedPreferences sp = ctx.getSharedPreferences("WhereIsMoney.prop", Context.MODE_PRIVATE);
		return sp.getBoolean(name, defaultVal);
	}
}
