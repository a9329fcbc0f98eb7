/*
 * Downloads an XMLTV guide for the connection passed in the start intent, turns its programme
 * elements into EpgModel rows and saves them through LiveTvRepository. onHandleIntent picks the
 * URL and request method from the connection type. fetchEpg then runs a blocking OkHttp call on
 * the IntentService worker thread and hands a non-empty body to parseEpg. parseEpg fills time gaps
 * between a channel's consecutive programmes with placeholders from buildEmptyProgramme.
 * connectionInfo is set by onHandleIntent and read by the other methods, so they depend on it
 * having run first.
 */
package com.brivetor.app.xtv.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import app.dialog.AppUtils;
import app.db.dao.LiveTvRepository;
import app.livetv.model.ConnectionInfo;
import app.livetv.model.EpgModel;

import app.util.DebugLog;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 * <p>
 */
public class EpgDownloadService extends IntentService {
    /**
     * Holds the connection being processed. It stays null when the intent lacks the extra, and
     * then no request is made.
     */
    public ConnectionInfo connectionInfo;
    /**
     * Used as the Context handed to LiveTvRepository.getInstance after parsing.
     */
    public EpgDownloadService service = this;

    public EpgDownloadService() {
        super("EpgDownloadService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        connectionInfo = intent.getParcelableExtra("connectionInfoModel");

        if (connectionInfo != null) {
            String url;
            int method;

            // 11111: POST the credentials to the portal's xmltv.php, 11011: GET the EPG url
            if (connectionInfo.type.equals("portal")) {
                // The credentials do not go in this query string; fetchEpg sends them as multipart
                // form fields in the POST body.
                url = connectionInfo.url + "/xmltv.php?";
                DebugLog.log();
                method = 11111;
            } else {
                // epgUrl is used as given; a null or non-http value makes fetchEpg return without
                // a request.
                url = connectionInfo.epgUrl;
                method = 11011;
            }

            fetchEpg(url, method);
        }
    }

    public final void fetchEpg(String url, int method) {
        // Only URLs containing "http" are requested. Any other value, including null, returns
        // silently and nothing is saved.
        if (url != null && url.contains("http")) {
            // The form body is always built, but only the POST branch attaches it; the GET request
            // carries no body.
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("username", connectionInfo.username);
            builder.addFormDataPart("password", connectionInfo.password);

            MultipartBody formBody = builder.build();

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            if (method == 11111)
                requestBuilder.method("POST", formBody);
            else
                requestBuilder.get();

            Request request = requestBuilder.build();

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // Connecting, reading and writing may each take up to three minutes. A timeout raises
            // an exception that the catch below only logs.
            clientBuilder.connectTimeout(3, TimeUnit.MINUTES);
            clientBuilder.readTimeout(3, TimeUnit.MINUTES);
            clientBuilder.writeTimeout(3, TimeUnit.MINUTES);

            OkHttpClient client = clientBuilder.build();
            Call call;

            try {
                call = client.newCall(request);
                // execute blocks the worker thread until the whole response arrives or fails. Any
                // failure lands in the catch, so nothing is saved for this run.
                Response responseData = call.execute();

                if (responseData != null && responseData.body() != null) {

                    // response status code
                    int responseCode = responseData.code();
                    DebugLog.log();

                    // Bodies of both 200 and 401 responses are parsed. string() reads the whole
                    // body into memory and closes the response; other codes close it without
                    // reading.
                    if (responseCode == 200 || responseCode == 401) {
                        String response = responseData.body().string();

                        if (!response.equalsIgnoreCase("")) {
                            parseEpg(response);
                        }
                    } else {
                        responseData.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.log();
            }
        }
    }

    /**
     * Walks the pull parser's events one by one. START_TAG programme creates a model from its
     * start, stop and channel attributes, TEXT keeps the latest text, and END_TAG title or desc
     * copies that text into the current model. END_TAG programme appends the model to the list.
     */
    public final void parseEpg(String response) {
        try {
            DebugLog.log();

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();

            // Holds only the most recent TEXT event. An element with no text of its own therefore
            // takes whatever text event came before it.
            String text = "";
            parser.setInput(new StringReader(response));

            int eventType = parser.getEventType();

            EpgModel epgModel = null;

            ArrayList<EpgModel> list = new ArrayList<>();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                // getName is null for TEXT events; it is dereferenced only in the tag cases.
                String tagName = parser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG: {

                        // Tag names are matched case-insensitively. Attributes are read with no
                        // namespace.
                        if (tagName.equalsIgnoreCase("programme")) {
                            epgModel = new EpgModel();
                            epgModel.connectionId = connectionInfo.id;
                            epgModel.startTime = AppUtils.parseTimestamp(parser.getAttributeValue(null, "start"));
                            epgModel.endTime = AppUtils.parseTimestamp(parser.getAttributeValue(null, "stop"));
                            epgModel.epgChannelId = parser.getAttributeValue(null, "channel");
                        }

                        break;
                    }

                    case XmlPullParser.TEXT: {
                        text = parser.getText();
                        break;
                    }

                    case XmlPullParser.END_TAG: {
                        if (tagName.equalsIgnoreCase("programme")) {
                            // epgModel is null only before the first programme start tag has been
                            // seen.
                            if (epgModel != null) {

                                if (list.size() > 0) {
                                    EpgModel lastChannelItem = list.get(list.size() - 1);

                                    // Compares only with the last list entry, so gaps are found
                                    // only when a channel's programmes come one after another in
                                    // the file. Example: the last entry for a channel ends at 1000
                                    // and the next programme starts at 1300, so a 1000–1300
                                    // placeholder is added before it.
                                    if (lastChannelItem.epgChannelId.equals(epgModel.epgChannelId)
                                            && lastChannelItem.endTime != epgModel.startTime) {
                                        EpgModel emptyEpgModel = buildEmptyProgramme(lastChannelItem.epgChannelId, lastChannelItem.endTime, epgModel.startTime);
                                        list.add(emptyEpgModel);
                                    }
                                }

                                list.add(epgModel);
                            }

                        } else if (tagName.equalsIgnoreCase("title")) {
                            if (epgModel != null) {
                                epgModel.programmeTitle = text;
                            }
                        } else if (tagName.equalsIgnoreCase("desc")) {
                            if (epgModel != null) {
                                epgModel.programmeDesc = text;
                            }
                        }

                        break;
                    }
                }

                eventType = parser.next();
            }

            // The list is saved once, after the whole document is parsed. An XML or IO error skips
            // this line, so no programmes are saved for that download.
            LiveTvRepository.getInstance(service).saveChannels(list);

        } catch (XmlPullParserException e) {
            DebugLog.log();
            e.printStackTrace();
        } catch (IOException e) {
            DebugLog.log();
            e.printStackTrace();
        }
    }

    /**
     * Builds a placeholder programme for one channel covering startTime to endTime. It has the
     * fixed title and no description.
     */
    public final EpgModel buildEmptyProgramme(String epgChannelId, long startTime, long endTime) {
        EpgModel epgModel = new EpgModel();
        epgModel.connectionId = connectionInfo.id;
        epgModel.startTime = startTime;
        epgModel.endTime = endTime;
        epgModel.programmeTitle = "No Programme Found.";
        epgModel.epgChannelId = epgChannelId;

        return epgModel;
    }

    /**
     * Returning null means the service cannot be bound; it only runs when started with an intent.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
