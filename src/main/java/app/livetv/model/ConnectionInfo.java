/*
 * Holds one saved connection and moves it between components as a Parcelable. The Parcel
 * constructor reads exactly what writeToParcel writes, in the same order, so both must change
 * together. The -1 defaults on the update times apply only to newly built objects; a copy rebuilt
 * from a Parcel takes the sender's values.
 */
package app.livetv.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved portal or playlist connection: one row of ConnectionInfoModel. type is "portal" or
 * "playlist". The last_*_updated_time columns hold -1 when the data needs fetching again.
 */
public class ConnectionInfo extends Item implements Parcelable {

    public long id;
    public String friendlyName;
    public String type;
    public boolean online_;
    public String url;
    public String epgUrl;
    public String vodUrl;
    public String username;
    public String password;
    public String epgMode;
    public String epgOffset;
    public String groupChannelNumbering;
    /**
     * These are field initialisers, so both constructors start at -1, and the Parcel constructor
     * then overwrites them.
     */
    public long lastLiveUpdatedTime_ = -1;
    public long lastVodUpdatedTime_ = -1;
    public long lastSeriesUpdatedTime_ = -1;
    /**
     * Not stored: whether the connection list shows it as connected.
     */
    public boolean connected;

    public ConnectionInfo() {
    }

    /**
     * connected is not in the Parcel, so a copy rebuilt here always starts false, even when the
     * sender's copy was true.
     */
    public ConnectionInfo(Parcel in) {
        id = in.readLong();
        friendlyName = in.readString();
        type = in.readString();
        online_ = in.readByte() != 0;
        url = in.readString();
        epgUrl = in.readString();
        vodUrl = in.readString();
        username = in.readString();
        password = in.readString();
        epgMode = in.readString();
        epgOffset = in.readString();
        groupChannelNumbering = in.readString();
        lastLiveUpdatedTime_ = in.readLong();
        lastVodUpdatedTime_ = in.readLong();
        lastSeriesUpdatedTime_ = in.readLong();
    }

    /**
     * Lets a Parcel rebuild connections. newArray only allocates an array whose slots are null.
     */
    public static final Creator<ConnectionInfo> CREATOR = new Creator<ConnectionInfo>() {
        @Override
        public ConnectionInfo createFromParcel(Parcel in) {
            return new ConnectionInfo(in);
        }

        @Override
        public ConnectionInfo[] newArray(int size) {
            return new ConnectionInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, friendlyName, type, online_ as a 1 or 0 byte, eight strings from url to
        // groupChannelNumbering, then the three update times. A field inserted here without the
        // same move in the Parcel constructor shifts every later read.
        dest.writeLong(id);
        dest.writeString(friendlyName);
        dest.writeString(type);
        dest.writeByte((byte) (online_ ? 1 : 0));
        dest.writeString(url);
        dest.writeString(epgUrl);
        dest.writeString(vodUrl);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(epgMode);
        dest.writeString(epgOffset);
        dest.writeString(groupChannelNumbering);
        dest.writeLong(lastLiveUpdatedTime_);
        dest.writeLong(lastVodUpdatedTime_);
        dest.writeLong(lastSeriesUpdatedTime_);
    }
}
