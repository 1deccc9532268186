/*
 * Shows the saved-account login screen: accounts are read from the local database, sorted newest
 * login first, and the selected one is drawn in a header row. Tapping the header opens a reused
 * popup list of the same accounts, with a footer to add an account or enter and leave delete mode;
 * picking a row or closing the popup redraws the header. The login button tries a token login with
 * the selected account. accountList is one list object shared with the adapter, so deletions show
 * in both.
 */
package com.torrevan.logic.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrevan.baselib.log.LogUtils;
import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.configs.LoginType;
import com.torrevan.logic.login.ui.dialog.ConfirmDialog;
import com.torrevan.logic.manager.impl.SDKInitManager;
import com.torrevan.logic.util.LoginHelper;
import com.torrevan.logic.util.LoginUtils;
import com.torrevan.plugin.antiaddiction.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class HistoryView extends LinearLayout implements View.OnClickListener {
    //插入items的位置
    private View itemLayout,addAccountView,delAccountView,midView,completeTv;
    private Button mLoginBtn;
    private TextView mAccountName,mAccountLoginTime,mOtherLoginTv;
    private ImageView mLoginTypeIcon,mCurrentAccountImg,mLoginExpandImg,mDeleteImg;
    private PopupWindow mPopupWindow;
    /**
     * Replaced by the database list in initData. The adapter is built later from this same
     * reference, so removals here appear in the popup.
     */
    private List<DBHelper.SdkAccount> accountList = new ArrayList<DBHelper.SdkAccount>();
    /**
     * The account drawn in the header and used for token login; null means the header shows the
     * no-account tip.
     */
    private DBHelper.SdkAccount mAccountBean;
    private Context mContext;
    private AccountsAdapter mAccountsAdapter;

    public HistoryView(Context context, String content) {
        super(context);
        View interView = LayoutInflater.from(context).inflate(GetResUtils.getLayoutId(context, "edf_login_account_list_dialog"), null, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mContext = context;
        // Views must be found before initData, because initData writes the selected account into
        // them.
        initView(interView,context);
        initData();
        this.addView(interView, params);
    }

    private void initView(View view, Context context) {
        mLoginBtn = view.findViewById(GetResUtils.getId(context, "login_account_login_btn"));
        mOtherLoginTv = view.findViewById(GetResUtils.getId(context, "account_other_login"));
        mLoginBtn.setOnClickListener(this);
        mOtherLoginTv.setOnClickListener(this);
        itemLayout = view.findViewById(GetResUtils.getId(context, "login_account_list_commonly_used"));
        itemLayout.setOnClickListener(this);
        mAccountName = view.findViewById(GetResUtils.getId(context, "login_account_name_tv"));
        mAccountLoginTime = view.findViewById(GetResUtils.getId(context, "login_account_lasttime_tv"));
        mLoginTypeIcon = view.findViewById(GetResUtils.getId(context, "login_type_logo_img"));
        mCurrentAccountImg = view.findViewById(GetResUtils.getId(context, "login_account_commonly_used_tv"));
        mLoginExpandImg = view.findViewById(GetResUtils.getId(context, "login_account_list_expand"));
        mDeleteImg = view.findViewById(GetResUtils.getId(context, "login_account_list_delete"));
    }

    private void initData() {
        try {
            accountList = AccountHelper.getDbAccountsList(mContext);
            // Sorts by lastLoginTime, newest first, because o2 is compared with o1: times 100,
            // 300, 200 end up as 300, 200, 100.
            Collections.sort(accountList, new Comparator<DBHelper.SdkAccount>() {
                @Override
                public int compare(DBHelper.SdkAccount o1, DBHelper.SdkAccount o2) {
                    return Long.compare(o2.lastLoginTime, o1.lastLoginTime);
                }
            });
            updateCurrentAccount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A chosen account is kept. Otherwise the head of the sorted list, the latest login, is
     * chosen; with no accounts the no-account state is shown.
     */
    private void updateCurrentAccount() {
        if (mAccountBean != null) {
            setAccountViews();
        } else {
            if (accountList.size() > 0) {
                mAccountBean = accountList.get(0);
                setAccountViews();
            } else {
                setAccountMsgNull();
            }
        }
    }

    /**
     * Fills the header from mAccountBean, which must be non-null here, and hides the delete icon,
     * since the header never deletes.
     */
    private void setAccountViews() {
        int loginType = mAccountBean.loginType;
        String userName = mAccountBean.userName;
        String userId = String.valueOf(mAccountBean.userId);
        mAccountName.setVisibility(TextView.VISIBLE);
        mAccountLoginTime.setText(LoginUtils.getLastLoginTimeText(mContext,mAccountBean.lastLoginTime));
        mLoginTypeIcon.setImageResource(getLoginLogoByType(mAccountBean.loginType));
        mCurrentAccountImg.setVisibility(View.VISIBLE);
        mDeleteImg.setVisibility(View.GONE);
        setLoginTypeCommon(mAccountName,loginType,userId,userName);
    }

    @Override
    public void onClick(View view) {
        if (view == mLoginBtn) {
            // The network check runs before the privacy check; each shows its own toast and stops
            // the login.
            if (!checkNetWorkConnect()) {
                return;
            }
            if (!LoginViewManager.getInstance().isPrivacyCheck()){
                ToastUtils.show(mContext, mContext.getString(
                        GetResUtils.getStringId(mContext, "login_user_terms_tips")));
                return;
            }
            CommonUtils.doPointClickData(mContext, "EV-CK-LGLH-02",null, String.valueOf(Global.USER_ID));
            // With an empty list nothing happens. Otherwise mAccountBean was already set by
            // updateCurrentAccount.
            if (accountList.size() > 0) {
                //快速登录
                LoginHelper.tokenLoginForHistory(mContext, mAccountBean, new HistoryAccountCallBack() {
                    @Override
                    public void result() {
                        ToastUtils.show(mContext, mContext.getString(
                                GetResUtils.getStringId(mContext, "login_account_token_invalid")));
                        //如果token失效，修改本地状态表示该账户token无效
                        try {
                            // If the local update fails it is logged, and the flow still goes on
                            // to open the login view.
                            AccountHelper.updateAccount(SDKInitManager.getAppContext(), mAccountBean.userName, mAccountBean.userId, mAccountBean.userToken, mAccountBean.loginType, false, System.currentTimeMillis());
                        } catch (Exception e) {
                            LogUtils.e(e);
                            e.printStackTrace();
                        }

                        // Checked again because the callback runs after the token request, when
                        // the network may have gone.
                        if (!checkNetWorkConnect()) {
                            return;
                        }
                        showSelectAccountLoginType(mAccountBean);

                        //关闭上报UI时间监听事件
                        CommonUtils.updateUiTimeEnd(mContext,"UI-LGLH",System.currentTimeMillis());
                    }
                });
            }
        } else if (view == itemLayout) {
            // The popup opens only when there is at least one saved account.
            if (accountList.size() > 0) {
                CommonUtils.doPointClickData(mContext, "EV-CK-LGLH-01",null, String.valueOf(Global.USER_ID));
                showAccountListView(itemLayout);
            }
        } else if (view == mOtherLoginTv) {
            CommonUtils.doPointClickData(mContext, "EV-CK-LGLH-03",null, String.valueOf(Global.USER_ID));
            CommonUtils.updateUiTimeEnd(mContext,"UI-LGLH",System.currentTimeMillis());
            showMainLoginType();
        }
    }


    /**
     * Mobile-code and account-password accounts reopen their own login view prefilled with the
     * name. Any other type falls back to the SDK's default login type with no content. An open
     * popup is then closed.
     */
    private void showSelectAccountLoginType(DBHelper.SdkAccount accountBean) {
        int loginType = accountBean.loginType;
        if (LoginType.MOBILE_CODE_LOGIN_TYPE == loginType || LoginType.ACCOUNT_PSD_LOGIN_TYPE == loginType) {
            String accountName = accountBean.userName;
            String content = setAccountJson(loginType, accountName);
            LoginViewManager.getInstance().addView(loginType, content);
        } else {
            LoginViewManager.getInstance().addView(SDKInitManager.sLoginType, null);
        }

        if (mPopupWindow == null) return;
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Builds the prefill for the login view, for example ACCOUNT_PSD_LOGIN_TYPE with "abc" gives
     * {"accountName":"abc"}; other types give "{}", and a JSON error gives null.
     */
    private String setAccountJson(int loginType,String accountName) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (LoginType.MOBILE_CODE_LOGIN_TYPE == loginType) {
                jsonObject.put("phoneNumber",accountName);
            } else if (LoginType.ACCOUNT_PSD_LOGIN_TYPE == loginType) {
                jsonObject.put("accountName",accountName);
            }
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each known login type maps to its drawable; any unknown type, such as the one-key mobile
     * type, falls to the default one-key phone logo.
     */
    private int getLoginLogoByType(int loginType) {
        int logoId;
        switch (loginType) {
            case LoginType.QQ_LOGIN_TYPE:
                logoId = GetResUtils.getDrawableId(mContext, "login_qq");
                break;
            case LoginType.WECHAT_LOGIN_TYPE:
                logoId = GetResUtils.getDrawableId(mContext, "login_wechat");
                break;
            case LoginType.MOBILE_CODE_LOGIN_TYPE:
                logoId = GetResUtils.getDrawableId(mContext, "login_phone_number");
                break;
            case LoginType.TOURIST_LOGIN_TYPE:
                logoId = GetResUtils.getDrawableId(mContext, "login_tourist");
                break;
            case LoginType.ACCOUNT_PSD_LOGIN_TYPE:
                logoId =  GetResUtils.getDrawableId(mContext, "login_password");
                break;
            case LoginType.EMAIL_PSD_LOGIN_TYPE:
                logoId =  GetResUtils.getDrawableId(mContext, "login_email");
                break;
            default:
                logoId =  GetResUtils.getDrawableId(mContext, "login_onekey_phone");
                break;
        }
        return logoId;
    }


    /**
     * The popup is created once and reused. Its dismiss listener redraws the header from the
     * current selection and leaves delete mode, so every way of closing it resyncs the screen.
     */
    private void showAccountListView(View view) {
        if (mPopupWindow == null) {
            int mPopupResId = GetResUtils.getLayoutId(mContext,"edf_account_listview");
            View accountListView = LayoutInflater.from(mContext).inflate(mPopupResId,null);
            initListView(accountListView);
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int heigh = ViewGroup.LayoutParams.WRAP_CONTENT;
            mPopupWindow = new PopupWindow(accountListView,width,heigh);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    updateCurrentAccount();
                    if (mAccountsAdapter != null) {
                        mAccountsAdapter.setShowDeleteImg(false);
                        setFootViewVisible(View.VISIBLE,View.VISIBLE,View.VISIBLE,View.GONE);
                    }
                }
            });
            // A background drawable together with focusable and outside-touchable lets a tap
            // outside close the popup.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
        }
        // Dismissing a showing popup fires the dismiss listener before it is shown again.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        // The width is set on each show to match the header. The y offset of minus the anchor
        // height puts the popup's top at the anchor's top: a 120px header gives an offset of -120,
        // so the list covers the header.
        mPopupWindow.setWidth(itemLayout.getWidth());
        mPopupWindow.showAsDropDown(view, 0, -view.getHeight());
    }

    private void initListView(View accountListView) {
        ListView accountListLv = accountListView.findViewById(GetResUtils.getId(mContext,"account_list_lv"));
        // The adapter gets the same accountList object, which is why later removals through either
        // reference agree.
        mAccountsAdapter = new AccountsAdapter(accountList);
        int mAccountResId = GetResUtils.getLayoutId(mContext,"edf_account_listview_footview");
        View mFootView = LayoutInflater.from(mContext).inflate(mAccountResId,null);
        addAccountView = mFootView.findViewById(GetResUtils.getId(mContext,"footview_add_account_layout"));
        delAccountView = mFootView.findViewById(GetResUtils.getId(mContext,"footview_del_account_layout"));
        midView = mFootView.findViewById(GetResUtils.getId(mContext,"footview_add_account_mid_view"));
        completeTv = mFootView.findViewById(GetResUtils.getId(mContext,"footview_edit_complete"));
        setFootViewClickListener();
        accountListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the selection is set here; the dismiss listener then calls
                // updateCurrentAccount, which draws it in the header.
                mAccountBean = (DBHelper.SdkAccount) mAccountsAdapter.getItem(i);
                mPopupWindow.dismiss();
            }
        });
        // The footer is added before setAdapter, the order ListView requires on older Android
        // versions. It is no row: only its own buttons take taps.
        accountListLv.addFooterView(mFootView, null, false);
        accountListLv.setAdapter(mAccountsAdapter);
    }

    /**
     * Add opens the default login type, delete enters delete mode, and complete leaves it.
     */
    private void setFootViewClickListener() {
        addAccountView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!checkNetWorkConnect()) {
                    return;
                }
                CommonUtils.doPointClickData(mContext, "EV-CK-LGLH-07",null, String.valueOf(Global.USER_ID));
                showMainLoginType();
            }
        });
        delAccountView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.doPointClickData(mContext, "EV-CK-LGLH-08",null, String.valueOf(Global.USER_ID));
                setDeleteAccountView();
            }
        });
        completeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.doPointClickData(mContext, "EV-CK-LGLH-10",null, String.valueOf(Global.USER_ID));
                setCompleteAccountView();
            }
        });

    }

    /**
     * Delete mode hides the add, delete and middle footer items, shows complete, and redraws the
     * rows with their delete icons.
     */
    private void setDeleteAccountView() {
        setFootViewVisible(View.GONE,View.GONE,View.GONE,View.VISIBLE);
        mAccountsAdapter.setShowDeleteImg(true);
        mAccountsAdapter.notifyDataSetChanged();
    }

    private void setCompleteAccountView() {
        setFootViewVisible(View.VISIBLE,View.VISIBLE,View.VISIBLE,View.GONE);
        mAccountsAdapter.setShowDeleteImg(false);
        mAccountsAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until the footer views exist, since they are inflated with the first popup.
     */
    private void setFootViewVisible(int addVisible,int delVisible,int midVisible,int completeVisible) {
        if ((addAccountView == null) || (delAccountView == null) || (midView == null) || (completeTv == null)) return;
        addAccountView.setVisibility(addVisible);
        delAccountView.setVisibility(delVisible);
        midView.setVisibility(midVisible);
        completeTv.setVisibility(completeVisible);
    }


    /**
     * Draws the shared row parts; the expand arrow is always hidden in the list, and the delete
     * icon follows the adapter's mode.
     */
    private void setAccountItemData(final AccountViewHolder viewHolder,final DBHelper.SdkAccount sdkAccount, boolean showDeleteImg) {
        setLoginTypeCommon(viewHolder.accountName,sdkAccount.loginType,String.valueOf(sdkAccount.userId),sdkAccount.userName);
        viewHolder.accountName.setVisibility(TextView.VISIBLE);
        viewHolder.accountLoginTime.setText(LoginUtils.getLastLoginTimeText(mContext,sdkAccount.lastLoginTime));
        viewHolder.loginTypeIcon.setImageResource(getLoginLogoByType(sdkAccount.loginType));
        viewHolder.expandImg.setVisibility(View.GONE);
        viewHolder.deleteImg.setVisibility(showDeleteImg ? View.VISIBLE : View.GONE);
    }

    private void setAccountOtherItemData(final AccountViewHolder viewHolder, final List<DBHelper.SdkAccount> accountLists, final int position) {
        // The badge goes by position, so it marks the list head, the latest login, not necessarily
        // the selected account.
        if (position == 0) {
            viewHolder.currentAccountImg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.currentAccountImg.setVisibility(View.GONE);
        }
        // The listener is set again on every bind so that a recycled row captures its current
        // position.
        viewHolder.deleteImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.doPointClickData(mContext, "EV-CK-LGLH-09",null, String.valueOf(Global.USER_ID));
                showConfirmDialog(accountLists,position);
            }
        });
    }

    private void showConfirmDialog(final List<DBHelper.SdkAccount> accountLists, final int position) {
        // The confirm dialog needs an Activity; with any other context the tap does nothing.
        if ((mContext instanceof Activity)) {
            ConfirmDialog mConfirmDialog = new ConfirmDialog((Activity) mContext, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onCancelClick() {
                    CommonUtils.doPointClickData(mContext, "EV-CK-LGDH-02",null, String.valueOf(Global.USER_ID));
                }

                @Override
                public void onConfirmClick() {
                    CommonUtils.doPointClickData(mContext, "EV-CK-LGDH-01",null, String.valueOf(Global.USER_ID));
                    // The id is read before the row is removed, because it is needed for the
                    // database delete and the selection check below.
                    long delUserId = accountLists.get(position).userId;
                    LogUtils.d("delete_userId=" + delUserId);

                    /** 先从本地 db 删除账号记录 */
                    try {
                        // A database failure is only printed; the account is still removed from
                        // the list in memory.
                        AccountHelper.deleteAccountMsg(mContext, String.valueOf(delUserId));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // accountLists is the adapter's list, the same object as accountList, so this
                    // one remove updates both.
                    accountList.remove(accountLists.get(position));
                    mAccountsAdapter.notifyDataSetChanged();
                    // When the last account goes, the popup closes. Without network the header
                    // shows the no-account state and the method stops; otherwise the default login
                    // view opens.
                    if (accountLists.isEmpty()) {
                        mPopupWindow.dismiss();
                        if (!checkNetWorkConnect()) {
                            setAccountMsgNull();
                            return;
                        }
                        showMainLoginType();
                    }
                    // If the selected account was deleted, the new head becomes the selected account.
                    if ((delUserId == mAccountBean.userId) && (accountLists.size() > 0)) {
                        mAccountBean = accountLists.get(0);
                    }
                    // With network, deleting the only account opens the default login view and
                    // then also clears the header and selection here.
                    if (accountList.size() <= 0) {
                        setAccountMsgNull();
                    }
                }
            });
            mConfirmDialog.show();
        }
    }


    /**
     * Returns false and shows the disconnect toast when there is no network; callers stop their
     * action on false.
     */
    private boolean checkNetWorkConnect() {
        if (!AndroidSystemUtils.isNetworkConnected(mContext)) {
            ToastUtils.show(mContext, mContext.getString(
                    GetResUtils.getStringId(mContext, "network_disconnect_tips")));
            return false;
        }
        return true;
    }

    private void  setLoginTypeCommon(TextView accountName,int loginType,String userId,String userName) {
        String accountDisplay;
        // A tourist shows the tourist label plus the last four characters of userId, for example
        // 123456789 gives the label followed by 6789.
        if (loginType == LoginType.TOURIST_LOGIN_TYPE) {
            String mTourist = mContext.getString(GetResUtils.getStringId(mContext, "tourist"));
            accountDisplay = mTourist+userId.substring(userId.length()-4);
            accountName.setText(accountDisplay);
        } else if ((loginType == LoginType.MOBILE_CODE_LOGIN_TYPE) || (loginType == LoginType.ONE_KEY_MOBILE_LOGIN_TYPE)) {
            //以密文的形式显示
            accountDisplay = LoginUtils.replacePhoneNum(userName);
            accountName.setText(accountDisplay);
        } else {
            // Every other type shows the stored user name unchanged.
            accountName.setText(userName);
        }
    }

    /** 无账户 */
    private void setAccountMsgNull() {
        // Clearing the selection makes the next updateCurrentAccount pick the list head again.
        mAccountBean = null;
        // This passes a string resource id, so the TextView looks up the text itself.
        mAccountName.setText(GetResUtils.getStringId(mContext,"login_no_account_tips"));
        mAccountLoginTime.setVisibility(View.INVISIBLE);
        mLoginTypeIcon.setVisibility(View.GONE);
        mCurrentAccountImg.setVisibility(View.INVISIBLE);
        mLoginExpandImg.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示主页面登录
     */
    private void showMainLoginType() {
        // Opens the SDK's default login type with no prefill and closes the popup if it is open.
        // The other-login link and the add-account footer both use it.
        LoginViewManager.getInstance().addView(SDKInitManager.sLoginType, null);
        if (mPopupWindow == null) return;
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }



    /**
     * 历史账号适配器
     */
    class AccountsAdapter extends BaseAdapter {
        /**
         * The same list HistoryView edits, so callers must call notifyDataSetChanged after a
         * change.
         */
        List<DBHelper.SdkAccount> accountLists = null;
        /**
         * Holds only the holder of the row being bound at the moment, and is overwritten on each
         * getView.
         */
        AccountViewHolder mViewHolder = null;
        /**
         * Read on every bind; setShowDeleteImg alone does not redraw the rows.
         */
        boolean isShowDelete = false;
        public AccountsAdapter(List<DBHelper.SdkAccount> mAccountLists) {
            accountLists = mAccountLists;
        }

        public void setShowDeleteImg(boolean showDelete) {
            isShowDelete = showDelete;
        }

        @Override
        public int getCount() {
            return accountLists.size();
        }

        @Override
        public Object getItem(int i) {
            return accountLists.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the row id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated only when there is no recycled view; a recycled row reuses the
            // holder stored in its tag.
            if (view == null) {
                int mAccountAdapterResId = GetResUtils.getLayoutId(mContext, "edf_account_list_item");
                view = LayoutInflater.from(mContext).inflate(mAccountAdapterResId, viewGroup, false);
                mViewHolder = new AccountViewHolder();
                // The check is strictly greater than LOLLIPOP, so elevation is cleared from API 22
                // up but not on 21 itself.
                if (Build.VERSION_CODES.LOLLIPOP < Build.VERSION.SDK_INT){
                    view.setElevation(0.0f);
                }
                mViewHolder.accountName = view.findViewById(GetResUtils.getId(mContext, "login_account_name_tv"));
                mViewHolder.accountLoginTime = view.findViewById(GetResUtils.getId(mContext, "login_account_lasttime_tv"));
                mViewHolder.loginTypeIcon = view.findViewById(GetResUtils.getId(mContext, "login_type_logo_img"));
                mViewHolder.currentAccountImg = view.findViewById(GetResUtils.getId(mContext, "login_account_commonly_used_tv"));
                mViewHolder.expandImg = view.findViewById(GetResUtils.getId(mContext, "login_account_list_expand"));
                mViewHolder.deleteImg = view.findViewById(GetResUtils.getId(mContext, "login_account_list_delete"));
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (AccountViewHolder) view.getTag();
            }
            // Shared fields are bound first, then the badge and delete listener that depend on
            // position.
            setAccountItemData(mViewHolder,accountLists.get(i),isShowDelete);
            setAccountOtherItemData(mViewHolder,accountLists,i);

            return view;
        }
    }

    /**
     * Cached row views, kept in the row's tag so recycled rows skip the lookups.
     */
    class AccountViewHolder {
        public TextView accountName,accountLoginTime;
        public ImageView loginTypeIcon,currentAccountImg,expandImg,deleteImg;
    }

    /**
     * Passed to the token login for a saved account; this view uses result() for the invalid-token
     * case.
     */
    public interface HistoryAccountCallBack{
        void result();
    }

}
