/*
 * Stand-in for the ad service's listener: told when an ad request fails.
 */
package com.google.ads;

public interface AdListener {

    void onFailedToReceiveAd(AdRequest.ErrorCode errorCode);
}
