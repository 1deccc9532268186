package com.torrevan.plugin.antiaddiction.bean;

/**
 * Play time the server has counted for the user, in seconds, and the server's time in ms.
 */
public class TrouristDuration {

    private long totalDuration;

    private long curDayDuration;

    private long currentTime;

    public long getTotalDuration() {
        return totalDuration;
    }

    public long getCurDayDuration() {
        return curDayDuration;
    }

    public long getCurrentTime() {
        return currentTime;
    }
}
