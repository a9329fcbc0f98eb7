/*
 * Constants only; defaultStreamFormat is the same string as streamFormat, so either gives the same
 * comparison.
 */
package app.util;

/**
 * The values that stand for "not set" in the stream and time format settings.
 */
public final class DefaultSettings {

    public static final String streamFormat = "Default";
    public static final String defaultStreamFormat = streamFormat;
    public static final String timeFormat = "24";

    private DefaultSettings() {
    }
}
