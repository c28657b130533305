package com.zalbetia.mobile.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Patterns;

import com.zalbetia.mobile.R;

import java.util.Arrays;

public final class Strings {

    private Strings()
    {
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
    
    /**
     * <p>Escapes the characters in a <code>String</code> using JavaScript String rules.
     * Single quotes and backslashes are escaped, and a slash following '&lt;' is escaped too.
     * </p>
     * 
     * @param str String to escape values in, must not be null
     * @return String with escaped values, <code>''</code> for an empty input
     */
    public static String escapeStrForJs(String str) {
        // Null throws instead of being treated as empty.
        if (str == null)
            throw new RuntimeException("null string in js escape");
        
        if (str.length() == 0) {
            // Empty input gives the two-character literal '', while non-empty input comes back
            // without surrounding quotes.
            return "''";
        }
        
        int sz = str.length();
        StringBuilder out = new StringBuilder(sz);

        char prev = 0;
        for (int i = 0; i < sz; i++) {
            char curr = str.charAt(i);
            switch (curr) {
                case '\b':
                    out.append("\\b");
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\f':
                    out.append("\\f");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\'':
                case '\\':
                    out.append('\\');
                    out.append(curr);
                    break;
                case '/':
                    // Only the slash in "</" is escaped, giving "<\/", so the output cannot close
                    // a script element when embedded in HTML.
                    if (prev == '<')
                        out.append('\\');
                    out.append(curr);
                    break;
                default :
                    // control characters, C1 controls and the U+2000 block are written as unicode escapes
                    if (curr >= ' ' && (curr < 0x80 || curr >= 0xa0) && (curr < 0x2000 || curr >= 0x2100)) {
                        out.append(curr);
                    } else {
                        // Left-pad with zeros and keep the last four hex digits, e.g. 0x7 gives
                        // "0007" and 0x2028 gives "2028".
                        String h = "000" + Integer.toHexString(curr);
                        out.append("\\u").append(h.substring(h.length() - 4));
                    }
            }
            prev = curr;
        }
        return out.toString();
    }
    
    public static String getResourceText(Context context, int resourceId) {
        return context.getResources().getText(resourceId).toString();
    }

    @NonNull
    public static <T extends CharSequence> String toStringEmptyIfNull(@Nullable T charSequence) {
        return charSequence == null ? "" : charSequence.toString();
    }

    
    /*
     *  Returns true if every word of s2 is the start of some word in s1.
     *  If ignoreCase is true, words are compared in lowercase.
     */
    public static boolean allStart(String s1, String s2, boolean ignoreCase, String splitBy) {
        // splitBy is a regular expression, as String.split takes it.
        return allStart(s1.split(splitBy), s2.split(splitBy), ignoreCase);
    }

    /**
     * No words gives false and no prefixes gives true. Words are checked first, so both empty
     * gives false. Each prefix counts once, on its first match, and a word may serve several
     * prefixes: "new york city" with "ne yo" is true.
     */
    public static boolean allStart(String[] wordsOfString, String[] wordsOfPrefix, boolean ignoreCases) {
        boolean isAllMatched = true;

        if(wordsOfString == null || wordsOfString.length == 0)
            return false;

        if(wordsOfPrefix == null || wordsOfPrefix.length == 0)
            return true;

        int matches = 0;
        for (String preFixWord : wordsOfPrefix) {
            if (ignoreCases) preFixWord = preFixWord.toLowerCase();
            for (String singleWord : wordsOfString) {
                if (ignoreCases) singleWord = singleWord.toLowerCase();
                if (singleWord.startsWith(preFixWord)) {
                    matches++;
                    break;
                }
            }
        }

        isAllMatched = (matches == wordsOfPrefix.length);

        return isAllMatched;
    }

    /**
     * Converts the string to bytes and truncates or pads them with zero bytes to match the length requested.
     *
     * @param value - the string to convert, must not be null
     * @param length - the length of the result
     * @return byte array of the given length
     */
    public static byte[] padToFixedLength(String value, int length) {
        // The result is always exactly length bytes, using the platform default charset. Longer
        // input is cut, and shorter input leaves trailing zeros: "abc" with 5 gives 61 62 63 00
        // 00.
        byte[] result = new byte[length];

        // fill the buffer with zeros and replace them with actual bytes later
        Arrays.fill(result, (byte)0);
        byte[] original = value.getBytes();
        System.arraycopy(original, 0, result, 0, Math.min(original.length, result.length));

        return result;
    }

    public static boolean isValidEmail(@Nullable String target) {
        // Null or empty returns false before the pattern runs.
        return !com.google.common.base.Strings.isNullOrEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @NonNull
    public static String getTextOrDash(@NonNull Context context, @Nullable String value) {
        return com.google.common.base.Strings.isNullOrEmpty(value) ? getDash(context) : value;
    }

    @NonNull
    public static String getDash(@NonNull Context context) {
        return context.getString(R.string.dash);
    }

    private static int estimateWidth(String text) {
        // narrow characters count as half a character
        return text.length() - text.replaceAll("[^iIl1\\.,']", "").length()/2;
    }

    /**
     * Ellipsize text to fit the given width, adding "..." at the end.
     * Cuts at a word boundary when the text contains spaces.
     * @param text text to ellipsize
     * @param n ellipsized version to fit in
     * @return ellipsized text or the original text if it fits in n
     */
    public static String ellipsize(String text, int n) {
        // Width is estimated, but the cut positions below are character indexes.
        if (estimateWidth(text) > n) {
            int i = text.lastIndexOf(' ', n-3);
            // No space before n-3 means a hard cut at n-3 characters. n must be at least 3 here.
            if (i == -1) {
                i = n - 3;
                text = text.substring(0, i) + "...";
            }
            else {
                // Move the cut forward one word at a time while that prefix plus "..." stays under
                // n, and keep the last space that still fits.
                while (true) {
                    int j = text.indexOf(' ', i+1);
					// After the last space, the candidate is the whole text.
					if (j == -1) j = text.length();
 					if (estimateWidth(text.substring(0, j) + "...") >= n) {
                        text = text.substring(0, i) + "...";
                        break;
                    } else i = j;
                }
			}
		}

        return text;
	}
}
