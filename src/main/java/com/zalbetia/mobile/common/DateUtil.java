package com.zalbetia.mobile.common;

import android.content.Context;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for the user's locale, and the locale's patterns in moment.js notation for the
 * web pages.
 */
public class DateUtil {

    /**
     * The server's (and the date picker's) date and date-time forms, tried in this order.
     */
    private static final String[] SERVER_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"
    };

    private DateUtil() {
    }

    /**
     * A "yyyy-MM-dd" value as a short date of the user's locale. Null, empty or unparsable values
     * come back as they are.
     */
    public static String asFormattedUserLocaleDate(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value);
            return DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return value;
        }
    }

    /**
     * A server date or date-time as a short date of the user's locale. Null, empty or unparsable
     * values come back as they are.
     */
    public static String formatDateShort(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return dateTime;
        }
        for (String pattern : SERVER_PATTERNS) {
            try {
                Date date = new SimpleDateFormat(pattern, Locale.US).parse(dateTime);
                return DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(date);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return dateTime;
    }

    /**
     * The short date pattern of the default locale in moment.js notation, e.g. "M/D/YY".
     */
    public static String getShortDatePatternInMomentJsFormat() {
        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        String pattern = format instanceof SimpleDateFormat ? ((SimpleDateFormat) format).toPattern() : "M/d/yy";
        return toMomentJsPattern(pattern);
    }

    /**
     * The locale's best pattern for a numeric date with hours and minutes, in 12 or 24 hour form
     * as the device is set, in moment.js notation.
     */
    public static String getBestDateTimePatternInMomentJsFormat(Context context, Locale locale) {
        String skeleton = android.text.format.DateFormat.is24HourFormat(context) ? "yMdHmm" : "yMdhmma";
        return toMomentJsPattern(android.text.format.DateFormat.getBestDateTimePattern(locale, skeleton));
    }

    /**
     * Rewrites a java.text pattern in moment.js notation: years and days of month go upper case,
     * day-of-week names become d; quoted text is bracketed.
     */
    static String toMomentJsPattern(String javaPattern) {
        StringBuilder sb = new StringBuilder();
        boolean inQuote = false;
        for (int i = 0; i < javaPattern.length(); i++) {
            char c = javaPattern.charAt(i);
            if (c == '\'') {
                if (i + 1 < javaPattern.length() && javaPattern.charAt(i + 1) == '\'') {
                    sb.append('\'');
                    i++;
                } else {
                    sb.append(inQuote ? ']' : '[');
                    inQuote = !inQuote;
                }
            } else if (inQuote) {
                sb.append(c);
            } else if (c == 'y') {
                sb.append('Y');
            } else if (c == 'd') {
                sb.append('D');
            } else if (c == 'E') {
                sb.append('d');
            } else {
                sb.append(c);
            }
        }
        if (inQuote) {
            sb.append(']');
        }
        return sb.toString();
    }
}
