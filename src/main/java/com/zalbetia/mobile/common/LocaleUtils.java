/*
 * Normalizes language tags against a fixed set of supported languages and applies the result as
 * the app locale. updateApplicationLanguage goes through isLanguageTagSupported and toLocale, and
 * both of these rely on normalizeLanguageTag. That method returns the exact lowercase match first,
 * then the two-letter prefix, and otherwise an empty string, which means unsupported. The other
 * helpers read the session language with an English fallback, read the device and default locales,
 * and render a Locale as a tag.
 */
package com.zalbetia.mobile.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableSet;
import com.zalbetia.mobile.model.Session;

import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocaleUtils {
    public static final String DEFAULT_LANGUAGE = "en";

    public static final String RESOURCE_LANGUAGE_TAG_SEPARATOR = "-";

    /**
     * ImmutableSet.of tolerates repeated elements and keeps only one copy of each, so the listed
     * "zh-cn" appears once in the set.
     */
    private static final Set<String> supportedLanguages = ImmutableSet.of(
            "en", "en-gb", "zh-cn", "de", "es", "fr", "ja", "ru",
            "zh-cn", "it", "pl", "pt", "tr", "zh-tw", "ko"
    );

    private static final Function<String, String> normalizer = new Function<String, String>() {
        @Override
        public String apply(String value) {
            return extractLanguageTag(value);
        }

        public String extractLanguageTag(String languageTagOrFileName) {
            Matcher m = languageTagPattern.matcher(languageTagOrFileName);

            String langTag = "";
            if (m.find()) {
                switch (m.groupCount()) {
                case 1:
                    langTag = m.group(0);
                    break;
                case 2:
                    langTag = m.group(0) + "-" + m.group(1);
                    break;
                }
            }

            return langTag.toLowerCase();
        }
    };

    static final Pattern languageTagPattern = Pattern.compile("(?i)^[a-z]{2}(-r[a-z]{2})?$");

    /**
     * Returns the session's language exactly as stored, without normalizing it, and falls back to
     * "en" when the session is null or its language is null or empty.
     */
    public static String getLanguageOrDefault(Session session) {

        if (session != null && !com.google.common.base.Strings.isNullOrEmpty(session.getLanguage())) {
            return session.getLanguage();
        }

        return DEFAULT_LANGUAGE;
    }

    public static Locale getDeviceUserLocale() {
        return Resources.getSystem().getConfiguration().locale;
    }

    public static Locale getApplicationLocale() {
        return Locale.getDefault();
    }

    /**
     * On Lollipop and later this uses Locale.toLanguageTag. Before Lollipop it joins the language
     * and country with "-", so a locale of en/GB gives "en-GB", and one with an empty country
     * gives just "en".
     */
    public static String toLanguageTag(Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return locale.toLanguageTag();
        }

        return locale.getLanguage() + (com.zalbetia.common.Strings.isEmpty(locale.getCountry()) ? "" : RESOURCE_LANGUAGE_TAG_SEPARATOR + locale.getCountry());
    }

    public static boolean isLanguageTagSupported(String languageTag) {
        return !com.google.common.base.Strings.isNullOrEmpty(normalizeLanguageTag(languageTag));
    }

    /**
     * Takes the first two characters, so "pt-br" gives "pt". Null input, or input shorter than two
     * characters, gives an empty string.
     */
    private static String getLanguagePrefix(String languageTag) {
        return languageTag != null && languageTag.length() >= 2 ? languageTag.substring(0, 2) : "";
    }

    /**
     * An unsupported tag returns early and leaves the configuration untouched. Setting both the
     * resource configuration and Locale.setDefault keeps getApplicationLocale in line with the
     * locale used for resource lookup.
     */
    public static void updateApplicationLanguage(Context context, String languageTag) {
        if (!isLanguageTagSupported(languageTag)) {
            return;
        }

        final Locale locale = toLocale(languageTag);
        final Configuration configuration = context.getResources().getConfiguration();

        configuration.locale = locale;
        Locale.setDefault(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    /**
     * For example, "PT-BR" lowercases to "pt-br", which is not in the set, so its prefix "pt" is
     * returned. "zh-HK" becomes "zh-hk", and its prefix "zh" is not in the set either, so the
     * result is empty.
     */
    private static String normalizeLanguageTag(String languageTag) {
        final String normalizedTag = Strings.toStringEmptyIfNull(languageTag).toLowerCase();
        final String languagePrefix = getLanguagePrefix(normalizedTag);

        if (supportedLanguages.contains(normalizedTag)) {
            return normalizedTag;
        } else if (supportedLanguages.contains(languagePrefix)) {
            return languagePrefix;
        } else {
            return "";
        }
    }

    /**
     * "en-gb" splits into new Locale("en", "gb"), which Locale stores with the country as GB,
     * while "de" becomes new Locale("de"). An unsupported tag normalizes to an empty string and so
     * yields new Locale(""), which is why updateApplicationLanguage checks support before calling
     * this.
     */
    private static Locale toLocale(String languageTag) {
        final String normalizedTag = normalizeLanguageTag(languageTag);

        return normalizedTag.contains(RESOURCE_LANGUAGE_TAG_SEPARATOR) ?
                new Locale(normalizedTag.split(RESOURCE_LANGUAGE_TAG_SEPARATOR)[0],
                        normalizedTag.split(RESOURCE_LANGUAGE_TAG_SEPARATOR)[1])
                : new Locale(normalizedTag);
    }
}
