package com.ads.codec;

/**
 * Decodes base-64 text into the output array it is given; padding ends the data.
 */
final class StreamDecoder extends Base64Coder {

    StreamDecoder(byte[] output) {
        this.output = output;
    }

    /**
     * Returns false when the input holds a character outside the base-64 alphabet or ends in the
     * middle of a byte.
     */
    public boolean process(byte[] input, int length) {
        int bits = 0;
        int count = 0;
        outputLength = 0;
        for (int i = 0; i < length; i++) {
            int c = input[i];
            int value;
            if (c >= 'A' && c <= 'Z') {
                value = c - 'A';
            } else if (c >= 'a' && c <= 'z') {
                value = c - 'a' + 26;
            } else if (c >= '0' && c <= '9') {
                value = c - '0' + 52;
            } else if (c == '+') {
                value = 62;
            } else if (c == '/') {
                value = 63;
            } else if (c == '=') {
                break;
            } else {
                return false;
            }
            bits = (bits << 6) | value;
            count++;
            if (count == 4) {
                output[outputLength++] = (byte) (bits >> 16);
                output[outputLength++] = (byte) (bits >> 8);
                output[outputLength++] = (byte) bits;
                bits = 0;
                count = 0;
            }
        }
        if (count == 1) {
            return false;
        }
        if (count == 2) {
            output[outputLength++] = (byte) (bits >> 4);
        } else if (count == 3) {
            output[outputLength++] = (byte) (bits >> 10);
            output[outputLength++] = (byte) (bits >> 2);
        }
        return true;
    }
}
