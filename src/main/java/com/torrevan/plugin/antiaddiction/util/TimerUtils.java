/*
 * Runs a repeating duration-report loop for anti-addiction limits and shows the tips and limit
 * dialogs that follow from it. startTimer counts down one period; when it ends, fetchDuration
 * reports the elapsed seconds and a new period of Constant.REPORTINTERVAL seconds starts at once,
 * so the loop goes on until stopTimer is called. The server's durations go to handleDuration,
 * which sorts unverified users and minors into dialog states and shows a timed floating reminder
 * through showFloatView. For limit states it asks checkLimitState, which shows the dialog and
 * stops the loop or restarts it. All state lives in static fields shared by these methods and
 * their callbacks.
 */
package com.torrevan.plugin.antiaddiction.util;

import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;
import com.torrevan.plugin.antiaddiction.api.AntiAddictionApi;
import com.torrevan.plugin.antiaddiction.bean.LimitState;
import com.torrevan.plugin.antiaddiction.bean.TrouristDuration;

public class TimerUtils {

    /**
     * Lets the state-1 tourist tip show only once. It is cleared again when the tourist limit is
     * reached and when AntiAddictionManager.clear() forgets the user.
     */
    public static boolean limitTipShown = false;

    /**
     * The single report countdown; startTimer replaces it and stopTimer cancels it.
     */
    private static CountDownTimer mainTimer;

    /**
     * Number of ticks per period: the tick interval is the period divided by this.
     */
    private static int tickCount = 5;

    private static long remainingTime = 0;

    /**
     * Set by the first tick of mainTimer and cleared on finish or stop; startTimer refuses to
     * start another timer while it is true.
     */
    private static boolean timerRunning = false;

    /**
     * Closes the floating reminder 30 seconds after it appears; hideFloatView nulls it, so a
     * second hide returns without effect.
     */
    private static CountDownTimer floatTimer;

    private static View floatView;

    private static ViewGroup decorView;

    /**
     * Keeps handleDuration from adding a second floating reminder while one is on screen.
     */
    private static boolean floatShowing = false;

    /**
     * Sum of report intervals since the floating reminder was last due; compared with
     * Constant.FLOATINTERVAL.
     */
    private static int tipCounter = 0;


    /**
     * startTimer call countdown
     *
     * @param timeValue countdown time in seconds
     * @return CountDownTimer
     */
    public static synchronized CountDownTimer startTimer(final int timeValue) {
        // Zero or negative periods start nothing and return null.
        if (timeValue <= 0) {
            return null;
        }

        final int totalTime = timeValue * 1000;

        // For example, timeValue 60 gives totalTime 60000 ms and an interval of 12000 ms, so about
        // five ticks per period.
        final int countDownInterval = totalTime / tickCount;

        // Returns null instead of a second timer while the current one is running; after stopTimer
        // or onFinish the flag is false and a new timer replaces the field.
        if (mainTimer != null && timerRunning) {
            return null;
        }

        Log.e("TimerUtils", " startTimer ======== " + totalTime + " ===interval=== " + countDownInterval);

        mainTimer = new CountDownTimer(totalTime, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!timerRunning) {
                    timerRunning = true;
                }
                remainingTime = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                timerRunning = false;
                // Reports the full period in seconds, then starts the next period right away
                // without waiting for the server's answer, so reporting continues even if the
                // request fails.
                fetchDuration(totalTime / 1000);
                startTimer(Constant.REPORTINTERVAL);
            }
        };
        mainTimer.start();

        return mainTimer;

    }

    public static void stopTimer() {
        if (mainTimer != null) {
            mainTimer.cancel();
            timerRunning = false;
        }

    }

    /**
     * hide floatView of countdown minutes
     */
    public static void hideFloatView() {
        // Acts only when a reminder was shown and its timer is still set, so a repeated call
        // returns without effect.
        if (floatTimer != null && decorView != null && floatView != null) {
            floatTimer.cancel();
            floatTimer = null;
            // Removal errors are only printed, and floatShowing is still cleared so a later
            // reminder can appear.
            try {
                decorView.removeView(floatView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            floatShowing = false;
        }

    }

    /**
     * show floatView of countdown minutes
     *
     * @param time countDown time
     */
    private static void showFloatView(int time) {

        // The reminder is attached at the top-left of the decor view of the activity held in
        // Constant.CONTEXT.
        decorView = (ViewGroup) Constant.CONTEXT.getWindow().getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        floatView = createFloatView(decorView, time);

        floatView.setLayoutParams(layoutParams);

        decorView.addView(floatView);

        // A 30-second timer with empty ticks: only onFinish matters, hiding the reminder and
        // recording the end of its display time.
        floatTimer = new CountDownTimer(30000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                hideFloatView();
                CommonUtils.updateUiTimeEnd(Constant.CONTEXT, "UI-FSTC", System.currentTimeMillis());
            }
        };

        floatTimer.start();

        floatShowing = true;

        // The display start is recorded only with a non-empty user id, because the id is parsed as
        // a long.
        if (!TextUtils.isEmpty(Constant.USERID)) {
            CommonUtils.updateUiTimeStart(Constant.CONTEXT, "UI-FSTC", Long.parseLong(Constant.USERID), System.currentTimeMillis());
        }
    }

    /**
     *  create floatView
     * @param parent parentView
     * @param time countDown time
     * @return floatView
     */
    private static View createFloatView(ViewGroup parent, final int time) {
        final View floatView = LayoutInflater.from(Constant.CONTEXT).inflate(GetResUtils.getLayoutId(Constant.CONTEXT, "antiaddiction_timetick"), parent, false);
        final TextView contentText = (TextView) floatView.findViewById(GetResUtils.getId(Constant.CONTEXT, "addiction_timeTips"));
        // Integer division truncates, so time 150 shows 2 minutes and any time under 60 shows 0.
        int minuteTimer = time / 60;

        String content = String
                .format(Constant.CONTEXT.getString(GetResUtils.getStringId(Constant.CONTEXT, "addiction_timetips"), minuteTimer));
        contentText.setText(content);
        TextView goRealnameText = (TextView) floatView.findViewById(GetResUtils.getId(Constant.CONTEXT, "addiction_goRealName"));

        goRealnameText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        goRealnameText.setClickable(true);
        goRealnameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constant.CONTEXT != null) {

                    // The real-name screen opens, after the click is logged, only when
                    // CommonUtils.isFastClick() returns true.
                    if (CommonUtils.isFastClick()) {
                        CommonUtils.doPointClickData(Constant.CONTEXT, "EV-CK-FSTC-01", null, Constant.USERID);
                        DialogLauncher.startRealNameActivity(Constant.CONTEXT);
                    }
                }
            }
        });

        return floatView;

    }

    /**
     * fetch game account totalDuration
     *
     * @param duration game duration
     */
    private static void fetchDuration(int duration) {

        // The answer only feeds handleDuration; the next report period was already started by the
        // caller, so a null body or a failure just skips this round's checks.
        AntiAddictionApi.reportDuration(Constant.CONTEXT, duration, new GsonCallback() {
            @Override
            public void onFinish(Object data) {
                handleSuccess((ResultBean) data);
            }

            @Override
            public void onFailure(Object data) {
                handleFailure((ResultBean) data);
            }

            public void handleSuccess(ResultBean<TrouristDuration> data) {
                TrouristDuration trouristDuration = data.getData();
                if (trouristDuration == null) {
                    return;
                }
                handleDuration(trouristDuration);
            }

            public void handleFailure(ResultBean data) {
                
            }
        });
    }

    /**
     * handlerDuration
     *
     * @param trouristDuration game duration returned by the server
     */
    private static void handleDuration(TrouristDuration trouristDuration) {
        Log.e("TimerUtils", " TrouristDuration ======getTotalDuration== "
                + trouristDuration.getTotalDuration() + " ===getCurDayDuration=== "
                + trouristDuration.getCurDayDuration() + "===getCurrentTime===" + trouristDuration.getCurrentTime());


        // Returns without any tip or dialog when limits are switched off, when the total duration
        // is zero, or when no real-name info is loaded.
        if (!Constant.GAMETIMELIMIT) {
            return;
        }

        if (trouristDuration.getTotalDuration() == 0L) {
            return;
        }

        if (AntiAddictionManager.getInstance().getRealNameInfo() == null) {
            return;
        }

        String status = AntiAddictionManager.getInstance().getRealNameInfo().getRealNameStatus();

        boolean minor;

        // Example with an assumed limit of 3600 and tip threshold of 3000: a duration of 3700
        // gives state 2, 3200 gives state 1 with REMAIN_TIME 400, and 2500 leaves state 0.
        // RESTTOURISTLIMIT picks whether today's or the total duration is compared.
        if (TextUtils.isEmpty(status) || "THIRD_NOT".equals(status) || "NPPA_NOT".equals(status)) { //未认证
            int dialogState = 0;
            if (Constant.RESTTOURISTLIMIT) { //是否重置gameDuration
                if (trouristDuration.getCurDayDuration() >= Constant.UNAUTHLIMITTIME) {
                    //游客游戏时长超时
                    //重置游客提示flag
                    limitTipShown = false;
                    dialogState = 2;

                } else if (trouristDuration.getCurDayDuration() < Constant.UNAUTHLIMITTIME && trouristDuration.getCurDayDuration() >= Constant.AUTHTIPSTIME) {
                    //游戏时长小于限制时长最大，展示tips
                    Constant.REMAIN_TIME = (int) (Constant.UNAUTHLIMITTIME - trouristDuration.getCurDayDuration());
                    dialogState = 1;

                }
            } else { //判断游戏总时长
                if (trouristDuration.getTotalDuration() >= Constant.UNAUTHLIMITTIME) {
                    //重置游客提示flag
                    limitTipShown = false;
                    dialogState = 2;
                } else if (trouristDuration.getTotalDuration() < Constant.UNAUTHLIMITTIME && trouristDuration.getTotalDuration() >= Constant.AUTHTIPSTIME) {
                    //游戏时长小于限制时长最大，展示tips
                    Constant.REMAIN_TIME = (int) (Constant.UNAUTHLIMITTIME - trouristDuration.getTotalDuration());
                    dialogState = 1;

                }

            }

            if (Constant.TOURISTTIPSSHOW) {

                // Counts report periods; with an interval of 60 and a float interval of 300, say,
                // the reminder is due on every fifth report.
                tipCounter += Constant.REPORTINTERVAL;

                if (tipCounter >= Constant.FLOATINTERVAL) {
                    tipCounter = 0;
                    // Remaining time comes from the duration that decided dialogState: today's
                    // when the limit resets daily, else the total.
                    int time = (int) (Constant.UNAUTHLIMITTIME - (Constant.RESTTOURISTLIMIT
                            ? trouristDuration.getCurDayDuration() : trouristDuration.getTotalDuration()));
                    // No reminder when the limit is already reached, and none while one is still
                    // showing.
                    if (time > 0) {
                        if (!floatShowing) {
                            showFloatView(time);
                        }
                    }
                }
            }

            // State 1 shows the tourist dialog once and leaves the report loop running.
            if (1 == dialogState) {
                if (!limitTipShown) {
                    DialogLauncher.showTouristLimit(Constant.CONTEXT, dialogState);
                    limitTipShown = true;
                }

                return;
            }
            // State 2 stops reporting first, then asks the server before any limit dialog is
            // shown; unless the server confirms the limit, reporting goes on.
            if (0 != dialogState) {
                stopTimer();
                checkLimitState(trouristDuration, dialogState, false);

            }

        } else if (CommonUtils.isMinor(AntiAddictionManager.getInstance().getRealNameInfo().getBirthday())) { //是否未成年

            // In this branch minor turns true whenever a dialog is due, which makes
            // checkLimitState show the child dialog.
            minor = false;

            int dialogState = 0;

            // Being in the limited hours gives state 1; reaching the daily limit gives state 2 and
            // overrides it. Unlike the tourist branch, the timer is not stopped before asking, and
            // verified adults match neither branch and get no checks.
            if (CommonUtils.isInLimitTime(trouristDuration.getCurrentTime())) {
                dialogState = 1;
                minor = true;

            }
            //游戏时长
            if (trouristDuration.getCurDayDuration() >= Constant.NONAGELIMITTIME) {
                dialogState = 2;
                minor = true;
            }

            if (0 != dialogState) {
                checkLimitState(trouristDuration, dialogState, minor);
            }
        }
    }

    /**
     * check account anti-addiction limit state and show the matching limit dialog
     *
     * @param trouristDuration 游戏总时长
     * @param dialogState      状态
     * @param isMinor          true shows the child limit dialog, false the tourist limit dialog
     */
    private static void checkLimitState(TrouristDuration trouristDuration, final int dialogState, final boolean isMinor) {

        // A dialog shows only when the server state is not "NORMAL". With null data, NORMAL or a
        // failure, a tourist's reporting, stopped before asking, goes on.
        AntiAddictionApi.queryLimitState(Constant.CONTEXT, trouristDuration, new GsonCallback() {
            @Override
            public void onFinish(Object data) {
                handleSuccess((ResultBean) data);
            }

            @Override
            public void onFailure(Object data) {
                handleFailure((ResultBean) data);
            }

            public void handleSuccess(ResultBean<LimitState> data) {
                LimitState limitState = data.getData();
                if (limitState == null) {
                    keepReporting();
                    return;
                }
                if (!limitState.getAntiAddictState().equals("NORMAL")) {
                    if (isMinor) {
                        DialogLauncher.showChildLimit(Constant.CONTEXT, dialogState);
                    } else {
                        DialogLauncher.showTouristLimit(Constant.CONTEXT, dialogState);
                    }
                    // Any non-NORMAL state ends reporting; a tourist's timer is already stopped,
                    // while for a minor this is the first stop.
                    TimerUtils.stopTimer();
                } else {
                    keepReporting();
                }

            }

            public void handleFailure(ResultBean data) {
                keepReporting();
            }

            private void keepReporting() {
                // Only tourists restart, because only their branch stopped the timer before
                // asking; a minor's timer was never stopped and keeps running.
                if (!isMinor) {
                    startTimer(Constant.REPORTINTERVAL);
                }
            }
        });
    }
}
