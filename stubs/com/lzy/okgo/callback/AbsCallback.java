/*
 * Replacement for OkGo's callback base (com.lzy.okgo.callback.AbsCallback): convertResponse turns
 * the body text into T on the request thread; onSuccess and onError run on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    public abstract T convertResponse(String body) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        if (response.getException() != null) {
            response.getException().printStackTrace();
        }
    }
}
