package com.torrevan.plugin.antiaddiction.bean;

/**
 * The server's anti-addiction state for the user: "NORMAL" lets play go on.
 */
public class LimitState {

    private String antiAddictState;

    public String getAntiAddictState() {
        return antiAddictState;
    }
}
