/*
 * Marker interface with no members; SavePathClickListener casts it to a concrete host.
 */
package app.dialog;

public interface PathPickerHost {
}
