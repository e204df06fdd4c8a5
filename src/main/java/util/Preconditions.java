/*
 * Static guards that throw IllegalArgumentException or NullPointerException when a check fails,
 * building the message only at that point; the null checks return their argument so they can be
 * used inline.
 */
package util;

import java.util.Locale;

public class Preconditions {
    public static void checkArgument(boolean expression, String errorMessageTemplate, Object... arguments) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(errorMessageTemplate, arguments));
        }
    }

    public static <T> T requireNonNull(T obj) {
        return java.util.Objects.requireNonNull(obj);
    }

    /**
     * A null errorMessage becomes the text "null" through String.valueOf.
     */
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /**
     * Formats with Locale.US, while checkArgument uses the default locale.
     */
    public static <T> T checkNotNullFormatted(T reference, String errorMessageTemplate, Object... arguments) {
        if (reference == null) {
            throw new NullPointerException(String.format(Locale.US, errorMessageTemplate, arguments));
        }

        return reference;
    }
}
