/*
 * Bundles a series name with its Season and EpisodeInfo lists so the whole set can cross
 * components as one Parcelable. The outer writeToParcel writes the name, then each list through
 * the nested types' own writeToParcel. The Parcel constructor reads them back with the matching
 * CREATORs in the same order. The two nested types store their fields differently, one string at a
 * time or one string array, so each keeps its own order rule.
 */
package app.livetv.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A series' seasons and episodes from get_series_info.
 */
public class SeriesInfo implements Parcelable {

    public String name;
    public ArrayList<Season> seasons;
    public ArrayList<EpisodeInfo> episodes;

    public SeriesInfo() {
    }

    /**
     * A list written as null comes back null, and an empty list comes back empty, so a null
     * seasons or episodes field survives the trip unchanged.
     */
    public SeriesInfo(Parcel in) {
        name = in.readString();
        // The lists must be read in the order they were written, seasons first; swapping them
        // would parse episode data with Season.CREATOR.
        seasons = in.createTypedArrayList(Season.CREATOR);
        episodes = in.createTypedArrayList(EpisodeInfo.CREATOR);
    }

    public static final Creator<SeriesInfo> CREATOR = new Creator<SeriesInfo>() {
        @Override
        public SeriesInfo createFromParcel(Parcel in) {
            return new SeriesInfo(in);
        }

        @Override
        public SeriesInfo[] newArray(int size) {
            return new SeriesInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(seasons);
        dest.writeTypedList(episodes);
    }

    /**
     * Season's Parcel constructor reads its eight strings in exactly the order writeToParcel
     * writes them, airDate first and coverBig last.
     */
    public static class Season extends Item implements Parcelable {

        public String airDate, episodeCount, id, name, overview, seasonNumber, cover, coverBig;

        public Season() {
        }

        public Season(Parcel in) {
            airDate = in.readString();
            episodeCount = in.readString();
            id = in.readString();
            name = in.readString();
            overview = in.readString();
            seasonNumber = in.readString();
            cover = in.readString();
            coverBig = in.readString();
        }

        /**
         * Used by the outer Parcel constructor to rebuild each element of the seasons list.
         */
        public static final Creator<Season> CREATOR = new Creator<Season>() {
            @Override
            public Season createFromParcel(Parcel in) {
                return new Season(in);
            }

            @Override
            public Season[] newArray(int size) {
                return new Season[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(airDate);
            dest.writeString(episodeCount);
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(overview);
            dest.writeString(seasonNumber);
            dest.writeString(cover);
            dest.writeString(coverBig);
        }
    }

    /**
     * All nineteen fields travel as one string array, so each field's position in that array is
     * the contract between writing and reading.
     */
    public static class EpisodeInfo implements Parcelable {

        public String seriesId, seriesName, seriesCover, id, episodeNum, title, containerExtension,
                customSid, added, season, directSource, movieImage, plot, releaseDate, rating, name,
                durationSecs, duration, bitrate;

        public EpisodeInfo() {
        }

        public EpisodeInfo(Parcel in) {
            // The array's length is whatever was written. One written by writeToParcel always has
            // 19 entries, for example values[9] is season and values[18] is bitrate. A shorter
            // array throws ArrayIndexOutOfBoundsException here.
            String[] values = in.createStringArray();
            seriesId = values[0];
            seriesName = values[1];
            seriesCover = values[2];
            id = values[3];
            episodeNum = values[4];
            title = values[5];
            containerExtension = values[6];
            customSid = values[7];
            added = values[8];
            season = values[9];
            directSource = values[10];
            movieImage = values[11];
            plot = values[12];
            releaseDate = values[13];
            rating = values[14];
            name = values[15];
            durationSecs = values[16];
            duration = values[17];
            bitrate = values[18];
        }

        /**
         * Used by the outer Parcel constructor to rebuild each element of the episodes list.
         */
        public static final Creator<EpisodeInfo> CREATOR = new Creator<EpisodeInfo>() {
            @Override
            public EpisodeInfo createFromParcel(Parcel in) {
                return new EpisodeInfo(in);
            }

            @Override
            public EpisodeInfo[] newArray(int size) {
                return new EpisodeInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A new field must be appended at the end of this array and read at index 19 in the
            // constructor, or every later index shifts.
            dest.writeStringArray(new String[]{seriesId, seriesName, seriesCover, id, episodeNum, title,
                    containerExtension, customSid, added, season, directSource, movieImage, plot,
                    releaseDate, rating, name, durationSecs, duration, bitrate});
        }
    }
}
