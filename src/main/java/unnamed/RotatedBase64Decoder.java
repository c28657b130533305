/*
 * Decodes text in three steps: rotate letters back by 4, reverse the characters, then
 * Base64-decode with the URL-safe alphabet into UTF-8.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.Charset;

class RotatedBase64Decoder {

    public static String decode(String content) {
        content = unrotate(content, 4);
        content = new StringBuffer(content).reverse().toString();
        byte[] decoded = Base64.decode(content.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        return new String(decoded, Charset.forName("UTF-8"));
    }

    private static String unrotate(String message, int i) {
        return rotate(message, 26 - i);
    }

    private static String rotate(String message, int i) {

        // Adding 26 keeps the sum nonnegative; unrotate by 4 passes 22, so rot is 48, and 'E' maps
        // to (4+48)%26 = 0, which is 'A'.
        int rot = (i % 26) + 26;
        StringBuilder decoded = new StringBuilder();

        final char[] in_chars = message.toCharArray();
        int in_char;
        for (char aChar_Array : in_chars) {
            in_char = aChar_Array;
            if (Character.isLetter(in_char)) {
                if (Character.isUpperCase(in_char)) {
                    decoded.append((char) ('A' + (in_char - 'A' + rot) % 26));
                } else {
                    decoded.append((char) ('a' + (in_char - 'a' + rot) % 26));
                }
            } else {
                // Characters that are not letters, such as digits, '-' and '_', are copied
                // unchanged.
                decoded.append((char) in_char);
            }
        }
        return decoded.toString();
    }
}
