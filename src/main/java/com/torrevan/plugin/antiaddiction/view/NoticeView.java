/*
 * Shows a non-cancelable real-name notice whose text and buttons depend on the "TipsType"
 * argument: type 1 is the no-real-name notice, type 2 the charge-limit notice. onCreateView binds
 * the web view and three buttons, blocks back presses and outside touches and calls loadTips.
 * onClick logs the pressed button, may open the real-name screen or notify the host, and then
 * dismisses. For type 1, loadTips records the start of the display time and onClick records its
 * end, so the two calls pair up on the "UI-FSGL" key.
 */
package com.torrevan.plugin.antiaddiction.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.util.DialogLauncher;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;

import wendu.dsbridge.DWebView;

public class NoticeView extends DialogFragment implements View.OnClickListener {

    private int tipsType;

    private String tipsText;

    private Context context;

    private DWebView tipsWeb;

    private Button laterButton;

    private Button nowButton;

    private ImageView closeButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout draw its own background without the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        context = getDialog().getContext();
        View noticeView = inflater.inflate(GetResUtils.getLayoutId(context, "antiaddiction_container"), container, false);
        tipsWeb = (DWebView) noticeView.findViewById(GetResUtils.getId(context, "addction_content_web"));
        closeButton = (ImageView) noticeView.findViewById(GetResUtils.getId(context, "addction_content_close"));
        laterButton = (Button) noticeView.findViewById(GetResUtils.getId(context, "addction_later"));
        nowButton = (Button) noticeView.findViewById(GetResUtils.getId(context, "addction_now"));

        closeButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
        nowButton.setOnClickListener(this);

        // Read before loadTips, which depends on it; onClick uses it again.
        tipsType = getArguments().getInt("TipsType");
        loadTips(tipsType);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {

                if (keyCode == KeyEvent.KEYCODE_BACK)
                    return true;
                return false;
            }
        });
        return noticeView;
    }


    /**
     * loadTips
     *
     * @param noticeType 1 for the no real name tips, 2 for the charge limit tips
     */
    public void loadTips(int noticeType) {

        if (1 == noticeType) {

            tipsText = ParseTextUtils.getRealnametext(context, "NoRealNameTips");
            // Type 1 hides the close button, so the user must pick later or now.
            closeButton.setVisibility(View.GONE);

            // The start time is recorded only with a non-empty user id, which is parsed as a long.
            if (!TextUtils.isEmpty(Constant.USERID)) {
                CommonUtils.updateUiTimeStart(context, "UI-FSGL", Long.parseLong(Constant.USERID), System.currentTimeMillis());
            }

        }

        if (2 == noticeType) {

            tipsText = ParseTextUtils.getRealnametext(context, "ChargeLimitTipsNoRealName");
            closeButton.setVisibility(View.VISIBLE);
        }

        // With an empty text, or a type other than 1 or 2 where tipsText stays null, the web view
        // is left unloaded but still visible.
        if (!TextUtils.isEmpty(tipsText)) {
            tipsWeb.getSettings().setDefaultTextEncodingName("UTF-8");
            tipsWeb.loadDataWithBaseURL(null, tipsText, "text/html", "utf-8", null);
            tipsWeb.getSettings().setTextZoom(100);
        }

    }

    @Override
    public void onClick(View view) {
        // Needs both contexts; otherwise the click is dropped and the dialog stays open.
        if (context == null || Constant.CONTEXT == null) {
            return;
        }
        if (view == nowButton) {
            if (1 == tipsType) {
                CommonUtils.doPointClickData(Constant.CONTEXT, "EV-CK-FSGL-01", null, Constant.USERID);
            } else if (2 == tipsType) {
                CommonUtils.doPointClickData(Constant.CONTEXT, "EV-CK-FSPL-01", null, Constant.USERID);
            }
            // Opens the real-name screen with the dialog's own context; the notice still dismisses
            // below.
            DialogLauncher.startRealNameActivity(context);
        }
        if (view == laterButton) {
            if (1 == tipsType) {
                CommonUtils.doPointClickData(Constant.CONTEXT, "EV-CK-FSGL-02", null, Constant.USERID);
                // Only a type-1 "later" tells the host through the manager callback, with code
                // 208.
                AntiAddictionManager.getInstance().getAntiCallback().state(208, GetResUtils.getString(context, "login_success"));
            } else if (2 == tipsType) {
                CommonUtils.doPointClickData(Constant.CONTEXT, "EV-CK-FSPL-02", null, Constant.USERID);
            }

        }
        if (view == closeButton) {
            if (2 == tipsType) {
                CommonUtils.doPointClickData(Constant.CONTEXT, "EV-CK-FSPL-03", null, Constant.USERID);
            }
        }

        // Ends the type-1 display time on any button, matching the start recorded in loadTips.
        if (1 == tipsType) {
            CommonUtils.updateUiTimeEnd(Constant.CONTEXT, "UI-FSGL", System.currentTimeMillis());
        }

        dismiss();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        // commitAllowingStateLoss lets the notice be added even after the activity has saved its
        // state, at the cost of the fragment not being restored.
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

}
