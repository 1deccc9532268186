/*
 * Fills one shared, public static SettingThemeEntity with the login screen's theme. The colors are
 * stored as resource ids found by name, not as color values. The logo flag comes from the caller,
 * and the labels and images for the email, WeChat and other login options come from a map.
 */
package com.torrevan.logic.configs;

import android.content.Context;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.logic.login.bean.SettingThemeEntity;

import java.util.Map;

/**
 * @Description : 主题设置
 */
public class EdfSdkTheme {

    /**
     * Stays null until sdkOneTheme runs; each call replaces it with a new instance, so values from
     * earlier calls are dropped.
     */
    public static SettingThemeEntity sThemeEntity;

    /**
     * 默认主题设置
     */
    public void sdkOneTheme(Context context, boolean isHiddenLogo, Map<String, String> loginImg) {
        sThemeEntity = new SettingThemeEntity();
        //颜色
        sThemeEntity.setBtnColorBg(GetResUtils.getColorId(context, "edf_color_yellow"));
        sThemeEntity.setBtnFontColor(GetResUtils.getColorId(context, "edf_color_white"));
        sThemeEntity.setLogoInvisible(isHiddenLogo);
        sThemeEntity.setTvColor(GetResUtils.getColorId(context, "edf_color_black"));
        sThemeEntity.setTvOtherColor(GetResUtils.getColorId(context, "edf_color_yellow"));
        //其他登录方式
        if(loginImg.size()>0){
            sThemeEntity.setEmailLoginImg(loginImg.get("emailImg"));
            sThemeEntity.setEmailLoginName(loginImg.get("emailName"));

            sThemeEntity.setWechatLoginImg(loginImg.get("wechatImg"));
            sThemeEntity.setWechatLoginName(loginImg.get("wechatName"));

            sThemeEntity.setOtherLoginImg(loginImg.get("otherImg"));
            sThemeEntity.setOtherLoginName(loginImg.get("otherName"));
        }
    }

    /**
     * 第三方SDK主题设置
     */
    public void sdkTwoTheme() {

    }

}
