/*
 * Replacement for OkGo's PostRequest (com.lzy.okgo.request): execute posts the params as an
 * application/x-www-form-urlencoded form over HttpURLConnection on a background thread, converts
 * the body with the callback, and calls onSuccess or onError on the main thread. As in OkGo, a 404
 * or 5xx status, a failed connection and a failed conversion go to onError.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class PostRequest<T> {
    private static final int TIMEOUT = 60_000;

    private final String url;
    private Object tag;
    private HttpParams params = new HttpParams();

    public PostRequest(String url) {
        this.url = url;
    }

    /** Marks the request (OkGo cancels by tag). */
    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> params(HttpParams params) {
        this.params.urlParamsMap.putAll(params.urlParamsMap);
        return this;
    }

    /**
     * Calls neither onStart nor onFinish, and the tag is used only to name the thread. OkGo's
     * callbacks have those hooks, and OkGo can cancel requests by tag.
     */
    public void execute(AbsCallback<T> callback) {
        new Thread(() -> {
            Response<T> response = call(callback);
            OkGo.getInstance().getDelivery().post(() -> {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            });
        }, "OkGo " + tag).start();
    }

    private Response<T> call(AbsCallback<T> callback) {
        int code = -1;
        String message = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            code = conn.getResponseCode();
            message = conn.getResponseMessage();
            if (code == 404 || code >= 500) {
                throw new IOException("HTTP " + code + " " + message + " from " + url);
            }
            String body;
            // Unlike OkGo, which converts the body of any status below 500 except 404, any 4xx
            // status ends here, because getInputStream throws, and it goes to onError.
            try (InputStream in = conn.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            return new Response<>(callback.convertResponse(body), code, message, null);
        } catch (Throwable e) {
            return new Response<>(null, code, message == null ? e.toString() : message, e);
        }
    }
}
