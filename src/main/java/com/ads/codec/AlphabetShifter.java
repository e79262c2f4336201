/*
 * Moves each ASCII letter twelve places back within its own case, wrapping around, and copies
 * every other character unchanged. UpdateFetcher runs the server text through it before Base64
 * decoding.
 */
package com.ads.codec;

/**
 * Shifts each ASCII letter back by twelve places in the alphabet, wrapping around.
 */
public final class AlphabetShifter {

    public static String shift(String encryptedMessage) {
        StringBuffer message = new StringBuffer();

        int j;

        // Example: 'A' (65) minus 12 is 53, below 65, so 26 is added to give 79, 'O'. 'z' (122)
        // gives 110, 'n'.
        for (int i = 0; i < encryptedMessage.length(); i++) {
            j = (int) encryptedMessage.charAt(i);

            if (j > 64 && j < 91) {
                j = j - 12;

                if (j < 65) {
                    j = j + 26;
                }

                if (j > 90) {
                    j = j - 26;
                }

                message.append(String.valueOf((char) j));
            } else if (j > 96 && j < 123) {
                j = j - 12;

                if (j < 97) {
                    j = j + 26;
                }

                if (j > 122) {
                    j = j - 26;
                }

                message.append(String.valueOf((char) j));
            } else {
                message.append((char) j);
            }
        }

        return message.toString();
    }

}
