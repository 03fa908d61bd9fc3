/*
 * Sends one form-encoded POST on a new thread for each execute and reports the outcome through the
 * callback. It can also serve and store answers in a private SharedPreferences file. Set the
 * fields before execute, because the worker thread reads them, and url, params and callback have
 * no defaults. Each cached answer is keyed by url and params joined by a newline, and its store
 * time sits under the same key plus "\ntime". A failure reaches onFailure with the HTTP code, or
 * with -1 when no code was read.
 */
package webservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.jalvotia.entertainment.birthday.G;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs the params to the URL on a worker thread and hands the answer to the callback. With the
 * cache on, a 200 answer is stored with its time; cache mode 2 hands a stored answer younger than
 * the cache seconds to the callback without a request. Callback mode 2 calls back on the worker
 * thread, any other mode on the main thread.
 */
public class AdRequestTask {

    public interface Callback {
        void onFailure(int responseCode);

        void onSuccess(String responseText);
    }

    private String url;
    private String params;
    private Callback callback;
    private boolean useCache;
    private int cacheSeconds;
    private int cacheMode;
    private int callbackMode;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void setCacheSeconds(int cacheSeconds) {
        this.cacheSeconds = cacheSeconds;
    }

    public void setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
    }

    public void setCallbackMode(int callbackMode) {
        this.callbackMode = callbackMode;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                request();
            }
        }).start();
    }

    private void request() {
        SharedPreferences cache = G.context.getSharedPreferences("AdRequestTask", Context.MODE_PRIVATE);
        String key = url + "\n" + params;
        // A missing time reads as 0, so age becomes the whole epoch in milliseconds and fails any
        // freshness check.
        long age = System.currentTimeMillis() - cache.getLong(key + "\ntime", 0);
        String cached = cache.getString(key, null);
        // Only cache mode 2 reads the store. With the cache on in other modes, answers are still
        // written after a 200 but a request is always made. The long multiplication keeps a large
        // cacheSeconds from overflowing int; for example, 604800 seconds allows ages under
        // 604,800,000 ms.
        if (useCache && cacheMode == 2 && cached != null && age < cacheSeconds * 1000L) {
            success(cached);
            return;
        }
        int responseCode = -1;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(params.getBytes("UTF-8"));
            out.close();
            responseCode = connection.getResponseCode();
            // Any code other than 200, including other 2xx codes, falls through to onFailure with
            // that code.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; )
                    body.write(buffer, 0, n);
                in.close();
                String text = body.toString("UTF-8");
                if (useCache)
                    cache.edit().putString(key, text).putLong(key + "\ntime", System.currentTimeMillis()).commit();
                success(text);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final int code = responseCode;
        deliver(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code);
            }
        });
    }

    private void success(final String text) {
        deliver(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(text);
            }
        });
    }

    /**
     * In mode 2 the callback runs on the worker thread and must not touch views. Any other mode
     * posts it to the main looper, where it runs after work already queued there.
     */
    private void deliver(Runnable call) {
        if (callbackMode == 2)
            call.run();
        else
            new Handler(Looper.getMainLooper()).post(call);
    }
}
