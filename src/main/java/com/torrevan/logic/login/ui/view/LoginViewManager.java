/*
 * Manages the stacked screens inside LoginContainerActivity. addView saves a type's data, removes
 * the view on screen, pushes the type onto a static stack and builds the new view. back pops the
 * top type and rebuilds the one below it from its saved data, without pushing again.
 * getView2ShowByType is the single place that turns a show type into a view and passes three
 * visibility values to the activity. setContainer must be called before any method that builds
 * views, because they all reach the activity through mActivity.
 */
package com.torrevan.logic.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.login.ui.activity.LoginContainerActivity;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.logic.util.LoginUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class LoginViewManager {
    /**
     * Static, so the stack outlives any single container activity. The private constructor clears
     * it when the singleton is first built.
     */
    private static Stack<Integer> loginStack = new Stack<>();
    /**
     * The data each type was last shown with, so that back shows it as it was: a bind screen stays
     * a bind screen.
     */
    private final Map<Integer, String> viewData = new HashMap<>();
    /**
     * Set by the container activity; clear finishes the activity but leaves this field set.
     */
    private LoginContainerActivity mActivity;
    /**
     * The view added last; the next push or back removes it from the container.
     */
    private View currentView;
    private static class LoginViewManagerInstance {
        static LoginViewManager INSTANCE = new LoginViewManager();
    }
    private LoginViewManager() {
        loginStack.clear();
    }

    public static LoginViewManager getInstance() {
        return LoginViewManagerInstance.INSTANCE;
    }

    public void setContainer(LoginContainerActivity activity) {
        mActivity = activity;
    }

    public LoginContainerActivity getContainerActivity(){
        return mActivity;
    }

    /**
     * Example: addView(ACCOUNT_PSD_LOGIN_TYPE, json) saves json, removes the old view, pushes the
     * type and adds a new PassWordView built from json. Calling it again with the same type pushes
     * a second entry for that type.
     */
    public void addView(int showType, String data) {
        viewData.put(showType, data);
        pushInLoginStack(showType);
        addViewWithoutStack(showType, data);
    }
    /**
     * Leaves the stack unchanged; back uses this to rebuild the new top. Reaches the container
     * through mActivity, so it needs setContainer first.
     */
    private void addViewWithoutStack(int showType, String data) {
        currentView = getView2ShowByType(showType, data);
        mActivity.getContainer().addView(currentView
                ,new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT
                        ,ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
    }
    /**
     * Only detaches the view; currentView keeps pointing to it until the next add replaces it.
     */
    private void removeSubViewInStack() {
        if(currentView == null) return;
        if (mActivity == null) return;
        mActivity.getContainer().removeView(currentView);
    }

    private boolean isInAKeyView = false;
    public void resetIsInAKeyView(){
        isInAKeyView = false;
    }

    private View getAKeyLoginView(String data){
        return new AliLoginView(mActivity,data);
    }

    private View getRegisterView(String data){
        return new RegisterView(mActivity,data);
    }

    private View getPhoneNumberView(String data){
        return new PhoneNumberView(mActivity,data);
    }

    private View getCheckCodeView(String data){
        return new CheckCodeView(mActivity,data);
    }

    private View getPassWordView(String data){
        return new PassWordView(mActivity,data);
    }

    private View getHistoryView(String data){
        return new HistoryView(mActivity,data);
    }

    /**
     * Builds the tourist view with SDKInitManager's activity and ignores the passed context.
     * Neither this method nor getThirdPartView adds anything to the container or the stack.
     */
    void getTouristView(Context context, String data){
        new TouristView(SDKInitManager.getActivity(), data);
    }

    void getThirdPartView(Activity context, String loginType, String data){
        new ThirdPartView(context, loginType, data);
    }

    private View getOtherView(String data){
        return new OtherView(mActivity,data);
    }

    private View getCommonState(String data){
        return new CommonStateView(mActivity,data);
    }

    /**
     * Every call builds a new view and nothing is cached, so a view shown again starts from the
     * given data. The three visibility values start as VISIBLE, and each case lowers only the ones
     * it needs before they are passed to goneTail, goneAllTail and goneBaseContainer.
     */
    public View getView2ShowByType(int showType, String data) {
        View showView;
        int invisible = View.VISIBLE;
        int checkCodeVis = View.VISIBLE;
        int bckBtnVis = View.VISIBLE;
        switch (showType) {
            case LoginType.ACCOUNT_PSD_LOGIN_TYPE:
                showView = getPassWordView(data);
                break;
            case LoginType.HISTORY_ACCOUNT_LOGIN_TYPE:
                showView = getHistoryView(data);
                invisible = View.GONE;
                break;
            case LoginType.ONE_KEY_MOBILE_LOGIN_TYPE:
                showView = getAKeyLoginView(data);
                bckBtnVis = View.INVISIBLE;
                break;
            case LoginType.MOBILE_CHECK_CODE_LOGIN_TYPE:
                showView = getCheckCodeView(data);
                checkCodeVis = View.GONE;
                invisible = View.GONE;
                break;
            case LoginType.SELECT_OTHER_LOGIN_TYPE:
                showView = getOtherView(data);
                invisible = View.GONE;
                break;
            case LoginType.REGISTER_TYPE:
                showView = getRegisterView(data);
                invisible = View.GONE;
                break;
            case LoginType.COMMONSTATEVIEW:
                showView = getCommonState(data);
                invisible = View.GONE;
                checkCodeVis = View.GONE;
                break;
            default:
                // Any value without a case gets the phone number view; non-empty data also passes
                // GONE to goneTail.
                if(! TextUtils.isEmpty(data)){
                    invisible = View.GONE;
                }
                showView = getPhoneNumberView(data);
                break;
        }
        // Runs on every build, including rebuilds during back, so these values replace whatever
        // the back path set just before.
        mActivity.goneTail(invisible);
        mActivity.goneAllTail(checkCodeVis);
        mActivity.goneBaseContainer(bckBtnVis);
        // The shown type is recorded with false; the type being left is recorded with true
        // elsewhere.
        LoginUtils.doUiTimeUpdate(
                mActivity,
                showType,
                System.currentTimeMillis(),
                false
        );
        return showView;
    }

    private void pushInLoginStack(int loginType) {
        // The back button shows only when more than one type is stacked. Example: pushing 1 gives
        // depth 1 with back gone; pushing 2 removes view 1, giving depth 2 with back visible. The
        // view on screen goes even when the stack is empty (a back that popped its last entry).
        if (loginStack.isEmpty()) {
            if (mActivity != null) {
                mActivity.invisibleBack(View.GONE);
            }
        }
        removeSubViewInStack();
        loginStack.push(loginType);
        if (loginStack.size() > 1) {
            if (mActivity != null) {
                mActivity.invisibleBack(View.VISIBLE);
            }
        }
    }

    public void back() {
        backStack();
    }

    /**
     * Finishes the activity before checking the stack, so it closes even when the stack is empty.
     * The top type's time is recorded with true only when the stack holds entries.
     */
    public void clear() {
        if(mActivity != null){
            mActivity.finish();
        }
        if(loginStack == null) return;
        if(loginStack.isEmpty()) return;
        Log.e("EDF","loginStackClearSize=="+loginStack.size());
        LoginUtils.doUiTimeUpdate(mActivity,
                loginStack.peek(),
                System.currentTimeMillis(),
                true
        );
        loginStack.clear();
        LoginViewManager.getInstance().resetIsInAKeyView();
    }

    private void backStack() {
        loginBackStackUpdate();
    }

    /**
     * Returns false when no container is attached, which blocks taps on the login entries.
     */
    public boolean isPrivacyCheck(){
        if(mActivity == null) return false;
        return mActivity.getPrivacyCheck();
    }

    /**
     * Records the top type's leave time, pops it, then rebuilds the new top's view with the data it
     * was shown with, without pushing again. Example: [1, 2, 11] pops 11 and shows a fresh type 2
     * view. An empty stack finishes the activity.
     */
    private void loginBackStackUpdate() {
        if (loginStack != null && mActivity != null) {
            if (loginStack.isEmpty()) {
                mActivity.finish();
                return;
            }
            int typeWillFinish = loginStack.peek();
            LoginUtils.doUiTimeUpdate(mActivity,
                    typeWillFinish,
                    System.currentTimeMillis(),
                    true
            );
            Log.e("EDF",
                    " backStack type before: " + typeWillFinish
            );
            //not show again
            loginStack.pop();
            Log.e("EDF",
                    " backStack type after: " + loginStack.size()
            );
            // Popping the last entry hides the back button and leaves the current view on screen.
            if (loginStack.isEmpty()) {
                mActivity.invisibleBack(View.GONE);
                return;
            }
            // goneTail(VISIBLE) here is followed by getView2ShowByType's own goneTail call below,
            // so the rebuilt type's value is the one that stays.
            if (loginStack.size() == 1) {
                mActivity.invisibleBack(View.GONE);
                mActivity.goneTail(View.VISIBLE);
            }
            int type = loginStack.peek();
            Log.e("EDF", " backStack type : " +
                    type
            );
            removeSubViewInStack();
            // viewData.get returns null for a type that never went through addView.
            addViewWithoutStack(type,viewData.get(type));
        }
    }

    /**
     * The same rule that governs the back button: true only when more than one entry is stacked.
     */
    public boolean isShowBack() {
        return loginStack.size() > 1;
    }

    /**
     * An empty stack gives MOBILE_CODE_LOGIN_TYPE here but -1 from getCurrentLoginType.
     */
    public int getTopLoginType(){
        if(loginStack.isEmpty()) return LoginType.MOBILE_CODE_LOGIN_TYPE;
        return loginStack.peek();
    }

    public int getCurrentLoginType() {
        if (loginStack.isEmpty()) return -1;
        return loginStack.peek();
    }

    public void popStack(){
        if(loginStack.isEmpty()) return;
        loginStack.pop();
    }

    /**
     * Rebuilds the top type as a fresh view with null data. Example: [1, 2] pops 2 and addView
     * pushes it again, giving [1, 2] with type 2's saved data reset to null. An empty stack pushes
     * MOBILE_CODE_LOGIN_TYPE.
     */
    public void handleUnNormalLogin() {
        int type = getTopLoginType();
        if(! loginStack.isEmpty()) {
            loginStack.pop();
        }
        addView(type,null);
    }

    /**
     * The URL is passed in the loadUrl extra; mActivity must be set for this to work.
     */
    public void turnToWeb(String url) {
        Intent intent = new Intent(mActivity, WebManagerCenterActivity.class);
        intent.putExtra("loadUrl", url);
        mActivity.startActivity(intent);
    }

    public void launchLoginContainerView(Context context,int loginType){
        LoginUtils.doUiTimeUpdate(mActivity,
                loginType,
                System.currentTimeMillis(),
                false
        );
        Intent intent = new Intent(context, LoginContainerActivity.class);
        intent.putExtra("loginType", loginType);
        // The context may not be an Activity, and starting an activity from a non-Activity context
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
