/*
 * Single-method callback that hands one notice string to the caller.
 */
package com.example.wmframwork.lintener;

public interface WMNoticeListener {
    void onNotice(String notice);
}
