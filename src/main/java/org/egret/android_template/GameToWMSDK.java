/*
 * Connects a game to the WMSDK. Each toSDK method forwards a request to WMSDK.getInstance(), and
 * the SDK's answers come back to the game through GameToWMSDKCallBack.sdkCallBack as a key that
 * names the event plus a JSON string. Most calls pass the stored Activity, which only
 * toSDKInitParam sets, so that method must run before them. The stored callback is set by init and
 * replaced by login. Login, account switch, logout and exit share one listener. When JSON input
 * cannot be parsed, the stack trace is printed and the request is dropped.
 */
package org.egret.android_template;

import android.app.Activity;

import com.example.wmframwork.WMSDK;
import com.example.wmframwork.bean.WMProductData;
import com.example.wmframwork.bean.WMUserData;
import com.example.wmframwork.lintener.WMCountyCode;
import com.example.wmframwork.lintener.WMLoginCallbackListener;
import com.example.wmframwork.lintener.WMNoticeListener;
import com.example.wmframwork.lintener.WMPayCallbackListener;
import com.example.wmframwork.lintener.WMSDKCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class GameToWMSDK {
    /**
     * The holder class is loaded, and so the single instance built, on the first call to this
     * method. The JVM's class initialisation makes this creation happen once even across threads.
     */
    public static GameToWMSDK getInstance() {
        return GameToWMSDKHelper.gameToWMSDK;
    }

    private static class GameToWMSDKHelper {
        private static GameToWMSDK gameToWMSDK = new GameToWMSDK();
    }

    public String TAG = "WMSDK";
    /**
     * Set only in toSDKInitParam. Login, switch, logout, user center, exit and pay all pass it to
     * the SDK.
     */
    private Activity mcontext;
    /**
     * Every SDK answer is delivered here. It must be set, by init or login, before any listener
     * fires, or the call inside the listener has no target.
     */
    private GameToWMSDKCallBack backToGame;
    /**
     * Holds the "usdPrice" value as text. For example 4.99 becomes "4.99", while an integral 5
     * becomes "5.0". It is sent on as the product's basicPrice.
     */
    public String mUSDPrice;
    public String mcountryCode;


    public void toSDKInitParam(Activity mContext, String gameParam, final GameToWMSDKCallBack gameCallBack) {
        mcontext = mContext;
        backToGame =gameCallBack;
        // The SDK's status code is written into the SDK's own JSON object under "code". The result
        // is forwarded as "SendH5Init".
        WMSDK.getInstance().initParam(mcontext, gameParam, new WMSDKCallBack() {
            @Override
            public void callBack(int code, JSONObject jsonObject) {
                try {
                    jsonObject.put("code",code);
                    backToGame.sdkCallBack("SendH5Init",jsonObject.toString());

                } catch (JSONException jsonexception) {
                    jsonexception.printStackTrace();
                }
            }
        });
    }

    public void toSDKLogin(GameToWMSDKCallBack gameCallback) {
         backToGame = gameCallback;
         // This reuses the shared listener, so the result arrives as "SendH5Login" with a "type"
         // field.
         WMSDK.getInstance().login(mcontext,wmLoginCallbackListener);
    }


    public void toSDKSwitchAccount() {
        WMSDK.getInstance().switchAccount(mcontext, wmLoginCallbackListener);
    }


    public void toSDKLogout() {
        WMSDK.getInstance().logout(mcontext, wmLoginCallbackListener);
    }

    public void toSDKShowUserCenter() {
        WMSDK.getInstance().showUserCenter(mcontext);
    }

    public void toSDKExitApp() {
        WMSDK.getInstance().exit(mcontext, wmLoginCallbackListener);
    }

    /**
     * The reply is wrapped as {"ContyCode": value} and sent as "SendH5CountryCode" through
     * whichever callback was stored last.
     */
    public void toSDKgetContyCode(String gameparam) {
        WMSDK.getInstance().getContyCode(gameparam, new WMCountyCode() {

            @Override
            public void WMGetCountyCode(String contyCode) {
                try {
                    JSONObject backgameObj = new JSONObject();
                    backgameObj.put("ContyCode",contyCode);
                    backToGame.sdkCallBack("SendH5CountryCode",backgameObj.toString());

                } catch (JSONException jsonexception) {
                    jsonexception.printStackTrace();
                }

            }
        });
    }


    /**
     * Expects a JSON object containing every key read below. A missing or unconvertible key throws
     * JSONException, which is caught, and then the SDK pay call is never made.
     */
    public void toSDKPay(String paystring) {
        try {
            JSONObject Jsonpay = new JSONObject(paystring);
            mUSDPrice =""+  Jsonpay.getDouble("usdPrice");
            mcountryCode = Jsonpay.getString("contryCode");

            String productId = Jsonpay.getString("productId");
            String productName = Jsonpay.getString("productName");
            String productDesc = Jsonpay.getString("productDesc");
            // Whole-number fields are turned into decimal strings, e.g. productPrice 600 becomes
            // "600".
            String productPrice = ""+Jsonpay.getInt("productPrice");
            String balance = ""+Jsonpay.getInt("balance");
            String serverId = ""+Jsonpay.getInt("serverId");
            String serverName = Jsonpay.getString("serverName");
            String roleId = Jsonpay.getString("roleId");
            String roleName = Jsonpay.getString("roleName");
            String roleLevel = ""+Jsonpay.getInt("roleLevel");
            String extension = Jsonpay.getString("extension");

            WMProductData wmProductData = new WMProductData();
            wmProductData.activity = mcontext;
            wmProductData.productId = productId;
            wmProductData.productName = productName;
            wmProductData.productDesc = productDesc;
            wmProductData.productPrice = productPrice;
            wmProductData.balance = balance;
            wmProductData.serverId = serverId;
            wmProductData.serverName = serverName;
            wmProductData.roleId = roleId;
            wmProductData.roleName = roleName;
            wmProductData.roleLevel = roleLevel;
            wmProductData.extension = extension;
            wmProductData.basicPrice = mUSDPrice ;


            WMPayCallbackListener wmPayCallbackListener = new WMPayCallbackListener() {

                @Override
                public void paySuccess() {

                }

                @Override
                public void payCancel(String message) {

                }

                @Override
                public void payError(int code, String message) {

                }
            };
            // The SDK reads the Activity from the product data, not from a separate argument.
            WMSDK.getInstance().pay(wmProductData, wmPayCallbackListener);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
        /**
         * Uses the Activity passed in rather than the stored one, so it does not depend on init
         * having run.
         */
        public void toSDKOpenUrl (Activity mcontext, String param){
            WMSDK.getInstance().openUrl(mcontext, param);
        }


        /**
         * Expects {"topic": text, "flag": boolean}. Every notice the SDK delivers is forwarded
         * unchanged as "SendH5PushMessage".
         */
        public void toSDKPush (String pushparam){
            try {
                JSONObject josnpush = new JSONObject(pushparam);
                String pushString = josnpush.getString("topic");
                boolean pushflag = josnpush.getBoolean("flag");

                WMNoticeListener wmNoticeListener = new WMNoticeListener() {
                    @Override
                    public void onNotice(String notice) {

                        backToGame.sdkCallBack("SendH5PushMessage",notice);
                    }
                };
                WMSDK.getInstance().WMPush(pushflag, pushString, wmNoticeListener);

        } catch (JSONException jsonexception){
            jsonexception.printStackTrace();
        }
    }

    /**
     * Expects {"event": text, "param": text}. The event name and its parameter string are passed
     * straight to the SDK.
     */
    public void toSDKSubmitData(String submitparam){
        try {
            JSONObject jsonObject = new JSONObject(submitparam);
           String event = jsonObject.getString("event");
            String param_submit = jsonObject.getString("param");

            WMSDK.getInstance().submitData(event, param_submit, new WMSDKCallBack() {
                @Override
                public void callBack(int code, JSONObject json_submit) {

                    try {
                        // Only a successful (code 0) "showAppReviewsDialog" result is reported to
                        // the game; other results are dropped. If the reply has no "event" key,
                        // getString throws and nothing is sent.
                        if ((code == 0) && (json_submit.getString("event").equals("showAppReviewsDialog"))) {
                            backToGame.sdkCallBack("SendH5ShowAppReviewsDialog",json_submit.toString());
                        }
                    } catch (JSONException localJSONException) {
                        localJSONException.printStackTrace();
                    }

                }
            });

     }catch (JSONException jsonexception){
            jsonexception.printStackTrace();
        }
    }


    /**
     * Every outcome is sent as "SendH5Login" with a "type" field naming it, so the game tells the
     * events apart by that field.
     */
    WMLoginCallbackListener wmLoginCallbackListener = new WMLoginCallbackListener()
    {

        @Override
        public void exitGame(String message)
        {
            try {
                JSONObject backgameObj = new JSONObject();
                backgameObj.put("type","exitGame");
                backToGame.sdkCallBack("SendH5Login",backgameObj.toString());
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }

        }

        @Override
        public void loginSuccess(WMUserData userdata) {

            JSONObject backgameObj;
            try {

                JSONObject binds;

                // bindType must be JSON object text. A null value becomes an empty object.
                // Malformed text throws, and the login result is then not sent at all.
                if(userdata.bindType !=null) {
                    binds = new JSONObject(userdata.bindType);
                }else{
                     binds = new JSONObject();
                }
                 backgameObj = new JSONObject();
                 backgameObj.put("type","loginSuccess");
                 backgameObj.put("uid",userdata.uid);
                 backgameObj.put("binds",binds);
                 backgameObj.put("token",userdata.token);
                 backgameObj.put("nickname",userdata.nickname);
                 backgameObj.put("extraData",userdata.extraData);
                 backgameObj.put("code",userdata.code);

                 backToGame.sdkCallBack("SendH5Login",backgameObj.toString());

            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        }

        @Override
        public void loginError(String message)
        {
            try {
               JSONObject backgameObj = new JSONObject();
                backgameObj.put("type","loginError");
                backToGame.sdkCallBack("SendH5Login",backgameObj.toString());
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        }

        @Override
        public void logoutSuccess(String message)
        {
            try {
                JSONObject backgameObj = new JSONObject();
                backgameObj.put("type","logoutSuccess");
                backToGame.sdkCallBack("SendH5Login",backgameObj.toString());
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }

        }

        @Override
        public void loginCancess(String message)
        {
            try {
                JSONObject backgameObj = new JSONObject();
                // The type is sent exactly as spelled here, so the game must match "loginCancess".
                backgameObj.put("type","loginCancess");
                backToGame.sdkCallBack("SendH5Login",backgameObj.toString());
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }

        }
    };

}
