/*
 * Receives ad callbacks for the banner built in AdBannerLoader; on failure it only formats the
 * error reason into a local string.
 */
package com.ads.banner;

import com.google.ads.AdListener;
import com.google.ads.AdRequest;

/**
 * Listen for ad failures.
 */
public final class AdFailureListener implements AdListener {

    @Override
    public final void onFailedToReceiveAd(AdRequest.ErrorCode errorReason) {
        String reason = "failed to receive ad (" + errorReason + ")";
    }
}
