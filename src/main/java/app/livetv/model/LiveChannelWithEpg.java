/*
 * Bundles a channel with its guide entries as one Item that can travel in a Parcel. writeToParcel
 * and the Parcel constructor keep the same order: the channel first, then the list.
 */
package app.livetv.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LiveChannelWithEpg extends Item implements Parcelable {

    public Channel liveTvModel;
    public List<EpgModel> epgList;

    public LiveChannelWithEpg() {
    }

    public LiveChannelWithEpg(Parcel in) {
        // Reading needs Channel's class loader to resolve the nested Parcelable type.
        liveTvModel = in.readParcelable(Channel.class.getClassLoader());
        // A list written as null comes back as null, and an empty list comes back as an empty one.
        epgList = in.createTypedArrayList(EpgModel.CREATOR);
    }

    public static final Creator<LiveChannelWithEpg> CREATOR = new Creator<LiveChannelWithEpg>() {
        @Override
        public LiveChannelWithEpg createFromParcel(Parcel in) {
            return new LiveChannelWithEpg(in);
        }

        @Override
        public LiveChannelWithEpg[] newArray(int size) {
            return new LiveChannelWithEpg[size];
        }
    };

    @Override
    public String toString() {
        return "LiveChannelWithEpgModel{" + "liveTVModel=" + liveTvModel + ", epg_list=" + epgList + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(liveTvModel, flags);
        dest.writeTypedList(epgList);
    }
}
