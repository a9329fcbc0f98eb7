/*
 * Holds one programme guide entry and moves it between Android components as a Parcel. The Parcel
 * constructor and writeToParcel must keep the same field order, because Parcel reads are
 * positional: two longs, three strings, two longs, then one byte for the flag.
 */
package app.livetv.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EpgModel implements Parcelable {

    public long uid;
    public long connectionId;
    public String programmeTitle;
    public String programmeDesc;
    public String epgChannelId;
    public long startTime;
    public long endTime;
    public boolean active;

    public EpgModel() {

    }

    public EpgModel(Parcel in) {
        uid = in.readLong();
        connectionId = in.readLong();
        programmeTitle = in.readString();
        programmeDesc = in.readString();
        epgChannelId = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        // The boolean is stored as a byte, so a written 1 reads back as true and 0 as false; any
        // nonzero byte counts as true.
        active = in.readByte() != 0;
    }

    public long getConnectionId() {
        return connectionId;
    }

    /**
     * Android uses this to rebuild single instances and typed arrays from a Parcel, for example
     * through createTypedArrayList in LiveChannelWithEpg.
     */
    public static final Creator<EpgModel> CREATOR = new Creator<EpgModel>() {
        @Override
        public EpgModel createFromParcel(Parcel in) {
            return new EpgModel(in);
        }

        @Override
        public EpgModel[] newArray(int size) {
            return new EpgModel[size];
        }
    };

    public boolean isActive() {
        return active;
    }


    @Override
    public String toString() {
        // Debug text built by concatenation, where null strings appear as the word null.
        return "EPGModel{" + "uid=" + uid + ", connection_id=" + connectionId + ", programme_title='" + programmeTitle + '\'' + ", programme_desc='" + programmeDesc + '\'' + ", epg_channel_id='" + epgChannelId + '\'' + ", start_time=" + startTime + ", end_time=" + endTime + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeLong(connectionId);
        dest.writeString(programmeTitle);
        dest.writeString(programmeDesc);
        dest.writeString(epgChannelId);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeByte((byte) (active ? 1 : 0));
    }
}
