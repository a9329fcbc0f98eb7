// Stand-in for the YouTube extractor library's stream: its format tag and URL.
package at.huber.youtubeExtractor;

public class YtFile {

    private final int itag;
    private final String url;

    public YtFile(int itag, String url) {
        this.itag = itag;
        this.url = url;
    }

    public int getItag() {
        return itag;
    }

    public String getUrl() {
        return url;
    }
}
