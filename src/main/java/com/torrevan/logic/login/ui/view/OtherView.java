/*
 * Builds the screen that lists the login types beyond the first two: a vertical column with a
 * title line, followed by rows of up to three entries. The types come from
 * SDKInitManager.sLoginArrays starting at index 2, matching the two entries LoginItemView shows
 * before its OTHER entry. Each row is handed to LoginItemView's singleton, which stores that row
 * as its container as a side effect.
 */
package com.torrevan.logic.login.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.logic.manager.impl.SDKInitManager;

import java.util.Arrays;

/**
 * 其它登录方式的父容器
 * Other Login Way LinearLayout Container
 */
public class OtherView extends LinearLayout{

    public OtherView(Context context, String data) {
        super(context);
        configItems(context);
    }

    private void configItems(Context context) {
        LinearLayout parentLL = new LinearLayout(context);
        parentLL.setOrientation(VERTICAL);
        LayoutParams llParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parentLL.setLayoutParams(llParams);
        //add title text
        addTitleText(context, parentLL);
        //add login way buttons
        handleItemView(context, parentLL);
        OtherView.this.addView(parentLL);
    }

    private void handleItemView(Context context, LinearLayout parentLL) {
        // With fewer than two types, only the title is added.
        if (SDKInitManager.sLoginArrays.length < 2) return;
        String[] othersArrays =
                Arrays.copyOfRange(SDKInitManager.sLoginArrays,2,SDKInitManager.sLoginArrays.length);
        // The number of full rows of three. Example: 7 types leave 5 others, giving one full row
        // and one row of 2. 4 types leave 2, so this is 0 and there is a single row of 2. Exactly
        // 2 types leave none, and one empty row is added.
        int lineOneNumber = othersArrays.length/3;
        // Height 0 with weight 1 splits the column's remaining height evenly among the rows. The
        // same params object is reused for every row.
        LayoutParams lineParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                1);
        if(lineOneNumber == 0){
            dataLessThan3(context, parentLL, lineParams, othersArrays);
        }else{
         dataMoreThan3(context, parentLL, lineParams, othersArrays, lineOneNumber);
        }
    }

    private void dataMoreThan3(Context context, LinearLayout parentLL, LayoutParams lineParams, String[] othersArrays, int lineOneNumber) {
        for (int i = 0;i<lineOneNumber;i++) {
            LinearLayout lineLL = new LinearLayout(context);
            int start = i*3;
            int end = (start) + 3;
            String[] dataData = Arrays.copyOfRange(othersArrays,start,end);
            LoginItemView.getInstance().setItemViewsOnTop(lineLL,dataData);
            // Setting the margins changes the shared params object, so the leftover row added
            // after the loop also gets the 15dp top margin.
            lineParams.setMargins(0, AndroidSystemUtils.dp2px(context,15f), 0, 0);//设置LinearLayout控件的外边距
            parentLL.addView(lineLL,lineParams);
        }
        // Leftover entries go into one more row; with 5 others, 5 % 3 = 2, which takes indexes 3
        // and 4.
        int lineMoreNumber = othersArrays.length % 3;
        if(lineMoreNumber == 0) return;
        String[] dataData = Arrays.copyOfRange(othersArrays,
                othersArrays.length - lineMoreNumber ,othersArrays.length);
        dataLessThan3(context,parentLL,lineParams,dataData);
    }

    private void dataLessThan3(Context context, LinearLayout parentLL, LayoutParams lineParams, String[] othersArrays) {
        LinearLayout lineLL = new LinearLayout(context);
        LoginItemView.getInstance().setItemViewsOnTop(lineLL,othersArrays);
        parentLL.addView(lineLL,lineParams);
    }

    private void addTitleText(Context context, LinearLayout parentLL) {
        TextView titleTV = new TextView(context);
        final String titleText = "请选择登录方式";
        titleTV.setText(titleText);
        titleTV.setTextColor(Color.parseColor("#999999"));
        titleTV.setTextSize(12f);
        titleTV.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams llParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parentLL.addView(titleTV,llParams);
    }
}
