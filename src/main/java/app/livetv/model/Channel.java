/*
 * Carries one channel's columns between components as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the fields in identical order and with identical types, because Parcel
 * data has no field names. CREATOR is what the platform calls to rebuild an instance.
 */
package app.livetv.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A live channel: one row of LiveTVModel. The category rows that the DAO groups by category_id are
 * Channels too, of which only the category fields count. tvArchive is "1" for catch-up channels.
 */
public class Channel extends Item implements Parcelable {

    public long uid;
    public long connectionId;
    public String categoryId;
    public String categoryName;
    public long num;
    public String name;
    public String streamType;
    public String streamId;
    public String streamIcon;
    public String epgChannelId;
    public String added;
    public String customSid;
    public String tvArchive;
    public String directSource;
    public String tvArchiveDuration;
    public boolean parentalControl;
    public boolean favourite;
    public long defaultCategoryIndex;

    public Channel() {
    }

    /**
     * Reads in the order fields are written: two longs, two strings, num, ten strings from name to
     * tvArchiveDuration, two boolean bytes, then defaultCategoryIndex. Any nonzero byte reads as
     * true.
     */
    public Channel(Parcel in) {
        uid = in.readLong();
        connectionId = in.readLong();
        categoryId = in.readString();
        categoryName = in.readString();
        num = in.readLong();
        name = in.readString();
        streamType = in.readString();
        streamId = in.readString();
        streamIcon = in.readString();
        epgChannelId = in.readString();
        added = in.readString();
        customSid = in.readString();
        tvArchive = in.readString();
        directSource = in.readString();
        tvArchiveDuration = in.readString();
        parentalControl = in.readByte() != 0;
        favourite = in.readByte() != 0;
        defaultCategoryIndex = in.readLong();
    }

    /**
     * Lets a Parcel, and so an Intent extra, rebuild Channels. newArray only allocates an array
     * whose slots are null.
     */
    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    public long getDefaultCategoryIndex() {
        return defaultCategoryIndex;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeLong(connectionId);
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeLong(num);
        dest.writeString(name);
        dest.writeString(streamType);
        dest.writeString(streamId);
        dest.writeString(streamIcon);
        dest.writeString(epgChannelId);
        dest.writeString(added);
        dest.writeString(customSid);
        dest.writeString(tvArchive);
        dest.writeString(directSource);
        dest.writeString(tvArchiveDuration);
        // Booleans go as one byte, 1 or 0, matching the readByte() != 0 test. A field added here
        // needs the same position in the Parcel constructor, or every later field reads shifted.
        dest.writeByte((byte) (parentalControl ? 1 : 0));
        dest.writeByte((byte) (favourite ? 1 : 0));
        dest.writeLong(defaultCategoryIndex);
    }
}
