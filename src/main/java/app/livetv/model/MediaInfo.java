/*
 * Plain holder for descriptive details of a title, such as genre, cast, images, trailer id and
 * rating, with a readable dump in toString.
 */
package app.livetv.model;

public class MediaInfo {
    public String mediaType;
    public String name;
    public String genre;
    public String casts;
    public String releaseDate;
    public String plot;
    public String backImage, posterImage;
    public String youtubeId, tmdbId;
    public String director;
    /**
     * Length is kept twice, as a number of seconds and as a separate text form; nothing here keeps
     * the two in step.
     */
    public long durationSec;
    public String duration;
    /**
     * Boxed, so a missing rating can be null; callers of getRating must handle null before
     * unboxing.
     */
    public Double rating;

    public MediaInfo() {

    }

    public String getGenre() {
        return genre;
    }

    public String getPlot() {
        return plot;
    }

    public Double getRating() {
        return rating;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    @Override
    public String toString() {
        // Null fields print as the word null, rating included.
        return "MediaInfoModel{" +
                "media_type='" + mediaType + '\'' +
                ", name='" + name + '\'' +
                ", genre='" + genre + '\'' +
                ", casts='" + casts + '\'' +
                ", release_date='" + releaseDate + '\'' +
                ", plot='" + plot + '\'' +
                ", back_image='" + backImage + '\'' +
                ", poster_image='" + posterImage + '\'' +
                ", youtube_id='" + youtubeId + '\'' +
                ", tmdb_id='" + tmdbId + '\'' +
                ", director='" + director + '\'' +
                ", duration_sec=" + durationSec +
                ", duration='" + duration + '\'' +
                ", rating=" + rating +
                '}';
    }
}
