package com.solsarix.wmhd.wxapi;

import com.torrevan.logic.login.ui.activity.LoginContainerActivity;

/**
 * 微信回调页：微信授权后打开 包名.wxapi.WXEntryActivity，由登录容器处理带回的 intent
 */
public class WXEntryActivity extends LoginContainerActivity {
}
