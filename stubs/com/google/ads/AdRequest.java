/*
 * Stand-in for the ad service's request: it only keeps the test devices it is given.
 */
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {

    /** The ad service's error codes. */
    public enum ErrorCode {
        NETWORK_ERROR
    }

    /** The emulator as a test device. */
    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    private final Set<String> testDevices = new HashSet<String>();

    public final void addTestDevice(String testDevice) {
        testDevices.add(testDevice);
    }
}
