/*
 * Starts payments for the game and turns the later order-status check into the game's result
 * codes. doPay checks that a user token exists and a listener is given, stores the listener in a
 * static field and hands the order to PayHelper. turenToPay opens a payment web page, and
 * payCallbackHandler maps an order state onto codes 1001 to 1006, or 206, on that stored listener.
 * The listener stays stored after a result, so each later status report goes to the listener of
 * the most recent accepted doPay.
 */
package com.torrevan.logic.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.ToastUtils;
import com.torrevan.logic.configs.Global;
import com.torrevan.logic.login.ui.activity.WebManagerCenterActivity;
import com.torrevan.logic.pay.PayHelper;
import com.torrevan.logic.pay.PayParams;

/**
 * @Description: 支付模块
 */
public class PayManager {

    /**
     * Static, so it outlives any one call; null until a doPay passes its checks, and
     * payCallbackHandler drops results while it is null.
     */
    private static PayCallBackListener payCallBackListener;

    /**
     * 静态内部类单例
     **/
    private static class PayInstances {
        /**
         * Built on first use of PayInstances, which the JVM initializes once and under its
         * class-init lock.
         */
        public static final PayManager INSTANCE = new PayManager();
    }

    private PayManager() {

    }

    /**
     * @return 实例
     */
    public static PayManager getInstance() {
        return PayInstances.INSTANCE;
    }

    /**
     * 执行下单操作
     *
     * @param bean     订单信息
     * @param callBack 支付回调
     */
    public void doPay(Activity context, PayParams.PreOrderParamBean bean, PayCallBackListener callBack) {
        // 检查用户是否登陆
        if (TextUtils.isEmpty(Global.USER_TOKEN)) {
            // A missing token stops the order before the listener is stored, so any earlier
            // listener stays in place.
            ToastUtils.show(context, GetResUtils.getString(context, "pay_warring_tips"));
            return;
        }
        // A null listener is refused with a toast, and no order is sent.
        if (callBack == null) {
            ToastUtils.show(context,
                    GetResUtils.getString(context, "pay_callback_warring"));
            return;
        }
        // Replaces any earlier listener, so a later report, even for an older order, reaches this
        // one.
        payCallBackListener = callBack;
        // 执行下单操作
        PayHelper.goInitpay(context, bean);
    }

    /**
     * 跳往游戏支付方法
     *
     * @param url     url
     * @param context context
     */
    public void turenToPay(String url, Context context) {
        // The url is passed through as given, and the isPay extra flags the web page for payment.
        Intent webIntent = new Intent(context, WebManagerCenterActivity.class);
        webIntent.putExtra("loadUrl", url);
        webIntent.putExtra("isPay", true);
        context.startActivity(webIntent);
    }

    /**
     * 查询订单结果回调
     *
     * @param orderState -1: 没有此订单  0: 支付中  1: 未支付  2: 支付成功 3: 已退款 206: token过期 其他: 支付失败
     */
    public void payCallbackHandler(Context context, int orderState) {
        if (payCallBackListener == null) {
            return;
        }
        // Order states -1 to 3 map one-to-one onto codes 1001 to 1005 (state 2, paid, gives 1004);
        // state 206 keeps its own code for an expired token; any other state, such as 4 or -2,
        // becomes 1006.
        switch (orderState) {
            case -1:
                payCallBackListener.onPayListener(1001,
                        GetResUtils.getString(context, "pay_result_noOrder"));
                break;
            case 0:
                payCallBackListener.onPayListener(1002,
                        GetResUtils.getString(context, "pay_result_payChecking"));
                break;
            case 1:
                payCallBackListener.onPayListener(1003,
                        GetResUtils.getString(context, "pay_result_unPay"));
                break;
            case 2:
                payCallBackListener.onPayListener(1004,
                        GetResUtils.getString(context, "pay_result_paySuccess"));
                break;
            case 3:
                payCallBackListener.onPayListener(1005,
                        GetResUtils.getString(context, "pay_result_payBackSuccess"));
                break;
            default:
                if (206 == orderState) {
                    payCallBackListener.onPayListener(206,
                            GetResUtils.getString(context, "pay_result_tokenExpired"));
                } else {
                    payCallBackListener.onPayListener(1006,
                            GetResUtils.getString(context, "pay_result_failed"));
                }
                break;
        }
    }

    /**
     * 对外支付回调接口
     */
    public interface PayCallBackListener {
        /**
         * @param stateCode stateCode
         * @param msg       msg
         */
        void onPayListener(int stateCode, String msg);
    }
}
