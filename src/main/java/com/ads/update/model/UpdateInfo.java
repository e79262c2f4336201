/*
 * Holds the ad settings from an update response, plus the version fields inherited from
 * VersionInfo. UpdateFetcher fills it, and UpdateChecker copies the ad fields into preferences.
 * failed starts false, and reset is its only writer, setting it false again.
 */
package com.ads.update.model;

/**
 * The update info for app.
 */
public final class UpdateInfo extends VersionInfo {
    /**
     * one of [admob-app, adsense-app, adsense-web]
     */
    private String adType;
    /**
     * The pubid for admob-app.
     */
    private String adPubId;
    /**
     * The url for adsense-web.
     */
    private String adURL;

    private boolean failed;

    public final String getAdType() {
        return adType;
    }

    public final void setAdType(String adType) {
        this.adType = adType;
    }

    public final String getAdPubId() {
        return adPubId;
    }

    public final void setAdPubId(String adPubId) {
        this.adPubId = adPubId;
    }

    public final String getAdURL() {
        return adURL;
    }

    public final void setAdURL(String adURL) {
        this.adURL = adURL;
    }

    public final boolean isFailed() {
        return failed;
    }

    /**
     * Clears the failed flag; UpdateFetcher calls it right after construction.
     */
    public final void reset() {
        failed = false;
    }

    /**
     * Lists version and the three ad fields, each on its own line ending in a newline. versionCode
     * is left out, and null fields print as "null".
     */
    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("version: ");
        sb.append(getVersion());
        sb.append("\n");

        sb.append("adType: ");
        sb.append(adType);
        sb.append("\n");

        sb.append("adPubId: ");
        sb.append(adPubId);
        sb.append("\n");

        sb.append("adURL: ");
        sb.append(adURL);
        sb.append("\n");

        return sb.toString();
    }
}
