/*
 * Each request body gets the common parameters from DeviceUtils when constructed; setCommon
 * replaces them.
 */
package com.torrevan.baselib.data;

import com.torrevan.baselib.https.bean.CommonBean;
import com.torrevan.baselib.utils.DeviceUtils;

/**
 * 请求体的基类：带上公共参数 common。
 */
public class MRequestBase {
    private CommonBean common = DeviceUtils.getCommonBean();

    public void setCommon(CommonBean common) {
        this.common = common;
    }
}
