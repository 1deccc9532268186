/*
 * Shows a full-screen debug panel: a list of title rows, one toggle row and six info rows, built
 * from a PanelType list and drawn by the inner adapter. onCreate sets the window flags and
 * inflates the layout. initView then binds the close button, list and log view, and initData
 * builds the rows and installs the click handler. Tapping an info row appends a text block for
 * that row's actionType to a shared StringBuilder and redisplays the whole log, so output builds
 * up for the life of the activity. The toggle row sets a static gray-version flag and saves it in
 * shared preferences.
 */
package com.torrevan.logic.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.torrevan.baselib.utils.AccountHelper;
import com.torrevan.baselib.utils.AndroidSystemUtils;
import com.torrevan.baselib.utils.AssetsUtils;
import com.torrevan.baselib.utils.DBHelper;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SharedPreferencesUtils;
import com.torrevan.baselib.view.BaseActivity;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class DebugPanelActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Shared-preferences file that the device-info action reads the stored device id from and that
     * the switch row writes its state to.
     */
    private static final String XML_FILE_NAME = "edfdeviceids";
    private static final String DEVICE_ID = "deviceId";
    /**
     * Key under which the switch row saves its checked state.
     */
    private static final String GRAY_VERSION = "grayversion";

    private ListView mListView;
    private ImageView mCloseImg;
    private TextView mOutputLogTv;
    /**
     * Holds every block of output and is never cleared, so each tap adds to the end and the log
     * view always shows the full history.
     */
    private StringBuilder stringBuilder = new StringBuilder();

    /**
     * Rows in display order; the adapter reads this same list and the click handler indexes it by
     * position, so both stay aligned.
     */
    private List<PanelType> mTypeList = new ArrayList<>();

    private PanelContentAdapter mPanelContentAdaper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //full screen without title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window changes happen before super.onCreate and setContentView, because requesting
        // a window feature after content is added throws.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // mActivity is the base-class reference that the click handler and adapter use for
        // resources, inflation and preferences, so it is set before initView and initData run.
        mActivity = this;
       // Layout is resolved by name at runtime rather than through a generated R constant.
       setContentView(findLayoutId("edf_panel_layout"));

        // initView must run first, because initData dereferences mListView and the click handler
        // writes to mOutputLogTv.
        initView();
        initData();
    }

    /**
     * Caches the switch row's label in the row view's tag, so recycled rows skip findViewById.
     */
    static class SwitchViewHolder {
        public TextView switchName;
    }

    /**
     * Holder shared by title and info rows, which inflate the same layout.
     */
    static class PanelViewHolder {
        public TextView contentName;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void cancelLoading() {

    }

    @Override
    public void initView() {
        mCloseImg = (ImageView) findViewId("edf_panel_close");
        mCloseImg.setOnClickListener(this);
        mListView = (ListView) findViewId("edf_panel_listview");
        mOutputLogTv = (TextView)findViewId("edf_panel_output_log");
        // Selectable so the accumulated output can be copied.
        mOutputLogTv.setTextIsSelectable(true);
    }

    @Override
    public void initData() {
        // These two locals label the title rows and are captured again by the package-info action
        // below.
        String sdkVersion = "1.4.4";
        String sdkBuildVersion = "2022-07-08_11-48";
        // The title rows use actions 10 and 11 and the switch row uses 100; the click switch sends
        // all three to default, so tapping them appends nothing.
        mTypeList.add(new PanelType(0, "SDK版本号："+sdkVersion,10));
        mTypeList.add(new PanelType(0, "SDK构建号："+sdkBuildVersion,11));
        mTypeList.add(new PanelType(1, "灰度开关", 100));
        mTypeList.add(new PanelType(2, "服务器地址",201));
        mTypeList.add(new PanelType(2, "设备信息",202));
        mTypeList.add(new PanelType(2, "渠道信息",203));
        mTypeList.add(new PanelType(2, "账号信息",204));
        mTypeList.add(new PanelType(2, "包信息",205));
        mTypeList.add(new PanelType(2, "SDK信息",206));

        mPanelContentAdaper = new PanelContentAdapter(mTypeList);
        mListView.setAdapter(mPanelContentAdaper);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dispatches on the row's actionType rather than its position; actions without a
                // case append nothing but still refresh the text at the end.
                switch (mTypeList.get(position).actionType) {
                    case 201:
                    {
                        String serverUrl = "https://sdkapi.sdkvendor.example";

                        stringBuilder.append(serverUrl);
                        stringBuilder.append("\n\n");
                        break;
                    }
                    case 202:
                    {
                        String deviceMsg = "";
                        try {
                            // Returning here also skips the setText at the end, so the screen is
                            // left as it was.
                            if(mActivity == null){
                                return;
                            }
                            // The format string is looked up by resource name and filled with
                            // seven values in this order; the device id is the one stored in the
                            // preferences file.
                            String deviceMsgStr = mActivity.getResources().getString(
                                    GetResUtils.getStringId(mActivity, "panel_device_info"));
                            String deviceId = SharedPreferencesUtils.getStringValueFormXML(mActivity, XML_FILE_NAME, DEVICE_ID);
                            deviceMsg = String.format(deviceMsgStr,
                                    /*systemVersion*/ AndroidSystemUtils.getSystemVersion(),
                                    /*deviceBrand*/Build.BRAND,
                                    /*deviceModel*/Build.MODEL,
                                    /*imei*/AndroidSystemUtils.getCurrentImei(mActivity),
                                    /*androidId*/ AndroidSystemUtils.getAndroidId(mActivity),
                                     deviceId,
                                    /*oaid*/"MSA_OAID"
                            );
                        } catch (Exception e) {
                            // On any failure deviceMsg stays empty and only the blank separator is
                            // appended.
                            e.printStackTrace();
                        }
                        stringBuilder.append(deviceMsg);
                        stringBuilder.append("\n\n");
                        break;
                    }
                    case 203:
                    {
                        if(mActivity == null){
                            return;
                        }
                        stringBuilder.append("channelSortId= "+AssetsUtils.getChannelSortId(mActivity));
                        stringBuilder.append("\n\n");
                        break;
                    }
                    case 204:
                    {
                        if(mActivity == null){
                            return;
                        }
                        try {
                            List<DBHelper.SdkAccount> accountList = AccountHelper.getDbAccountsList(mActivity);
                            // Sorts newest first: compare returns o2.lastLoginTime minus
                            // o1.lastLoginTime, so for times 100 and 200 it gives 100, placing the
                            // 200 entry ahead.
                            Collections.sort(accountList, new Comparator<DBHelper.SdkAccount>() {
                                @Override
                                public int compare(DBHelper.SdkAccount o1, DBHelper.SdkAccount o2) {
                                    return (int) (-o1.lastLoginTime + o2.lastLoginTime);
                                }
                            });
                            // An empty account list makes get(0) throw; the catch below then
                            // leaves the log buffer unchanged.
                            DBHelper.SdkAccount mAccountBean = accountList.get(0);
                            String accountInfo = "UserId="+mAccountBean.userId+",token="+mAccountBean.userToken
                                    +",loginType="+mAccountBean.loginType+",userName="+mAccountBean.userName;

                            stringBuilder.append(accountInfo);
                            stringBuilder.append("\n\n");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 205:
                    {
                        if(mActivity == null){
                            return;
                        }
                        // Reuses the version strings declared at the top of initData.
                        String packageInfo = "PackageName="+mActivity.getPackageName()
                                +" ,sdkVersion="+sdkVersion
                                +" ,sdkBuildVersion="+sdkBuildVersion;
                        stringBuilder.append(packageInfo);
                        stringBuilder.append("\n\n");
                        break;
                    }
                    case 206:
                    {
                        Locale locale;
                        // From API 24 the first entry of the user's locale list is used; older
                        // devices fall back to the default locale.
                        if (Build.VERSION.SDK_INT>=24){
                            locale = LocaleList.getDefault().get(0);
                        }else {
                            locale = Locale.getDefault();
                        }
                        // Produces a value such as "en-US"; when the locale has no country the
                        // result ends in a bare dash, as in "en-".
                        String language = locale.getLanguage()+"-"+locale.getCountry();
                        stringBuilder.append("sdkServerType=GP");
                        stringBuilder.append(",language= "+language);
                        stringBuilder.append("\n\n");
                        break;
                    }
                    default:
                        break;
                }
                // Replaces the whole text with the accumulated buffer on every tap, including taps
                // that added nothing.
                mOutputLogTv.setText(stringBuilder.toString());
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the close image is registered with this listener, so any other view is ignored.
        if (v == mCloseImg) {
            finish();
        }
    }

     /**
      * One list row, created only in initData; the switch listener also checks actionType 100
      * before acting.
      */
     static class PanelType {
        int panelType; //0:标题文字 1：灰度开关  2：配置内容文本
        String contentName;
        int actionType;  //0-99  用来区分 标题文字

        public PanelType(int panelType, String contentName, int actionType) {
            this.panelType = panelType;
            this.contentName = contentName;
            this.actionType = actionType;
        }
    }

    /**
     * Adapter over mTypeList that maps each panelType to one of three row layouts and reuses rows
     * through holders kept in the view tags.
     */
    class PanelContentAdapter extends BaseAdapter {
        /**
         * The empty initial list is replaced by the constructor argument, so the adapter reads the
         * activity's own list.
         */
        List<PanelType> mList = new ArrayList<>();
        /**
         * Each of these fields holds only the holder bound most recently, and every getView call
         * reassigns one before using it.
         */
        PanelViewHolder mPanelViewHolder = null;
        SwitchViewHolder mSwitchViewHolder = null;
        PanelViewHolder mShowBtnHolder = null;
        /**
         * View types must run from 0 to getViewTypeCount() minus 1, since ListView keeps its pools
         * of recycled rows by these values.
         */
        final int TYPE_1 = 0;
        final int TYPE_2 = 1;
        final int TYPE_3 = 2;

        public PanelContentAdapter(List<PanelType> list) {
            mList = list;
        }
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Both layouts are looked up by name on every call.
            final int layoutTvId = findLayoutId("edf_panel_layout_tv_item");
            final int layoutGrayId = findLayoutId("edf_panel_layout_item");

            int type = getItemViewType(position);
            switch (type) {
                case TYPE_1:
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mActivity).inflate(layoutTvId, parent, false);
                        mPanelViewHolder = new PanelViewHolder();
                        mPanelViewHolder.contentName = (TextView) convertView.findViewById(GetResUtils.getId(mActivity,
                                "edf_panel_tv_content"));
                        // Title labels are made transparent and non-clickable once, when the row
                        // is first inflated; the text and black colour are set again on every
                        // bind.
                        mPanelViewHolder.contentName.setBackgroundColor(Color.TRANSPARENT);
                        mPanelViewHolder.contentName.setClickable(false);
                        convertView.setTag(mPanelViewHolder);
                    } else {
                        mPanelViewHolder = (PanelViewHolder) convertView.getTag();
                    }
                    if(mPanelViewHolder != null) {
                        mPanelViewHolder.contentName.setText(mList.get(position).contentName);
                        mPanelViewHolder.contentName.setTextColor(Color.parseColor("#000000"));
                    }
                    break;
                case TYPE_2:
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mActivity).inflate(layoutGrayId, parent, false);
                        mSwitchViewHolder = new SwitchViewHolder();
                        mSwitchViewHolder.switchName = (TextView) convertView.findViewById(GetResUtils.getId(mActivity,
                                "edf_panel_switch_name"));
                        final Switch mSwitch = (Switch) convertView.findViewById(GetResUtils.getId(mActivity,
                                "edf_panel_switch"));
                        // The checked state is read from the static flag only when the row is
                        // first inflated; a recycled view keeps its current switch state.
                        mSwitch.setChecked(ConstantUtils.isGrayVersion);
                        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // The flag is changed and saved under GRAY_VERSION in the same
                                // preferences file only when this row's actionType is 100.
                                int actionType  = mList.get(position).actionType;
                                if(100 == actionType) {
                                    ConstantUtils.isGrayVersion = isChecked;
                                    SharedPreferencesUtils.saveValueToXML(mActivity, XML_FILE_NAME, GRAY_VERSION,
                                            ConstantUtils.isGrayVersion);
                                }
                            }
                        });
                        convertView.setTag(mSwitchViewHolder);
                    } else {
                        mSwitchViewHolder = (SwitchViewHolder) convertView.getTag();
                    }
                    if(mSwitchViewHolder != null) {
                        mSwitchViewHolder.switchName.setText(mList.get(position).contentName);
                    }
                    break;
                case TYPE_3:
                    if (convertView == null) {
                        // Info rows reuse the title layout but skip the transparent-background and
                        // non-clickable setup that titles get.
                        convertView = LayoutInflater.from(mActivity).inflate(layoutTvId, parent, false);
                        mShowBtnHolder = new PanelViewHolder();
                        mShowBtnHolder.contentName = (TextView) convertView.findViewById(GetResUtils.getId(mActivity,
                                "edf_panel_tv_content"));
                        convertView.setTag(mShowBtnHolder);
                    } else {
                        mShowBtnHolder = (PanelViewHolder) convertView.getTag();
                    }
                    if(mShowBtnHolder != null) {
                        mShowBtnHolder.contentName.setText(mList.get(position).contentName);
                    }
                    break;
                default:
                    break;
            }
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            // An empty list, or a panelType other than 0, 1 or 2, falls back to the title layout.
            if (mList.size() > 0) {
                int type = mList.get(position).panelType;
                if (type == 0) {
                    return TYPE_1;
                } else if(type == 1){
                    return TYPE_2;
                }else if(type == 2){
                    return TYPE_3;
                }
            }
            return TYPE_1;
        }

        @Override
        public int getViewTypeCount() {
            // Must match the three TYPE_ constants.
            return 3;
        }
    }
}
