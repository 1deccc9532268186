/*
 * Replacement for OkGo (com.lzy.okgo), an HTTP library that no registry serves: only the members
 * the WM framework calls. OkGo.post gives a PostRequest that posts its form for real over
 * HttpURLConnection on a background thread; init(application) sets the main-thread handler that
 * the callbacks run on.
 */
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;

import com.lzy.okgo.request.PostRequest;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private Handler delivery;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application application) {
        delivery = new Handler(application.getMainLooper());
        return this;
    }

    public Handler getDelivery() {
        return delivery;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
