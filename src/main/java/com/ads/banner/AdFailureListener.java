package com.ads.banner;

import com.google.ads.b;
import com.google.ads.c;

/**
 * Listen for ad failures.
 */
public final class AdFailureListener implements b {

    @Override
    public final void a(c errorReason) {
        String reason = "failed to receive ad (" + errorReason + ")";
    }
}
