package app.epg.image;

import app.livetv.model.Channel;

/**
 * Told when the phone EPG's user picks a channel, or its data changes.
 */
public interface EpgSourceCallback {
    void onChannelUpdated(int position, Channel newChannel);

    void onEpgUpdated();
}
