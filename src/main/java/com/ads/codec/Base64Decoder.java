package com.ads.codec;

/**
 * Base-64 基本的解码工具类  
 */
public class Base64Decoder {

    private Base64Decoder() {}

    public static byte[] decode(String text) {
        byte[] bytes = text.getBytes();
        StreamDecoder decoder = new StreamDecoder(new byte[bytes.length * 3 / 4]);

        if (!decoder.process(bytes, bytes.length)) {
            throw new IllegalArgumentException("bad base-64");
        }

        // Maybe we got lucky and the output is exactly the right size
        if (decoder.outputLength == decoder.output.length) {
            return decoder.output;
        }

        // Rats. We need to trim or pad; we'll trim
        byte[] temp = new byte[decoder.outputLength];
        System.arraycopy(decoder.output, 0, temp, 0, decoder.outputLength);
        return temp;
    }
}
