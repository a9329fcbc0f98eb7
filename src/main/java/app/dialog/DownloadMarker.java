/*
 * Marker interface with no members, used only as a type.
 */
package app.dialog;

public interface DownloadMarker {
}
