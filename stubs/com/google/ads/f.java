/*
 * Stand-in for the ad service's banner sizes.
 */
package com.google.ads;

public final class f {

    /** The standard banner, 320 x 50. */
    public static final f a = new f(320, 50);

    final int width;
    final int height;

    private f(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
