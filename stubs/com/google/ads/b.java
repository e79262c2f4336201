/*
 * Stand-in for the ad service's listener: told when an ad request fails.
 */
package com.google.ads;

public interface b {

    void a(c errorCode);
}
