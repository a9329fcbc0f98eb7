/*
 * Marker interface with no members, usable only as a type tag.
 */
package app.dialog;

public interface SettingsMarker {
}
