/*
 * Stand-in for the ad service's error codes.
 */
package com.google.ads;

public enum c {
    NETWORK_ERROR
}
