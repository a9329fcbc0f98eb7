/*
 * Downloads a file over HTTP: either an APK to install or a stream recording saved in the
 * recording folder. The constructor only proceeds for a non-empty http or https url, and the
 * download waits for storage permission. When that permission is missing it is requested with code
 * 1001, and the host must forward the result to onPermissionResult. For HLS recordings,
 * PlaylistParseTask reads the playlist into playlistLines and follows the highest-bandwidth
 * variant of a master playlist. It then starts one FileDownloadTask per media segment, each
 * appending to the same file through the shared url, fileName and playlistLines fields.
 */
package app.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.brivetor.app.xtv.MyApplication;
import com.x.iptv.mytvonline2.R;

import app.util.DebugLog;

import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("deprecation")

public class UpdateDownloader {

    /**
     * Holds only the most recently started task; each segment download replaces it.
     */
    public FileDownloadTask downloadTask;

    /**
     * Filled by PlaylistParseTask; a non-null list also makes FileDownloadTask append to the
     * output file instead of replacing it.
     */
    public List<String> playlistLines;
    public static String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public Context context;
    public LoadCallback callback;
    public String url, fileName;
    /**
     * True for stream recordings, which save to the recording folder and skip installing; false
     * for a download that is installed when done.
     */
    public boolean recordStream;

    /**
     * Created only for non-recording downloads and stays null for recordings.
     */
    public Dialog progressDialog;

    public UpdateDownloader(Context context, String url, boolean recordStream, String fileName, int templateId, final LoadCallback callback) {

        this.context = context;
        this.url = url;
        this.recordStream = recordStream;
        this.fileName = fileName;
        this.callback = callback;

        DebugLog.log();

        // A null context, or an empty or non-http(s) url, leaves the object idle: no permission
        // check and no download start.
        if(context != null && url != null && !url.equalsIgnoreCase("")) {

            if (url.contains("http://") || url.contains("https://")) {

                checkPermissions();

            }
        }



    }

    public final void checkPermissions() {

        boolean needToRequestPermissions = false;

        // Below API 23 storage permission is granted at install time, so the flag stays false and
        // the download starts at once.
        if (Build.VERSION.SDK_INT >= 23) {

            for (String s : storagePermissions) {

                if (ContextCompat.checkSelfPermission(context, s) != PackageManager.PERMISSION_GRANTED) {
                    needToRequestPermissions = true;
                    break;
                }
            }


        }

        if (needToRequestPermissions) {

                List<String> permissionsToRequest = new ArrayList<>();
                for (String permission : storagePermissions) {
                    if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        permissionsToRequest.add(permission);
                    }
                }

                // The context must be an Activity here, and code 1001 is what onPermissionResult
                // and PermissionHelper test for.
                if (Build.VERSION.SDK_INT >= 23) {

                    String[] permissions = new String[permissionsToRequest.size()];
                    permissions = permissionsToRequest.toArray(permissions);

                    ((Activity) context).requestPermissions(permissions, 1001);
            }


        } else {

            DebugLog.log();
            startDownload();

        }

    }



    public void startDownload() {

        if (recordStream) {

            // Only m3u8 urls go through playlist parsing; any other recording url is fetched as a
            // single file with no progress views.
            if (url != null && url.contains("m3u8")) {

                File saveDir = new File(MyApplication.getInstance().getPreferences().getRecordingStoragePath());


                File saveFile = new File(saveDir + "/" + fileName + ".mp4");

                // An existing file is kept. For a fileName of "match" with match.mp4 already
                // present, the new name becomes match_ followed by the current millis and .mp4.
                if (saveFile.exists()) {

                    fileName = fileName + "_" + System.currentTimeMillis() + ".mp4";

                } else {
                    fileName = fileName + ".mp4";
                }

                // A fresh list here both collects the playlist and switches FileDownloadTask into
                // append mode for the segments.
                playlistLines = new ArrayList<>();
                new PlaylistParseTask().execute();

            } else {

                startDownloadTask(null, null);

            }

        } else {

            DownloadMarker progressCancelMarker = new DownloadMarkerImpl(this);

            // Back does not close this dialog; the task's onPostExecute dismisses it when the
            // download ends.
            progressDialog = new Dialog(context, R.style.ThemeDialog);
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.dialog_percentage_progress);

            ProgressBar progressBar = progressDialog.findViewById(R.id.percentage_progressBar);
            TextView progressText = progressDialog.findViewById(R.id.text_progress_percentage);
            TextView textCancel = progressDialog.findViewById(R.id.btn_cancel);


            // The task starts before the dialog is shown; its onPreExecute runs on this thread and
            // resets the bar and text to 0%.
            startDownloadTask(progressBar, progressText);

            textCancel.setOnClickListener(new CancelTaskClickListener(progressCancelMarker, progressDialog));

            // A layout of -1 by -1 is MATCH_PARENT in both directions, so the progress dialog
            // fills the window.
            progressDialog.getWindow().setLayout(-1, -1);
            progressDialog.show();


        }

    }

    public final void install(File path) {

        try {

            if (Build.VERSION.SDK_INT >= 24) {

                // From API 24 the APK is shared as a content URI through the FileProvider
                // authority, with read permission granted. Plain file URIs can no longer be passed
                // to other apps there. The result returns to the Activity with request code 1102.
                Uri apkUri = FileProvider.getUriForFile(context, "com.x.iptv.mytvonline2.provider", path);
                DebugLog.log();
                Intent packageInstaller = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                packageInstaller.setData(apkUri);
                packageInstaller.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                ((Activity) context).startActivityForResult(packageInstaller, 1102);


            } else {
                // Older releases accept a direct file URI opened with the package-archive MIME
                // type.
                Uri apkUri = Uri.fromFile(path);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        } catch (Exception ex) {
            // Any failure, such as a file outside the provider's paths or a non-Activity context,
            // only shows a toast.
            Toast.makeText(context, "Can't Install.", Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Re-runs the permission check, so a new request is made if storage access is still missing.
     */
    public static void onConfirm(UpdateDownloader owner) {
        owner.checkPermissions();
    }

    public void onPermissionResult(int requestCode, int[] grantResults) {

        if (requestCode == 1001) {


            for (int i = 0; i < grantResults.length; i++) {

                // startDownload runs once per granted entry; only the single storage permission is
                // requested, so that is at most once.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    startDownload();

                } else {

                    // The first denied entry shows the decline dialog, with its No and Yes buttons
                    // bound to this controller, then stops the loop.
                    DeclineDialogController declineController = new DeclineDialogController(this);

                    Dialog declinePermissionDialog = new Dialog(context, R.style.ThemeDialog);
                    declinePermissionDialog.setCancelable(false);
                    declinePermissionDialog.setContentView(R.layout.dialog_decline_permission);

                    TextView textMsg = declinePermissionDialog.findViewById(R.id.text_msg);
                    TextView textNo = declinePermissionDialog.findViewById(R.id.btn_no);
                    TextView textYes = declinePermissionDialog.findViewById(R.id.btn_yes);

                    textNo.setOnClickListener(new SplashRetryClickListener(declineController, declinePermissionDialog));

                    textYes.setOnClickListener(new ConfirmClickListener(declineController, declinePermissionDialog));

                    // Full width, with the height wrapping its content.
                    declinePermissionDialog.getWindow().setLayout(-1, -2);
                    declinePermissionDialog.show();

                    break;

                }

            }

        }
    }

    public final void startDownloadTask(ProgressBar progressBar, TextView progressText) {

        DebugLog.log();

        downloadTask = new FileDownloadTask(context, progressDialog, progressBar, progressText);
        // The url is copied into the array now, so later changes to the url field do not affect a
        // task already started.
        String[] array = {url};

        // execute runs AsyncTasks one at a time on the shared serial executor, so segment tasks
        // append in the order they were started.
        downloadTask.execute(array);

    }

    /**
     * Raw AsyncTask that streams one url to a file or document and publishes percentages as
     * strings; resultCode becomes 1 only after every byte is written and the streams are closed.
     */
    @SuppressLint("StaticFieldLeak")
    public class FileDownloadTask extends AsyncTask {

        public Dialog dialog;
        public ProgressBar progressBar;
        public TextView progressText;
        public String folderPath;
        public String fileNameToSave;
        public Context context;
        public File outputFile;
        public OutputStream outputStream;
        public int readCount;
        public int resultCode = 0;

        public FileDownloadTask(Context context, Dialog dialog, ProgressBar progressBar, TextView progressText) {

            this.progressBar = progressBar;
            this.progressText = progressText;
            this.context = context;
            this.dialog = dialog;
            // Default folder name, appended to the external storage root in doInBackground.
            folderPath = "/" + context.getString(R.string.app_name);

        }

        @Override
        public void onProgressUpdate(Object[] values) {
            // publishProgress is given a String[], which arrives here as the varargs array itself,
            // so this cast holds.
            String[] pg = (String[]) values;
            if (context != null) {
                // An empty string means the total length is unknown, so the bar turns
                // indeterminate and the percentage text is hidden, but only when both views exist.
                if (!pg[0].equalsIgnoreCase("")) {

                    if (progressBar != null) {
                        progressBar.setProgress(Integer.parseInt(pg[0]));
                    }

                    if (progressText != null) {

                            try {

                                progressText.setText(Integer.parseInt(pg[0]) + "%");

                            } catch (Exception ex) {

                            }
                    }

                } else {

                    if (progressBar != null && progressText != null) {
                        progressBar.setIndeterminate(true);
                        progressText.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            if (progressBar != null) {
                progressBar.setProgress(0);
            }

            if (progressText != null) {
                    progressText.setText(" 0%");
            }

        }

        @Override
        public Object doInBackground(Object[] urls) {
            if (!isCancelled()) {
                try {


                    Request.Builder requestBuilder = new Request.Builder();
                    // execute received a String[] as its varargs array, so the cast recovers it;
                    // only the first url is used.
                    requestBuilder.url(((String[]) urls)[0]);
                    requestBuilder.get();
                    Request request = requestBuilder.build();
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    clientBuilder.connectTimeout(3L, TimeUnit.MINUTES);
                    clientBuilder.readTimeout(3L, TimeUnit.MINUTES);
                    clientBuilder.writeTimeout(3L, TimeUnit.MINUTES);
                    OkHttpClient client = clientBuilder.build();
                    Response response = client.newCall(request).execute();

                    if (response == null || response.body() == null) {
                        resultCode = 0;

                    } else {

                        if (response.code() == 200) {

                            // contentLength is -1 when the server sends no length, which selects
                            // the indeterminate progress path below.
                            long total = response.body().contentLength();
                            InputStream inputStream = new BufferedInputStream(response.body().byteStream(), 8 * 1024);
                            String extStorage = Environment.getExternalStorageDirectory().getAbsolutePath() + folderPath;

                            // Recordings go to the preference folder instead of the app folder.
                            if (recordStream) {
                                AppPreferences appPref = MyApplication.getInstance().getPreferences();
                                extStorage = appPref.getRecordingStoragePath();
                            }

                            File directory = new File(extStorage);
                            DebugLog.log();

                            if (!directory.exists()) {
                                // mkdir creates only the final path level.
                                directory.mkdir();
                            }


                            fileNameToSave = recordStream ? fileName : Objects.requireNonNull(Uri.parse(((String[]) urls)[0].toString()).getLastPathSegment()).trim();


                            String _phoneDir = directory.getAbsolutePath();

                            // Directories on emulated primary storage are written as plain files;
                            // any other location goes through the document tree URI stored in
                            // preferences.
                            if(_phoneDir.contains("emulated")) {

                                this.outputFile = new File(directory + "/" + fileNameToSave);
                                // A recorded playlist's segments are appended to one file.
                                boolean append = recordStream && playlistLines != null;
                                // A single download replaces an existing file, while recorded
                                // segments keep adding to it.
                                if (this.outputFile.exists() && !append) {
                                    this.outputFile.delete();
                                }

                                this.outputStream = new FileOutputStream(this.outputFile.getAbsolutePath(), append);

                            }else{

                                // Removable storage is written through the tree URI granted by the user
                                AppPreferences appPref  = MyApplication.getInstance().getPreferences();
                                String uriString = appPref.getExternalStorageUri();

                                Uri fileUri = Uri.parse(uriString);

                                DocumentFile documentFile =  DocumentFile.fromTreeUri(context, fileUri);

                                try {

                                        // The document is created as MPEG-TS. Any failure is
                                        // swallowed and leaves outputStream null, so nothing is
                                        // written and resultCode stays 0.
                                        DocumentFile newFile = documentFile.createFile("video/MP2T", fileNameToSave);
                                        if (newFile != null) {
                                            Uri path = newFile.getUri();
                                            outputStream = context.getContentResolver().openOutputStream(path);
                                        }

                                }catch (Exception ex){


                                }

                            }

                            if (outputStream != null) {
                                byte[] data = new byte[1024];
                                long sum = 0;
                                while ((readCount = inputStream.read(data)) != -1) {
                                    sum += (long) readCount;
                                    if (total != -1) {
                                        // Progress is published after every read of up to 1 KB.
                                        // With total 2048 and a first read of 1024 bytes, sum is
                                        // 1024 and the percent is 100*1024/2048 = 50; multiplying
                                        // before dividing keeps integer precision.
                                        int percent = (int) ((((long) 100) * sum) / total);
                                        publishProgress(new String[]{percent + ""});
                                    } else {
                                        publishProgress(new String[]{""});
                                    }
                                    outputStream.write(data, 0, readCount);
                                }
                                outputStream.flush();
                                outputStream.close();
                                inputStream.close();
                                // Reached only after the loop hits end of stream and both streams
                                // are closed.
                                resultCode = 1;

                            }

                        } else {
                            resultCode = 0;
                        }

                    }

                } catch (Exception e) {

                    resultCode = 0;
                    DebugLog.log();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            if (context != null) {

                // Recording tasks do nothing on completion; only the APK path dismisses the
                // dialog, installs, or reports failure.
                if(!recordStream) {

                    DebugLog.log();

                    if (this.dialog != null) {
                        this.dialog.dismiss();
                    }
                    if (this.resultCode == 1) {
                        // On success the file goes to install and the callback is not told;
                        // onLoaded fires only on failure or cancellation.
                        install(this.outputFile);
                    } else {
                        Toast.makeText(this.context, this.context.getString(R.string.str_error_unknown), Toast.LENGTH_LONG).show();
                        if (callback != null) {
                            callback.onLoaded();
                        }
                    }
                }
            }
        }

        @Override
        public void onCancelled(Object result) {
            // Cancellation reports through the same onLoaded hook as a failed download.
            if (context != null) {
                if (callback != null) {
                    callback.onLoaded();
                }
            }

        }

    }

    /**
     * Reads the current url as an HLS playlist into playlistLines. A master playlist leads to its
     * highest-bandwidth variant and another parse; a media playlist leads to one download per
     * segment.
     */
    @SuppressLint("StaticFieldLeak")
    public class PlaylistParseTask extends AsyncTask {
        public URL url;
        public boolean isMasterPlaylist = false;
        public long maxBandwidth = 0;
        public int bestUrlIndex = 0;

        @Override
        public Object doInBackground(Object[]  params) {


            try {

                url = new URL(UpdateDownloader.this.url);

                // The playlist is read with java.net.URL rather than OkHttp, so the three-minute
                // timeouts used elsewhere do not apply.
                BufferedReader playlistReader = new BufferedReader(new InputStreamReader(url.openStream()));
                String line;
                int index = 0;

                while ((line = playlistReader.readLine()) != null) {

                    playlistLines.add(line);

                    // Once a BANDWIDTH line is seen, the playlist counts as a master playlist for
                    // the rest of the read.
                    if (line.contains("BANDWIDTH")) {
                        isMasterPlaylist = true;
                    }

                    if (isMasterPlaylist && line.contains("BANDWIDTH")) {

                        try {

                            // The value runs from just after the last BANDWIDTH= to the next comma
                            // or the line end, so
                            // #EXT-X-STREAM-INF:BANDWIDTH=1280000,RESOLUTION=1280x720 gives
                            // 1280000.
                            int startIndex = line.lastIndexOf("BANDWIDTH=") + 10;
                            int commaIndex = line.indexOf(",", startIndex);
                            commaIndex = commaIndex > 0 && commaIndex >= startIndex ? commaIndex : line.length();

                            long bandwidth = Long.parseLong(line.substring(startIndex, commaIndex));

                            maxBandwidth = Math.max(bandwidth, maxBandwidth);
                            // The variant URI sits on the line after its tag, hence index+1; when
                            // bandwidths are equal, the later variant wins.
                            if (bandwidth == maxBandwidth) {

                                //set the best url
                                bestUrlIndex = index+1;
                            }


                        } catch (NumberFormatException nfe) {
                            DebugLog.log();
                        }
                    }

                    index++;
                }


                playlistReader.close();

            } catch (IOException e) {
                // An IOException keeps whatever lines were read, and onPostExecute still works
                // from that partial list.
                DebugLog.log();
                e.printStackTrace();
            }
            // onPostExecute reads the isMasterPlaylist field rather than this return value.
            return isMasterPlaylist;

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public void onPostExecute(Object result) {

            if (isMasterPlaylist) {
                String videoUrl = UpdateDownloader.this.url;

                DebugLog.log();

                String urlToLoad = videoUrl;
                // The line picked is the one after the best tag; relative lines are resolved
                // against the playlist url's directory.
                String urlLine = UpdateDownloader.this.playlistLines.get(bestUrlIndex);

                // Line is a relative url
                if (!urlLine.startsWith("http")) {
                    String urlBase = getUrlBase(videoUrl);
                    urlLine = urlBase + urlLine;
                }

                if (urlLine != null) {

                    urlToLoad = urlLine;
                    // The variant replaces url and the list is cleared, so the next parse reads
                    // the media playlist from scratch; this repeats until a playlist without
                    // BANDWIDTH is reached.
                    UpdateDownloader.this.url = urlToLoad;

                    UpdateDownloader.this.playlistLines.clear();

                    new PlaylistParseTask().execute();
                }


            } else {

                for (int i = 0; i < playlistLines.size(); i++) {


                    String line = playlistLines.get(i).trim();

                    // Every non-empty line not starting with # is a segment URI; tags and comments
                    // are skipped.
                    if (line.length() > 0 && !line.startsWith("#")) {

                        if (!line.startsWith("http")) {

                            // The base comes from url as it stands now, which after the first
                            // segment is the previous segment's url, not the playlist's.
                            String urlBase = getUrlBase(UpdateDownloader.this.url);
                            String newUrl = urlBase + line;
                            UpdateDownloader.this.url = newUrl;
                        }else{

                            UpdateDownloader.this.url = line;
                        }

                        // Each segment gets its own FileDownloadTask, and all of them append to
                        // the same fileName.
                        startDownloadTask(null, null);
                    }
                }
            }
        }

        public final String getUrlBase(String video_url) {
            // Keeps everything through the last slash; a url with no slash gives index -1 and so
            // an empty base.
            int index = video_url.lastIndexOf('/');
            return video_url.substring(0, index + 1);
        }
    }

}
