/*
 * Builds its view from resources looked up by name and picks its text by the DialogType argument.
 * Every way out except its two buttons is blocked: no outside touch, no cancel, and the key
 * listener swallows back. Each button click runs its action and then dismisses the dialog. The
 * real-name button opens RealNameActivity through DialogLauncher. The other button calls the
 * game's callback only for type 2; for type 1 it just closes.
 */
package com.torrevan.plugin.antiaddiction.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.util.Constant;
import com.torrevan.plugin.antiaddiction.util.DialogLauncher;

/**
 * Non-dismissable dialog for users without real name. Type 1 tells the minutes left
 * (Constant.REMAIN_TIME) and lets play go on; type 2 tells the time is used up and its second
 * button reports code 203 to the game. Both offer the real-name screen.
 */
public class TouristLimit extends DialogFragment implements View.OnClickListener {

    private Context context;

    private int dialogType;

    private Button realNameButton;

    private Button otherButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        // The dialog's context serves both for resource lookups and for launching the real-name
        // screen.
        context = getDialog().getContext();
        View touristView = inflater.inflate(GetResUtils.getLayoutId(context, "antiaddiction_tourist"), container, false);
        TextView contentView = (TextView) touristView.findViewById(GetResUtils.getId(context, "addction_tourist_content"));
        realNameButton = (Button) touristView.findViewById(GetResUtils.getId(context, "addction_goRealName"));
        otherButton = (Button) touristView.findViewById(GetResUtils.getId(context, "addction_switchAccount"));
        realNameButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);

        // The fragment must be created with arguments holding DialogType. Any value other than 1
        // gets the type-2 text.
        dialogType = getArguments().getInt("DialogType");
        if (1 == dialogType) {
            // Seconds become whole minutes by integer division: REMAIN_TIME 1500 shows 25, and 59
            // shows 0.
            contentView.setText(context.getString(GetResUtils.getStringId(context, "antiaddiction_tourist_tips"), Constant.REMAIN_TIME / 60));
            otherButton.setText(GetResUtils.getString(context, "antiaddiction_continue"));
        } else {
            contentView.setText(GetResUtils.getString(context, "antiaddiction_tourist_limit"));
        }

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true consumes back; other keys fall through to default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return touristView;
    }

    @Override
    public void onClick(View view) {
        if (view == realNameButton) {
            DialogLauncher.startRealNameActivity(context);
        } else if (2 == dialogType) {
            AntiAddictionManager.getInstance().getAntiCallback().state(203, GetResUtils.getString(context, "antiaddiction_tourist_limit_title"));
        }
        // The dialog dismisses after either action, so it also closes when the real-name screen
        // opens.
        dismiss();
    }

    /**
     * Same state-loss tolerant show as ChildLimit.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog show even after the host saved its state, where
        // a plain commit throws. The dialog may then be lost on restore.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
