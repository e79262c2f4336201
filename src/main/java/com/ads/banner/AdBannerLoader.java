/*
 * Adds a banner ad view to the layout from an AdContainer, with the view chosen by the "adType"
 * preference read through PrefsHelper. "admob-app" builds an ad-library banner with the stored
 * publisher id and a failure listener. "adsense-web" loads the stored URL, with the device
 * language added, in a full-size WebView. "adsense-app" and unknown types add nothing.
 */
package com.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.ads.prefs.PrefsHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Locale;

public final class AdBannerLoader {

	private Activity activity;

	private AdContainer container;

	public AdBannerLoader(Activity activity, AdContainer aContainer) {
		this.activity = activity;
		container = aContainer;
	}

	public final void setupAd() {

		// With no stored value the default "admob-app" is used, the same default UpdateFetcher
		// applies.
		String adType = PrefsHelper.getString(activity, "adType", "admob-app");

		if ("admob-app".equals(adType)) {

			String adPubId = PrefsHelper.getString(activity, "adPubId",
					"YOUR_ADMOB_PUBLISHER_ID");

			if (!TextUtils.isEmpty(adPubId)) {
				AdView adView = new AdView(activity, AdSize.BANNER, adPubId);
				container.getContainer().addView(adView);

				AdFailureListener lis = new AdFailureListener();
				AdRequest request = new AdRequest();

				adView.setAdListener(lis);
				// Registers the emulator as a test device for this request.
				request.addTestDevice(AdRequest.TEST_EMULATOR);
				adView.loadAd(request);
			}
		} else if ("adsense-web".equals(adType)) {
			String adURL = PrefsHelper.getString(activity, "adURL", "");

			if (TextUtils.isEmpty(adURL)) {
				return;
			}

			String lngCode = Locale.getDefault().getLanguage();

			// Picks the joining character for the language parameter: .../ad becomes
			// .../ad?lng=en, while .../ad?x=1 becomes .../ad?x=1&lng=en.
			char sep = (adURL.indexOf('?') == -1) ? '?' : '&';
			String lngParam = sep + "lng=" + lngCode;

			adURL = adURL + lngParam;

			WebView webView = new WebView(activity);

			// Makes the WebView fill the container at offset 0,0.
			webView.setLayoutParams(new AbsoluteLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0));

			container.getContainer().addView(webView);

			webView.setBackgroundColor(Color.WHITE);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(adURL);
		} else if ("adsense-app".equals(adType)) {
		}
	}
}
