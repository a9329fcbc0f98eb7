/*
 * Mutable holder pairing a numeric channel id with its name and logo string.
 */
package app.livetv.model;

public class ChannelRef {
    public long channelId;
    public String channelName;
    public String channelLogo;

    public ChannelRef() {
    }

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }
}
