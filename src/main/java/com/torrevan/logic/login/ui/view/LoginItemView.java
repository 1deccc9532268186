/*
 * Builds the clickable login-method entries shown on login screens and routes a tap on one of them
 * to the matching login flow. setItemViews and setItemViewsOnTop store the container they are
 * given in the shared singleton, then append one TextView per type. getItemView builds each entry,
 * taking its icon and text from ItemText. Every entry shares one click listener: it reads the type
 * back from the view's tag, checks the privacy box through LoginViewManager, maps the tag to a
 * show type with getTypeInShow and hands that to showItem. The container field is reused by later
 * entries and by the click toast, so it always refers to the container passed most recently.
 */
package com.torrevan.logic.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.logic.util.LoginUtils;

import java.util.Arrays;

public class LoginItemView {
    private LinearLayout container;
    /**
     * Passed as the direction to letDrawableSetting: 1 puts the icon left of the text and 2 puts
     * it above. Any other value leaves the entry without an icon or a gravity change.
     */
    private static final int LEFTDRAWABLEDIRECTION = 1;
    private static final int TOPDRAWABLEDIRECTION = 2;
    /**
     * Holder idiom: the instance is built the first time getInstance touches this nested class,
     * and class initialization guarantees it is created once.
     */
    private static class ITEMVIEW {
        static LoginItemView INSTANCE = new LoginItemView();
    }
    private LoginItemView(){}
    public static LoginItemView getInstance() {
        return ITEMVIEW.INSTANCE;
    }

    /**
     * Adds one item view per login type; more than two types are cut to two plus "OTHER".
     *
     * @param loginArrays login types
     */
    public void setItemViews(ViewGroup container, String[] loginArrays) {
        // Null or empty input adds nothing and leaves the stored container as it was.
        if (container == null || loginArrays == null) return;
        if (loginArrays.length == 0) return;
        // A container that is not a LinearLayout is not stored, so the entries go into whichever
        // container was stored before.
        if (container instanceof LinearLayout) {
            this.container = (LinearLayout) container;
        }
        String[] typeArrays = loginArrays;
        // Example: [TOURIST, WECHAT, QQ, MOBILE] becomes [TOURIST, WECHAT, OTHER], because copyOf
        // keeps the first three entries and slot 2 is then overwritten. Two or fewer types are
        // used unchanged.
        if (loginArrays.length > 2) {
            typeArrays = Arrays.copyOf(loginArrays, 3);
            typeArrays[2] = LoginType.OTHER;
        }
        for (String loginType : typeArrays) {
            // Entries in this row use 26dp icons drawn left of the text.
            this.container.addView(getItemView(container.getContext(), loginType,
                    AndroidSystemUtils.dp2px(container.getContext(), 26f), LEFTDRAWABLEDIRECTION));
        }
    }

    /**
     * Same as setItemViews, but with no truncation and with 40dp icons drawn above the text.
     * OtherView calls it with rows of up to three types.
     */
    public void setItemViewsOnTop(ViewGroup container, String[] loginArrays) {
        if (container == null || loginArrays == null) return;
        if (loginArrays.length == 0) return;
        if (container instanceof LinearLayout) {
            this.container = (LinearLayout) container;
        }
        for (String loginType : loginArrays) {
            this.container.addView(getItemView(container.getContext(), loginType,
                    AndroidSystemUtils.dp2px(container.getContext(), 40f), TOPDRAWABLEDIRECTION));
        }
    }

    /**
     * One listener is shared by every entry; the view's tag holds the login type string set in
     * getItemView.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.e("EDF ","TopView== "+LoginViewManager
                    .getInstance().getTopLoginType()+" LoginItemView tag  "+view.getTag());
            // The type on top of LoginViewManager's stack, or MOBILE_CODE_LOGIN_TYPE when the
            // stack is empty. The tap is recorded against this type, and its UI time is closed
            // with true.
            int topView = LoginViewManager
                    .getInstance().getTopLoginType();
            LoginUtils.doClickPointUpdate(view.getContext(), topView,(String)view.getTag());
            LoginUtils.doUiTimeUpdate(view.getContext(), topView,
                    System.currentTimeMillis(), true);
            final int showType = getTypeInShow(view);
            // The tap is blocked with a toast unless the privacy box is checked. Two cases pass
            // without it: tapping the OTHER entry, and tapping while one-key login is on top. With
            // no container activity, isPrivacyCheck returns false, so only those two cases get
            // through.
            if (! LoginViewManager.getInstance().isPrivacyCheck()
                    && LoginType.SELECT_OTHER_LOGIN_TYPE != showType
                    && LoginType.ONE_KEY_MOBILE_LOGIN_TYPE != topView
            ){
                ToastUtils.show(container.getContext(),
                        GetResUtils.getString(
                                container.getContext(),
                                "login_user_terms_tips"
                        )
                );
                return;
            }
            // If no container activity exists yet, the entries sit on a caller's screen: the host
            // context is cast to Activity and a new container is launched. Otherwise the chosen
            // view is pushed into the container that is already open.
            if(LoginViewManager.getInstance().getContainerActivity() == null){
                showItem((Activity) container.getContext(),true,showType);
            }else{
                showItem(LoginViewManager.getInstance().getContainerActivity(),false,showType);
            }
        }
    };

    /**
     * Tourist, QQ and WeChat are handled by building their views here and never enter the login
     * stack. Every other show type, including -1, goes to the container. QQ uses SDKInitManager's
     * activity rather than the one passed in, and WeChat finishes the passed activity right after
     * building its view.
     */
    private void showItem(Activity activity, boolean isEmpty,int showType) {
        if (showType == LoginType.TOURIST_LOGIN_TYPE) {
            LoginViewManager.getInstance().getTouristView(activity,null);
        }else if (showType == LoginType.QQ_LOGIN_TYPE) {
            //qq logic
            LoginViewManager.getInstance().getThirdPartView(SDKInitManager.getActivity(),LoginType.QQ,null);
        }else if(showType == LoginType.WECHAT_LOGIN_TYPE){
            //weChat logic
            LoginViewManager.getInstance().getThirdPartView(activity,LoginType.WECHAT,null);
            //wechat finish
            activity.finish();
        }else {
            // With isEmpty true, LoginContainerActivity is started with the type as an extra. With
            // false, the type goes through addView onto LoginViewManager's stack.
            if(isEmpty){
                LoginViewManager.getInstance().launchLoginContainerView(activity,showType);
            }else{
                LoginViewManager.getInstance().addView(showType, null);
            }

        }
    }

    /**
     * EMAIL and any unknown tag give -1. showItem passes -1 on to the container, where the default
     * case of getView2ShowByType builds the phone number view.
     */
    private int getTypeInShow(View view){
        int showType = -1;

        if(LoginType.TOURIST.equals(view.getTag())){
            showType = LoginType.TOURIST_LOGIN_TYPE;
        }else if(LoginType.WECHAT.equals(view.getTag())){
            showType = LoginType.WECHAT_LOGIN_TYPE;
        }else if(LoginType.QQ.equals(view.getTag())){
            showType = LoginType.QQ_LOGIN_TYPE;
        }else if(LoginType.EMAIL.equals(view.getTag())) {
            // email has no view of its own
        }else if(LoginType.ONE_KEY.equals(view.getTag())) {
            showType = LoginType.ONE_KEY_MOBILE_LOGIN_TYPE;
        }else if(LoginType.OTHER.equals(view.getTag())) {
            showType = LoginType.SELECT_OTHER_LOGIN_TYPE;
        }else if(LoginType.MOBILE.equals(view.getTag())) {
            showType = LoginType.MOBILE_CODE_LOGIN_TYPE;
        }
        else if(LoginType.ACCOUNT.equals(view.getTag())) {
            showType = LoginType.ACCOUNT_PSD_LOGIN_TYPE;
        }
        return showType;
    }

    public TextView getItemView(Context context, String loginType,
                                int drawableSize, int DRAWABLEDIRECTION) {
        final ItemText itemText = new ItemText(loginType);
        // Uses the stored container's context rather than the parameter, so a container must
        // already have been stored before this is called.
        TextView tv_item = new TextView(container.getContext());
        // Width 0 with weight 1 shares the row equally, so three entries in one row each get a
        // third of it.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // The click listener reads this tag back to choose the flow.
        tv_item.setTag(loginType);
        tv_item.setLayoutParams(layoutParams);
        letDrawableSetting(context, drawableSize, itemText, tv_item, DRAWABLEDIRECTION);
        tv_item.setCompoundDrawablePadding(10);
        tv_item.setTextSize(12f);
        tv_item.setTextColor(Color.BLACK);
        tv_item.setText(
                GetResUtils.getStringId(context,
                        itemText.getTextName()));
        tv_item.setOnClickListener(itemClickListener);
        return tv_item;
    }

    private void letDrawableSetting(Context context, int drawableSize,
                                    ItemText itemText, TextView tv_item,
                                    int DRAWABLEDIRECTION) {
        // Both resource ids are looked up by name through GetResUtils; the icon name comes from
        // ItemText.
        Drawable dw = context.getResources().getDrawable(
                GetResUtils.getDrawableId(context, itemText.getDrawableName()));
        if (dw == null) return;
        // setCompoundDrawables draws with the bounds already on the drawable, unlike
        // setCompoundDrawablesWithIntrinsicBounds, so the square size must be set first.
        dw.setBounds(0, 0, drawableSize, drawableSize);
        if(LEFTDRAWABLEDIRECTION == DRAWABLEDIRECTION) {
            tv_item.setGravity(Gravity.CENTER_VERTICAL);
            tv_item.setCompoundDrawables(dw, null, null, null);
        }else if(TOPDRAWABLEDIRECTION == DRAWABLEDIRECTION){
            tv_item.setGravity(Gravity.CENTER_HORIZONTAL);
            tv_item.setCompoundDrawables(null, dw, null, null);

        }

    }

    /**
     * Maps a login type to drawable and string resource names. Types not listed leave both null.
     * APPLE reuses the OTHER icon and text. A null type throws.
     */
    private static class ItemText {
        String drawableName = null;
        String textName = null;
        String loginType = null;

        ItemText(String loginType) {
            this.loginType = loginType;
            initParams();
        }

        String getDrawableName() {
            return drawableName;
        }

        String getTextName() {
            return textName;
        }

        private void initParams() {
            if (loginType.equals(LoginType.TOURIST)) {
                drawableName = "login_tourist";
                textName = "login_tourist";
            }
            if (loginType.equals(LoginType.WECHAT)) {
                drawableName = "login_wechat";
                textName = "login_wechat";
            }
            if (loginType.equals(LoginType.QQ)) {
                drawableName = "login_qq";
                textName = "login_qq";
            }
            if (loginType.equals(LoginType.ACCOUNT)) {
                drawableName = "login_password";
                textName = "login_password_login";
            }
            if (loginType.equals(LoginType.MOBILE)) {
                drawableName = "login_phone_number";
                textName = "login_mobile_login";
            }
            if (loginType.equals(LoginType.ONE_KEY)) {
                drawableName = "login_onekey_phone";
                textName = "login_onekey_phone";
            }
            if (loginType.equals(LoginType.OTHER)) {
                drawableName = "login_other";
                textName = "login_other_login";
            }
            if (loginType.equals(LoginType.EMAIL)) {
                drawableName = "login_email";
                textName = "login_email_login";
            }

            if (loginType.equals(LoginType.APPLE)) {
                drawableName = "login_other";
                textName = "login_other_login";
            }

        }
    }

}
