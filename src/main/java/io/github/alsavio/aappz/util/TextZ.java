/*
 * Null-tolerant text tests: both return false, rather than throwing, when an argument they need is
 * null.
 */
package io.github.alsavio.aappz.util;

public class TextZ {

    // False when either text is null.
    public static boolean isTextMatch(String text, String other) {
        return text != null && text.equals(other);
    }

    public static boolean isTextContain(String text, String part) {
        return text != null && part != null && text.contains(part);
    }
}
