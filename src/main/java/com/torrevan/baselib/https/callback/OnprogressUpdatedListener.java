/*
 * Listener that receives a progress percentage together with the total length.
 */
package com.torrevan.baselib.https.callback;

/**
 * 数据下载进度回调
 *
 * @ClassName: OnprogressUpdatedListener
 */

public interface OnprogressUpdatedListener {
    void onProgressUpdated(int percent, int totalLength);
}
