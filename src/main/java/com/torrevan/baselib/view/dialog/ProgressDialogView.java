/*
 * Builds, entirely in code, a vertical centered panel with an indeterminate spinner above a line
 * of white message text. The background is a rounded, translucent GradientDrawable. Every padding,
 * radius and size goes through SdkTools.dip2px, so the layout scales with screen density. The
 * message is set once from the constructor argument.
 */
package com.torrevan.baselib.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrevan.baselib.R;
import com.torrevan.baselib.utils.SdkTools;

@SuppressLint("ViewConstructor")
public class ProgressDialogView extends LinearLayout {
    private TextView contentTv;

    private ProgressBar progressBar;

    public ProgressDialogView(Context context, String content) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // With a width of 0 no border is drawn, so strokeColor does not show.
        int strokeWidth = 0;// 矩形边框宽度
        int roundRadius = SdkTools.dip2px(context, 8);// 矩形圆角大小
        int strokeColor = Color.parseColor("#2E3135");// 矩形边框颜色
        // The top byte 0x6F is 111 of 255, so the fill is black at about 44% opacity.
        int fillColor = 0x6F000000;// 矩形填充颜色
        setPadding(SdkTools.dip2px(context, 10), SdkTools.dip2px(context, 10), SdkTools.dip2px(context, 10), SdkTools.dip2px(context, 10));

        GradientDrawable gd = new GradientDrawable();// 创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);
        this.setBackground(gd);

        LayoutParams lpprogress = new LayoutParams(SdkTools.dip2px(context, 50), SdkTools.dip2px(context, 50));
        // Passing R.attr.progressBarStyle as the default style attribute takes the spinner's look
        // from the current theme; it is sized 50dp square.
        progressBar = new ProgressBar(context, null, R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);
        progressBar.setBackgroundColor(Color.TRANSPARENT);
        addView(progressBar, lpprogress);

        // The text box is fixed at 250 by 40 dp and has 10dp of bottom padding, which leaves 30dp
        // for 18sp text, so long messages may not fit.
        LayoutParams lptv = new LayoutParams(SdkTools.dip2px(context, 250), SdkTools.dip2px(context, 40));
        contentTv = new TextView(context);
        contentTv.setPadding(SdkTools.dip2px(context, 10), 0, SdkTools.dip2px(context, 10), SdkTools.dip2px(context, 10));
        contentTv.setTextColor(Color.WHITE);
        contentTv.setTextSize(18.0f);
        contentTv.setGravity(Gravity.CENTER);
        contentTv.setText(content);
        addView(contentTv, lptv);

    }
}
