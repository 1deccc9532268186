/*
 * Shows a non-cancelable dialog for minors who hit a play limit, with HTML text chosen by the
 * "DialogType" argument and a switch-account button. onCreateView locks the dialog against back
 * presses and outside touches, reads the type and passes it to loadContent. onClick turns the same
 * type into an action code and title for the manager's callback, then dismisses. show adds the
 * fragment with commitAllowingStateLoss, so it can still be added after the activity has saved its
 * state.
 */
package com.torrevan.plugin.antiaddiction.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.util.ParseTextUtils;

import wendu.dsbridge.DWebView;

public class ChildLimit extends DialogFragment implements View.OnClickListener {

    TextView titleView;

    TextView contentView;

    Button switchAccountButton;

    DWebView contentWeb;

    int dialogType;

    /**
     * Taken from the dialog in onCreateView; onClick does nothing until it is set.
     */
    private Context context;

    /**
     * 201 for type 1, 202 for type 2; any other type leaves the previous value, initially 0, which
     * is still sent to the callback.
     */
    int actionCode;

    String actionTitle;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Together these mean neither an outside touch nor the standard cancel closes the dialog;
        // only the button does.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        context = getDialog().getContext();
        View childLimitView = inflater.inflate(GetResUtils.getLayoutId(context, "antiaddiction_child"), container, false);

        contentWeb = (DWebView) childLimitView.findViewById(GetResUtils.getId(context, "addction_content"));
        // A fixed 100 percent text zoom keeps the HTML from following the system font size.
        contentWeb.getSettings().setTextZoom(100);
        contentWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        switchAccountButton = (Button) childLimitView.findViewById(GetResUtils.getId(context, "addction_switchAccount"));
        switchAccountButton.setOnClickListener(this);

        dialogType = getArguments().getInt("DialogType");

        loadContent(dialogType);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back-key events are consumed here, so the key never reaches the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        return childLimitView;
    }


    /**
     * loadContent
     *
     * @param dialogType dialog notify type
     */
    public void loadContent(int dialogType) {
        // Type 1 loads the "UnderAgeNonGameHours" text and type 2 "UnderAgeExpires"; an empty text
        // hides the web view, and other types leave it visible but blank.
        if (1 == dialogType) {
            String tips = ParseTextUtils.getRealnametext(context, "UnderAgeNonGameHours");
            if(TextUtils.isEmpty(tips)){
                contentWeb.setVisibility(View.GONE);
                return;
            }
            contentWeb.loadDataWithBaseURL(null, tips, "text/html", "utf-8", null);
        }

        if (2 == dialogType) {
            String tips = ParseTextUtils.getRealnametext(context, "UnderAgeExpires");
            if(TextUtils.isEmpty(tips)){
                contentWeb.setVisibility(View.GONE);
                return;
            }
            contentWeb.loadDataWithBaseURL(null, tips, "text/html", "utf-8", null);
        }

    }

    @Override
    public void onClick(View view) {
        // Without a context the click is ignored and the dialog stays open.
        if (context == null) {
            return;
        }
        if (view == switchAccountButton) {
            if (1 == dialogType) {
                actionCode = 201;
                actionTitle = GetResUtils.getString(context, "antiaddiction_unage_title");

                CommonUtils.doPointClickData(Constant.CONTEXT, "EV-CK-FSMT-01", null, Constant.USERID);
                
            } else if (2 == dialogType) {
                actionCode = 202;
                actionTitle = GetResUtils.getString(context, "antiaddiction_unage_limit");
                CommonUtils.doPointClickData(Constant.CONTEXT, "EV-CK-FSMP-01", null, Constant.USERID);
            }

            // The host learns of the choice through the manager's callback before the dialog
            // closes.
            AntiAddictionManager.getInstance().getAntiCallback().state(actionCode, actionTitle);
        }

        dismiss();
    }


    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
