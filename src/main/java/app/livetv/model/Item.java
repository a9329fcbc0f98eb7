/*
 * Empty base type so sections, channel entries and programmes can share Item lists.
 */
package app.livetv.model;

public abstract class Item {
}
