/*
 * Describes one upcoming programme, with its channel, timing, media details and reminder state, as
 * an Item that can be passed through a Parcel. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them. Adding, removing or reordering a field in one without the other
 * shifts every later read and corrupts the object.
 */
package app.livetv.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ScheduledProgramme extends Item implements Parcelable {

    public long programmeId;
    public long channelId;

    public String title, description;
    public long startTime;
    public String channelLogo;

    public String genre, plot, posterImage;

    public int duration, position;

    public String imageUrl, trailerUrl, castList, tags;

    /**
     * Both flags start false for new objects and are restored from the Parcel when an object is
     * rebuilt.
     */
    public boolean reminderSet = false;
    public boolean notified = false;

    public ScheduledProgramme() {

    }

    public ScheduledProgramme(Parcel in) {
        programmeId = in.readLong();
        channelId = in.readLong();
        title = in.readString();
        description = in.readString();
        startTime = in.readLong();
        channelLogo = in.readString();

        genre = in.readString();
        plot = in.readString();
        posterImage = in.readString();

        // These ints are read with readInt to match writeInt; reading them with a different width
        // would misalign every field after them.
        duration = in.readInt();
        position = in.readInt();

        imageUrl = in.readString();
        trailerUrl = in.readString();

        castList = in.readString();
        tags = in.readString();

        // Each flag comes back from a single byte: a written 1 reads as true and a 0 as false.
        reminderSet = in.readByte() != 0;
        notified = in.readByte() != 0;
    }

    public static final Creator<ScheduledProgramme> CREATOR = new Creator<ScheduledProgramme>() {
        @Override
        public ScheduledProgramme createFromParcel(Parcel in) {
            return new ScheduledProgramme(in);
        }

        @Override
        public ScheduledProgramme[] newArray(int size) {
            return new ScheduledProgramme[size];
        }
    };

    public int getDuration() {
        return duration;
    }

    public int getPosition() {
        return position;
    }

    public boolean isReminderSet() {
        return reminderSet;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(programmeId);
        dest.writeLong(channelId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeLong(startTime);
        dest.writeString(channelLogo);

        dest.writeString(genre);
        dest.writeString(plot);
        dest.writeString(posterImage);

        dest.writeInt(duration);
        dest.writeInt(position);

        dest.writeString(imageUrl);
        dest.writeString(trailerUrl);

        dest.writeString(castList);
        dest.writeString(tags);

        // Booleans go out as one byte each, which pairs with the != 0 test used when reading.
        dest.writeByte((byte) (reminderSet ? 1 : 0));
        dest.writeByte((byte) (notified ? 1 : 0));
    }
}
