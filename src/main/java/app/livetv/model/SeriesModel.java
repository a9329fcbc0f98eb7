/*
 * Holds one series row, or one category row, and travels between components as a Parcelable. The
 * Parcel constructor mirrors writeToParcel field for field, so both must change together. The
 * three getters return rating, rating5Based and parentalControl unchanged.
 */
package app.livetv.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A series from get_series: one row of SeriesModel. The category rows that the DAO groups by
 * category_id are SeriesModels too, of which only the category fields count.
 */
public class SeriesModel extends Item implements Parcelable {

    public long uid;
    public long connectionId;
    public String categoryId;
    public String categoryName;
    public long num;
    public String name;
    public String seriesId;
    public String streamIcon;
    public String plot;
    public String cast;
    public String director;
    public String genre;
    public String releaseDate;
    public String lastModified;
    /**
     * Plain ints with no range check, so an unset rating is 0.
     */
    public int rating;
    public int rating5Based;
    public String backdropImage;
    public String youtubeTrailer;
    public String episodeRunTime;
    public boolean parentalControl;
    public boolean favourite;

    public SeriesModel() {
    }

    /**
     * Read order: two longs, two strings, num, nine strings from name to lastModified, rating and
     * rating5Based as ints, three strings, then parentalControl and favourite as bytes, where any
     * nonzero value reads as true.
     */
    public SeriesModel(Parcel in) {
        uid = in.readLong();
        connectionId = in.readLong();
        categoryId = in.readString();
        categoryName = in.readString();
        num = in.readLong();
        name = in.readString();
        seriesId = in.readString();
        streamIcon = in.readString();
        plot = in.readString();
        cast = in.readString();
        director = in.readString();
        genre = in.readString();
        releaseDate = in.readString();
        lastModified = in.readString();
        rating = in.readInt();
        rating5Based = in.readInt();
        backdropImage = in.readString();
        youtubeTrailer = in.readString();
        episodeRunTime = in.readString();
        parentalControl = in.readByte() != 0;
        favourite = in.readByte() != 0;
    }

    /**
     * Lets a Parcel rebuild SeriesModels. newArray only allocates an array whose slots are null.
     */
    public static final Creator<SeriesModel> CREATOR = new Creator<SeriesModel>() {
        @Override
        public SeriesModel createFromParcel(Parcel in) {
            return new SeriesModel(in);
        }

        @Override
        public SeriesModel[] newArray(int size) {
            return new SeriesModel[size];
        }
    };

    public int getRating() {
        return rating;
    }

    public int getRating5Based() {
        return rating5Based;
    }

    public boolean isParentalControl() {
        return parentalControl;
    }

    @Override
    public int describeContents() {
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
        dest.writeString(seriesId);
        dest.writeString(streamIcon);
        dest.writeString(plot);
        dest.writeString(cast);
        dest.writeString(director);
        dest.writeString(genre);
        dest.writeString(releaseDate);
        dest.writeString(lastModified);
        // The ratings are written with writeInt and must be read with readInt; reading them as
        // another type would misalign every field after them.
        dest.writeInt(rating);
        dest.writeInt(rating5Based);
        dest.writeString(backdropImage);
        dest.writeString(youtubeTrailer);
        dest.writeString(episodeRunTime);
        // favourite is written last, so a new field can follow it here and follow the favourite
        // read in the constructor without moving existing positions.
        dest.writeByte((byte) (parentalControl ? 1 : 0));
        dest.writeByte((byte) (favourite ? 1 : 0));
    }
}
