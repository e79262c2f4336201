package com.ads.prefs;

import android.content.Context;

/**
 * The ad settings (adType, adURL, adPubId), kept in the same private file as the last check date.
 */
public final class PrefsHelper {

	private PrefsHelper() {
	}

	public static String getString(Context ctx, String key, String defaultValue) {
		return ctx.getSharedPreferences("ad_settings.prefs", Context.MODE_PRIVATE)
				.getString(key, defaultValue);
	}

	public static void putString(Context ctx, String key, String value) {
		ctx.getSharedPreferences("ad_settings.prefs", Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}
}
