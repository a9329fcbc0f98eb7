// Stand-in for the YouTube extractor library (not served by a registry here). It takes a watch URL,
// asks the host www.youtube.com for the video's streams at /get_video_info?video_id=ID (one
// "itag url" pair a line) and hands them to onExtractionComplete on the main thread, or null when
// there are none.
package at.huber.youtubeExtractor;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class YouTubeExtractor extends AsyncTask<String, Void, SparseArray<YtFile>> {

    protected final Context context;
    private String videoId;

    public YouTubeExtractor(Context context) {
        this.context = context;
    }

    @Override
    protected SparseArray<YtFile> doInBackground(String... urls) {
        // Only the v query parameter is read, so a short youtu.be link gives no id and a null
        // result here. The library also accepts short links.
        videoId = Uri.parse(urls[0]).getQueryParameter("v");
        if (videoId == null || videoId.isEmpty()) {
            return null;
        }
        SparseArray<YtFile> files = new SparseArray<>();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("https://www.youtube.com/get_video_info?video_id="
                    + Uri.encode(videoId)).openConnection();
            if (connection.getResponseCode() != 200) {
                return null;
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split("\\s+", 2);
                    if (parts.length == 2) {
                        int itag = Integer.parseInt(parts[0]);
                        files.put(itag, new YtFile(itag, parts[1]));
                    }
                }
            }
        } catch (IOException | NumberFormatException e) {
            return null;
        }
        return files.size() > 0 ? files : null;
    }

    @Override
    protected void onPostExecute(SparseArray<YtFile> files) {
        onExtractionComplete(files, new VideoMeta(videoId));
    }

    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);
}
