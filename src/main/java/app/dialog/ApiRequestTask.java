/*
 * Runs one HTTP request off the UI thread and reports through RequestCallback. onLoadStart and the
 * progress view run on the UI thread first; getRequest, getHeaders and onResponse run on the
 * worker thread; onLoadSuccess or onError run back on the UI thread. The outcome travels in
 * resultCode and errorMessage, because the returned Integer is always -1. Each run builds its own
 * OkHttp client with three-minute connect, read and write timeouts.
 */
package app.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.x.iptv.mytvonline2.R;

import app.util.DebugLog;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class ApiRequestTask extends AsyncTask<Void, Void, Integer> {
    public final RequestCallback callback;
    public final Context context;
    public final String url;
    public final View progressView;
    public final int requestCode;
    public String errorMessage = "";
    public RequestBody request;
    public HashMap<String, String> headers;
    public int resultCode;

    /**
     * Checked in onPostExecute: the progress view and the callback are only touched while this
     * reference still resolves.
     */
    public WeakReference<Context> contextRef;

    public ApiRequestTask(Context context, int requestCode, String url, View progressView, RequestCallback callback) {
        this.context = context;
        this.requestCode = requestCode;
        this.url = url;
        this.progressView = progressView;
        this.callback = callback;

        contextRef = new WeakReference<>(context);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        if (callback != null) {
            callback.onLoadStart();
        }
    }

    @Override
    public Integer doInBackground(Void... params) {
        if (isCancelled()) {
            return -1;
        }
        // A null url, request code -1 or a url without "http" fails before any network work, and
        // resultCode keeps its default 0.
        if (url == null || requestCode == -1 || !url.contains("http")) {
            errorMessage = context.getString(R.string.str_error_invalid_url);
            return -1;
        } else {
            if (callback != null) {
                // These run on the worker thread, so their implementations must not touch views.
                request = callback.getRequest();
                headers = callback.getHeaders();
            }

            Request.Builder httpRequestBuilder = new Request.Builder();
            httpRequestBuilder.url(url);
            // Request code 11111 sends the callback's body, every other code a plain GET
            if (requestCode == 11111) {
                httpRequestBuilder.post(request);
            } else {
                httpRequestBuilder.get();
            }
            if (headers != null) {
                for (String key : headers.keySet()) {
                    String value = headers.get(key);
                    // Header entries whose value is null are skipped rather than sent.
                    if (value != null) {
                        httpRequestBuilder.addHeader(key, value);
                    }
                }
            }

            Request httpRequest = httpRequestBuilder.build();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.connectTimeout(3L, TimeUnit.MINUTES);
            clientBuilder.readTimeout(3L, TimeUnit.MINUTES);
            clientBuilder.writeTimeout(3L, TimeUnit.MINUTES);
            OkHttpClient client = clientBuilder.build();

            try {
                Call call = client.newCall(httpRequest);
                Response response = call.execute();

                if (response == null || response.body() == null) {
                    errorMessage = context.getString(R.string.str_error_unknown);
                    resultCode = 0;
                    return -1;
                } else {
                    int statusCode = response.code();
                    DebugLog.log();

                    // A 401 is let through like a 200, so its body still reaches onResponse; every
                    // other status ends as a connection error.
                    if (statusCode != 200 && statusCode != 401) {
                        response.close();
                        resultCode = 0;
                        errorMessage = context.getString(R.string.str_error_no_internet_connection);
                        return -1;
                    }

                    String json = response.body().string();
                    // Any non-empty body counts as success, whatever onResponse does with it; an
                    // empty body maps to the "JSON null" message.
                    if (!json.equalsIgnoreCase("")) {
                        if (callback != null) {
                            callback.onResponse(json);
                        }
                        resultCode = 1;
                        return -1;
                    } else {
                        resultCode = 0;
                        errorMessage = "JSON null";
                        return -1;
                    }
                }
            } catch (Exception ex) {
                // Any exception from executing the call or reading the body, timeouts included,
                // ends here with the internal-server-error message.
                resultCode = 0;
                ex.printStackTrace();
                DebugLog.log();
                errorMessage = context.getString(R.string.str_error_internal_server_error);
                return -1;
            }
        }
    }

    @Override
    public void onPostExecute(Integer result) {
        super.onPostExecute(result);

        if (contextRef.get() != null) {
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
            if (callback != null) {
                if (resultCode == 1) {
                    callback.onLoadSuccess();
                } else {
                    // doInBackground only sets 0 or 1, so a failure keeps the message it chose;
                    // any other value would be replaced by the generic unknown-error text.
                    if (resultCode != 0) {
                        errorMessage = context.getString(R.string.str_error_unknown);
                    }
                    callback.onError(errorMessage);
                }
            }
        }
    }

    public interface RequestCallback {

        void onLoadStart();

        void onResponse(String json);

        HashMap<String, String> getHeaders();

        void onError(String errorMsg);

        void onLoadSuccess();

        RequestBody getRequest();
    }
}
