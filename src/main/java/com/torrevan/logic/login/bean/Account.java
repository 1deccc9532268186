/*
 * Stores a saved account's name, login type and last login time in milliseconds, and turns that
 * time into a localized last-login label. The label's words come from string resources looked up
 * by name through GetResUtils each time the label is built.
 */
package com.torrevan.logic.login.bean;

import android.content.Context;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.configs.LoginType;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Account {
    private String accountName;
    private LoginType type;
    private long lastLoginTime;

    public Account(String accountName, LoginType type, long lastLoginTime) {
        this.accountName = accountName;
        this.type = type;
        this.lastLoginTime = lastLoginTime;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public LoginType getType() {
        return type;
    }

    public void setType(LoginType type) {
        this.type = type;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public String getLastLoginTimeText(Context context) {
        long currentTime = System.currentTimeMillis();
        // Elapsed milliseconds since the last login. A lastLoginTime in the future makes this
        // negative, which falls into the first branch.
        long timeInterval = currentTime - lastLoginTime;

        String lastLoin = context.getString(GetResUtils.getStringId(context, "edf_last_login"));
        StringBuilder content = new StringBuilder();
        content.append(lastLoin).append(" ");

        // Buckets by elapsed time with integer division: 150000 ms gives 2 minutes, 7200000 ms
        // gives 2 hours, and 259200000 ms gives 3 days.
        if (timeInterval < 60 * 1000L) {
            content.append(context.getString(GetResUtils.getStringId(context, "edf_just_a_moment_ago")));
        } else if (timeInterval < 60 * 60 * 1000L) {
            content.append((timeInterval / (60 * 1000L)))
                    .append(context.getString(GetResUtils.getStringId(context, "edf_minutes_ago")));
        } else if (timeInterval < 24 * 60 * 60 * 1000L) {
            content.append((timeInterval / (60 * 60 * 1000L)))
                    .append(context.getString(GetResUtils.getStringId(context, "edf_hours_ago")));
        } else if (timeInterval < 7 * 24 * 60 * 60 * 1000L) {
            content.append((timeInterval / (24 * 60 * 60 * 1000L)))
                    .append(context.getString(GetResUtils.getStringId(context, "edf_days_ago")));
        } else {
            // From seven days on, an absolute date is shown using a pattern read from a resource,
            // formatted in the device's default locale and time zone.
            SimpleDateFormat timeFormat = new SimpleDateFormat(
                    context.getString(GetResUtils.getStringId(context, "edf_time_format")));
            String time = timeFormat.format(new Date(lastLoginTime));
            content.append(time);
        }

        return content.toString();
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
