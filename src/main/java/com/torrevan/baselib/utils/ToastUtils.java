/*
 * Shows a short toast from any thread by posting it to the main looper.
 */
package com.torrevan.baselib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短提示。请求线程里也会调用（如 RequestTask 解析失败），所以总在主线程弹出。
 */
public class ToastUtils {

    public static void show(final Context context, final String text) {
        // A null context is ignored, with no toast and no error.
        if (context == null) {
            return;
        }
        // The post returns at once, so the toast appears after show has returned, even when it is
        // called on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
