/*
 * Empty interface with no methods, so implementing it requires nothing.
 */
package app.epg.image;

public interface EpgRefreshListener {

}
