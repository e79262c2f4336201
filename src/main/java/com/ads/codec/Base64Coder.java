/*
 * Abstract base exposing a public output byte array and a separate public outputLength count.
 */
package com.ads.codec;

abstract class Base64Coder {

    public int outputLength;
    public byte[] output;

}
