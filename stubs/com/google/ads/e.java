/*
 * Stand-in for the ad service's request: it only keeps the test devices it is given.
 */
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class e {

    /** The emulator as a test device. */
    public static final String a = "TEST_EMULATOR";

    private final Set<String> testDevices = new HashSet<String>();

    public final void a(String testDevice) {
        testDevices.add(testDevice);
    }
}
