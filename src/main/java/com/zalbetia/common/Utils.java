package com.zalbetia.common;

public final class Utils {
    private Utils() {
        // no instances
    }

    /**
     * There is no check at the cast itself; a wrong type surfaces as ClassCastException where the
     * result is used.
     */
    @SuppressWarnings("unchecked")
    public static <X> X uncheckedCast(Object obj) {
        return (X) obj;
    }

    /** @return The first non-null argument, otherwise null. */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    public static <X> X coalesce(X... x) {
        // Checked left to right; no arguments gives null.
        for (X i : x)
            if (i != null)
                return i;
        return null;
    }
}
