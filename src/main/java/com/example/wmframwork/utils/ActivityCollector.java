/*
 * Keeps a static, process-wide list of activities; addActivity compares by equals and skips one
 * already present, so each is stored once.
 */
package com.example.wmframwork.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * activity 管理
 */
public class ActivityCollector {
    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }
}
