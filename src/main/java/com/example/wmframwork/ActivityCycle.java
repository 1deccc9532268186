/*
 * Callback contract mirroring Android Activity lifecycle and result events, plus back press and
 * URL opening; WMSDK implements it and forwards each call to its plugins. Lifecycle hooks get the
 * Activity explicitly, while onNewIntent, onActivityResult, onConfigurationChanged and
 * onRequestPermissionsResult do not.
 */
package com.example.wmframwork;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * <p>
 * activity 生命周期接口
 */

public interface ActivityCycle {
    void onCreate(Bundle savedInstanceState, Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onBackPressed(Activity activity);

    void openUrl(Activity activity, String url);
}
