/*
 * Declares an interface with no members, so implementing it adds no methods.
 */
package app.db.dao;

public interface CacheSource {
}
