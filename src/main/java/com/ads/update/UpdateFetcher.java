/*
 * Downloads update text for one package name and turns it into an UpdateInfo. fetch requests the
 * update URL with a pkg query parameter, shifts the letters with AlphabetShifter, Base64-decodes
 * the result into JSON text and hands that to parseUpdateInfo. A null response gives null.
 */
package com.ads.update;

import com.ads.codec.AlphabetShifter;
import com.ads.codec.Base64Decoder;
import com.ads.net.HttpHelper;
import com.ads.update.model.UpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateFetcher {

	private static String updateUrl = "https://updates.example/android-update";

	private String packageName;

	public UpdateFetcher(String aPackageName) {
		packageName = aPackageName;
	}

	public final UpdateInfo fetch() {

		UpdateInfo updateInfo = null;

		// The system property "ads.update.url" points the check at another server.
		String text = HttpHelper
				.get(System.getProperty("ads.update.url", updateUrl) + "?pkg=" + packageName, "UTF-8");

		if (text != null) {
			String base64Text = AlphabetShifter.shift(text);
			// Malformed Base64 makes decode throw IllegalArgumentException, which fetch does not
			// catch. The bytes are read with the platform default charset.
			String jsonText = new String(Base64Decoder.decode(base64Text));

			updateInfo = parseUpdateInfo(jsonText);
		}
		return updateInfo;
	}

	private static UpdateInfo parseUpdateInfo(String jsonStr) {
		UpdateInfo info = null;

		JSONObject obj;
		try {
			obj = new JSONObject(jsonStr);

			// Only a missing errorCode (default -1) or an explicit -1 builds an UpdateInfo. Any
			// other code returns null.
			int errorCode = obj.optInt("errorCode", -1);
			if (errorCode == -1) {
				info = new UpdateInfo();

				info.reset();
				info.setVersion(obj.optString("version", "1.0"));
				info.setVersionCode(obj.optInt("versionCode", 1));

				// These defaults match the ones AdBannerLoader uses when a preference is absent.
				info.setAdType(obj.optString("adType", "admob-app"));
				info.setAdURL(obj.optString("adURL", ""));
				info.setAdPubId(obj.optString("adPubId", "YOUR_ADMOB_PUBLISHER_ID"));
			}
		} catch (JSONException e) {
			// Unparseable JSON prints the stack trace and returns null.
			e.printStackTrace();
		}
		return info;
	}
}
