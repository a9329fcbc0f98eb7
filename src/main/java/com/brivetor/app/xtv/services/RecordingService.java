package com.brivetor.app.xtv.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.brivetor.app.xtv.MyApplication;
import com.x.iptv.mytvonline2.R;

import app.util.DebugLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Copies the stream at downloadUrl into the recording folder until the stream ends or the requested
 * duration is recorded. Meanwhile
 * completeRunnable checks the saved file's duration every second.
 */
public class RecordingService extends IntentService {
    public String downloadUrl, recordingFileName;
    public int durationMinutes, bytesRead;
    public OutputStream output;
    public File outputFile;
    public String out;
    public long durationMillis;
    /**
     * Set once the requested duration is recorded; the copy loop stops at its next chunk.
     */
    public volatile boolean completed;
    /**
     * Bound to the looper of the thread that constructs the service, which is the main thread.
     * completeRunnable and its toasts therefore run there, not on the worker thread.
     */
    public Handler handler = new Handler();
    public Context context;

    /**
     * Reschedules itself every second while the file is missing, shorter than requested or has no
     * duration yet. It stops the service once the duration is reached, and stops polling after any
     * exception.
     */
    public Runnable completeRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                String savePath = MyApplication.getInstance().getPreferences().getRecordingStoragePath();
                String filePath = savePath + "/" + recordingFileName;

                DebugLog.log();

                File recordedFile = new File(filePath);


                if (recordedFile.exists()) {
                    retriever.setDataSource(context, Uri.fromFile(recordedFile));
                    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // METADATA_KEY_DURATION is in milliseconds, the same unit as durationMillis. A
                    // file too short to have a duration yet counts as 0.
                    long duration = time == null ? 0 : Long.parseLong(time);


                    retriever.release();

                    if (duration >= durationMillis) {
                        completed = true;
                        Toast.makeText(context, "Recording Completed.", Toast.LENGTH_LONG).show();
                        stopSelf();
                    } else {
                        handler.postDelayed(completeRunnable, 1000);
                    }
                } else {
                    handler.postDelayed(completeRunnable, 1000);
                }
            } catch (Exception e) {
                DebugLog.log();
                Toast.makeText(context, context.getString(R.string.recording_failed), Toast.LENGTH_LONG).show();
            }
        }
    };

    public RecordingService() {
        super("RecordingService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            downloadUrl = intent.getStringExtra("downloadUrl");
            recordingFileName = intent.getStringExtra("recoding_file_name");
            // -1 marks a missing extra. Zero minutes is accepted and completes on the first check
            // that finds the file.
            durationMinutes = intent.getIntExtra("minute", -1);

            if (downloadUrl != null
                    && recordingFileName != null
                    && durationMinutes != -1) {

                // Int arithmetic, for example 30 minutes gives 1,800,000 ms. It stays in range up
                // to 35,791 minutes.
                durationMillis = durationMinutes * 60 * 1000;
                // Polling starts before the copy, because the copy loop below blocks this thread
                // until the stream ends or the duration is recorded.
                handler.postDelayed(completeRunnable, 1000);

                try {
                    if (downloadUrl.contains("http")) {
                        Toast.makeText(context, "Recording Started.", Toast.LENGTH_LONG).show();

                        URL url = new URL(downloadUrl);

                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.connect();

                        int responseCode = urlConnection.getResponseCode();

                        if (responseCode == HttpURLConnection.HTTP_OK) {

                            urlConnection.getContentLength();
                            // input stream to read file - with 8k buffer
                            InputStream input = new BufferedInputStream(urlConnection.getInputStream(), 8192);
                            // Output stream to write file
                            String recordingPath = MyApplication.getInstance().getPreferences().getRecordingStoragePath();
                            File outputDirectory = new File(recordingPath);

                            if (!outputDirectory.exists()) {
                                outputDirectory.mkdir();
                                DebugLog.log();
                            }

                            out = recordingFileName;

                            // Paths containing "emulated" are written as a plain File. Otherwise
                            // output is opened through the content resolver and stays unset if
                            // creation fails or returns null.
                            if (outputDirectory.getAbsolutePath().contains("emulated")) {
                                outputFile = new File(outputDirectory + "/" + out);
                                // Appends when the file already exists, so reusing a name
                                // continues the earlier file.
                                output = new FileOutputStream(outputFile.getAbsolutePath(), outputFile.exists());
                            } else {
                                DocumentFile pickedDir = DocumentFile.fromTreeUri(context, Uri.parse(""));
                                DebugLog.log();

                                try {
                                    DocumentFile file = pickedDir.createFile("video/MP2T", out);

                                    if (file != null) {
                                        output = context.getContentResolver().openOutputStream(file.getUri());
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }

                            DebugLog.log();

                            // Copies in 1 KB chunks until end of stream (-1) or until the requested
                            // duration is recorded.
                            byte data[] = new byte[1024];

                            while (!completed && (bytesRead = input.read(data)) != -1) {
                                // writing data to file
                                output.write(data, 0, bytesRead);
                            }
                            // flushing output
                            output.flush();

                            output.close();
                            input.close();
                        }
                        urlConnection.disconnect();
                    }

                } catch (Exception e) {
                    DebugLog.log();
                    // Polling keeps running after a failure here, until the service is destroyed.
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before onHandleIntent runs, so the toasts there have a Context.
        this.context = this;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(completeRunnable);
        super.onDestroy();
    }
}
