/*
 * Builds and shows the plugin's limit and notice dialogs and opens the real-name screen, each from
 * one static call. Every dialog helper packs one int into a Bundle, attaches it as fragment
 * arguments and shows the fragment through the activity's FragmentManager under a fixed tag.
 * ChildLimit reads its int under "DialogType" and NoticeView under "TipsType" in onCreateView, so
 * these keys must match.
 */
package com.torrevan.plugin.antiaddiction.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torrevan.plugin.antiaddiction.view.ChildLimit;
import com.torrevan.plugin.antiaddiction.view.NoticeView;
import com.torrevan.plugin.antiaddiction.view.RealNameActivity;
import com.torrevan.plugin.antiaddiction.view.TouristLimit;

public  class DialogLauncher {
    public static void showChildLimit(Activity activity, int dialogType){
        ChildLimit childLimit = new ChildLimit();
        Bundle bd = new Bundle();
        bd.putInt("DialogType",dialogType);
        childLimit.setArguments(bd);

        childLimit.show(activity.getFragmentManager(),"child");
    }

    /**
     * Returns the shown instance so the caller keeps a handle on the notice after it is displayed.
     */
    public static NoticeView showNoticeView(Activity activity, int type){
        NoticeView noticeView = new NoticeView();
        Bundle bd = new Bundle();
        bd.putInt("TipsType",type);
        noticeView.setArguments(bd);

        noticeView.show(activity.getFragmentManager(),"notice");
        return noticeView;
    }

    public static void showTouristLimit(Activity activity, int dialogType){
        // Of the dialog helpers here, only this one tolerates a null activity, returning without
        // showing anything.
        if(activity==null) return;
        TouristLimit touristLimit = new TouristLimit();
        Bundle bd = new Bundle();
        bd.putInt("DialogType",dialogType);
        touristLimit.setArguments(bd);


        touristLimit.show(activity.getFragmentManager(),"tourist");
    }

    public static void startRealNameActivity( Context context) {

        Intent intent = new Intent(context, RealNameActivity.class);
        context.startActivity(intent);
    }

}
