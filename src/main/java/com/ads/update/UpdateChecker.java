/*
 * Runnable that, when a network is connected or connecting, refreshes the stored ad settings at
 * most once every three days. run reads the last check time from "ad_settings.prefs".
 * checkForUpdate fetches an UpdateInfo through UpdateFetcher and copies its ad type, URL and
 * publisher id into PrefsHelper, where AdBannerLoader reads them. The check time is saved only
 * when info comes back and is not marked failed, so a null result leads to another check on the
 * next run.
 */
package com.ads.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ads.prefs.PrefsHelper;
import com.ads.update.model.UpdateInfo;

import java.util.Date;

/**
 * 
 * 独立线程, 定期检查广告信息.
 */
public final class UpdateChecker implements Runnable {

	private Context context;
	private String packageName;

	public UpdateChecker(Context ctx, String pkg) {
		context = ctx;
		packageName = pkg;
	}

	private void checkForUpdate() {
		Log.i("UpdateChecker", "check update...");

		UpdateFetcher fetcher = new UpdateFetcher(packageName);
		UpdateInfo info = fetcher.fetch();

		if (info != null) {
			info.toString();
			// The settings are copied before the failed flag is checked, so a result marked failed
			// still overwrites them.
			PrefsHelper.putString(context, "adType", info.getAdType());
			PrefsHelper.putString(context, "adURL", info.getAdURL());
			PrefsHelper.putString(context, "adPubId", info.getAdPubId());

			if (!info.isFailed()) {
				// update date
				saveLastCheckDate(context);
			}
		}
	}

	private static void saveLastCheckDate(Context ctx) {
		Date today = new Date();
		long todayMillis = today.getTime();

		SharedPreferences settings = ctx.getSharedPreferences(
				"ad_settings.prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putLong("lastCheckDate", todayMillis);

		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	@Override
	public final void run() {

		boolean needCheck = false;

		boolean available = false;
		boolean isRoaming = false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo returns null when there is no active network, so that case counts
		// as unavailable.
		NetworkInfo info = manager.getActiveNetworkInfo();

		available = info != null && info.isConnectedOrConnecting();

		if (available) {
			isRoaming = info.isRoaming();
		}

		if (available) {
			SharedPreferences settings = context.getSharedPreferences(
					"ad_settings.prefs", Context.MODE_PRIVATE);

			long lastCheckDate = settings.getLong("lastCheckDate", -1);
			Date today = new Date();
			long todayMillis = today.getTime();

			// No stored time, or one later than now, counts as due.
			if ((lastCheckDate == -1) || (lastCheckDate > todayMillis)) {
				needCheck = true;
			} else {
				// Integer division truncates: 71 hours gives 2 days, so no check happens.
				int days = (int) ((todayMillis - lastCheckDate) / (1000 * 60 * 60 * 24));

				String interval = "interval last check date: " + days + " days";

				if (days >= 3) {
					needCheck = true;
				}
			}

			if (needCheck) {
				checkForUpdate();
			} else {
				Log.i("UpdateChecker", "unnecessary check update...");
			}
		}

		return;
	}
}
