/*
 * Static helpers only. The length check trims before counting, and the join helpers write into a
 * builder that the caller passes in.
 */
package app.helpers;

import android.widget.EditText;

/**
 * Text helpers for the forms: the length of what was typed, and string joins.
 */
public final class InputValidator {

    private InputValidator() {
    }

    public static int textLength(EditText editText) {
        // Leading and trailing whitespace is ignored: "  ab " gives 2, and an all-blank field
        // gives 0.
        return editText.getText().toString().trim().length();
    }

    public static int getLength(EditText editText) {
        return textLength(editText);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static StringBuilder append(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second);
    }

    /**
     * Appends to whatever the builder already holds, so a builder holding "x" with "a" and ".ts"
     * yields "xa.ts", and the builder keeps that content afterwards.
     */
    public static String buildFileName(StringBuilder builder, String name, String extension) {
        return append(builder, name, extension).toString();
    }

    public static String join(StringBuilder builder, String first, String second) {
        return append(builder, first, second).toString();
    }
}
