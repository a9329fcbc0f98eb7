/*
 * Pairs two strings and lets the pair cross component boundaries in a Parcel, reading first and
 * then second in the order they are written.
 */
package app.livetv.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StringPair implements Parcelable {

    public String first;
    public String second;

    public StringPair() {

    }

    public StringPair(Parcel in) {
        // Either string may be null; a null written here reads back as null.
        first = in.readString();
        second = in.readString();
    }

    public static final Creator<StringPair> CREATOR = new Creator<StringPair>() {
        @Override
        public StringPair createFromParcel(Parcel in) {
            return new StringPair(in);
        }

        @Override
        public StringPair[] newArray(int size) {
            return new StringPair[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(first);
        dest.writeString(second);
    }
}
