/*
 * Starts a payment and looks up its result over HTTP. goInitpay first copies the pre-order into
 * ConstantUtils.payParams, where JSbridge.zfFinishNotify later reads it for analytics, and then
 * requests payment initialization. On success it stores the returned domain in
 * URLConstant.PAY_REFERER and hands the H5 URL to PayManager. On failure it shows the server
 * message or anti-addiction tips. consultPayResult asks the server for an order's state and feeds
 * it into the same PayManager callback.
 */
package com.torrevan.logic.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.torrevan.baselib.https.bean.ResultBean;
import com.torrevan.baselib.https.callback.GsonCallback;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.baselib.view.captcha.bean.ParamOrderBean;
import com.torrevan.baselib.view.captcha.util.ConstantUtils;
import com.torrevan.logic.http.RequestHttp;
import com.torrevan.logic.http.URLConstant;
import com.torrevan.logic.login.bean.request.PayInitBean;
import com.torrevan.logic.manager.impl.PayManager;
import com.torrevan.plugin.antiaddiction.AntiAddictionManager;

public class PayHelper {
public static void goInitpay(final Activity activity, final PayParams.PreOrderParamBean payParamBean) {
    // The stored order is replaced before the request, so it holds this order even if
    // initialization later fails.
    setBasePayParams(payParamBean);
    final RequestHttp http = RequestHttp.getInstance();
    http.initPayParams(activity, payParamBean, new GsonCallback<ResultBean<PayInitBean>>() {
        @Override
        public void onFinish(ResultBean<PayInitBean> result) {
            // A null result, null data or empty domain ends the flow silently: no page opens and
            // PayManager gets no callback.
            if (result == null) {
                return;
            }
            PayInitBean data = result.getData();
            if (data == null) {
                return;
            }

            String referer = data.getDomainUrl();
            if (TextUtils.isEmpty(referer)) {
                return;
            }
            URLConstant.PAY_REFERER = result.getData().getDomainUrl();
            PayManager.getInstance().turenToPay(data.getH5Url(), activity);
        }

        @Override
        public void onFailure(ResultBean e) {
            if (e == null) {
                return;
            }
            int code = e.getCode();
            // Code 3002 only shows the server's message; every other failure code goes to
            // anti-addiction tips.
            if (3002 == code) {
                ToastUtils.show(activity, e.getMsg());
                return;
            }

            int velue;
            PayInitBean data = (PayInitBean) e.getData();
            if (data != null) {
                if (data.getAntiAddictInfo() != null) {
                    // The monthly amount is parsed as an integer, e.g. "200" gives 200; missing
                    // anti-addiction info or missing data passes 0 instead.
                    velue = Integer.parseInt(data.getAntiAddictInfo().getMonthMoney());
                } else {
                    velue = 0;
                }
                AntiAddictionManager.getInstance().timeLimitPayTips(activity, code, velue);
            } else {
                AntiAddictionManager.getInstance().timeLimitPayTips(activity, code, 0);
            }
        }
    });
}

    public static void consultPayResult(final Context context, String orderId) {
        // An empty order id sends no request and produces no callback.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        RequestHttp.getInstance().consultPayResult(context, orderId,
                new GsonCallback<ResultBean<Integer>>() {
                    @Override
                    public void onFinish(ResultBean<Integer> result) {
                        // Only a 200 response forwards the returned state to PayManager; other
                        // codes and failures are ignored.
                        if (result.getCode() == 200) {
                            int payState = result.getData();
                            PayManager.getInstance().payCallbackHandler(context, payState);
                        }
                    }

                    @Override
                    public void onFailure(ResultBean e) {

                    }
                });
    }
    /**
     * Copies the order and role fields into a new ParamOrderBean and publishes it as the single
     * shared ConstantUtils.payParams, replacing any previous order.
     */
    private static void setBasePayParams(PayParams.PreOrderParamBean bean){
        ParamOrderBean paramOrderBean =   new ParamOrderBean();
        paramOrderBean.setAmountType(bean.getAmountType());
        paramOrderBean.setClientStatus(bean.getClientStatus());
        paramOrderBean.setClientType(bean.getClientType());
        paramOrderBean.setCpExtendParam(bean.getCpExtendParam());
        paramOrderBean.setCpOrderId(bean.getCpOrderId());
        paramOrderBean.setCurrencyLimit(bean.isCurrencyLimit());
        paramOrderBean.setGoodDesc(bean.getGoodDesc());
        paramOrderBean.setGoodId(bean.getGoodId());
        paramOrderBean.setGoodName(bean.getGoodName());
        paramOrderBean.setMoney(bean.getMoney());
        paramOrderBean.setNetwork(bean.getNetwork());
        paramOrderBean.setPhoneModel(bean.getPhoneModel());
        paramOrderBean.setRoleId(bean.getRoleId());
        paramOrderBean.setRoleLevel(bean.getRoleLevel());
        paramOrderBean.setRoleName(bean.getRoleName());
        paramOrderBean.setRolePower(bean.getRolePower());
        paramOrderBean.setRoleVip(bean.getRoleVip());
        paramOrderBean.setServerId(bean.getServerId());
        paramOrderBean.setServerName(bean.getServerName());
        paramOrderBean.setUserId(bean.getUserId());
        ConstantUtils.payParams = paramOrderBean;
    }
}
