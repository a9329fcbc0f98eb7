/*
 * A field-only holder. Every value stays text except nowPlaying and hasArchive, which are ints
 * that default to 0.
 */
package app.livetv.model;

/**
 * One catch-up programme from get_simple_data_table. Times are epoch seconds as text.
 */
public class EpgProgram {

    public String streamId, id, epgId, title, lang, description, channelId, end, start,
            startTimestamp, stopTimestamp;
    public int nowPlaying;
    public int hasArchive;

    public EpgProgram() {
    }
}
