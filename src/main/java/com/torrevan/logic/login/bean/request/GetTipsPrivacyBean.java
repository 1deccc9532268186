package com.torrevan.logic.login.bean.request;

import com.torrevan.baselib.data.MRequestBase;

/**
 * 获取隐私协议文本请求体。初始化前调用，公共参数由调用方设置
 */
public class GetTipsPrivacyBean extends MRequestBase {
}
