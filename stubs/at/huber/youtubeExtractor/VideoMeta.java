// Stand-in for the YouTube extractor library's video details: the video id.
package at.huber.youtubeExtractor;

public class VideoMeta {

    /**
     * Only the id is kept here; the library's VideoMeta also carries the title and author.
     */
    private final String videoId;

    public VideoMeta(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }
}
