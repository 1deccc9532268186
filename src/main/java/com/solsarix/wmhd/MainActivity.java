/*
 * Drives game startup. The activity shows a loading layout and starts WMSDK, and when the SDK init
 * callback reports code 0 it creates the Egret native player and fetches page variables from a
 * server on a background thread. The server data, merged with device info, becomes a query string.
 * On success a message to msgHandler runs initEgretNative, which loads resHost +
 * "index_local.html?" + that query and covers it with a launch image until JS calls
 * H5CloseBackground. JS calls reach GameToWMSDK through registered external interfaces. Every
 * lifecycle hook is forwarded to WMSDK, and nativeAndroid stays null until init runs.
 */
package com.solsarix.wmhd;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.wmframwork.WMSDK;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.egret.android_template.GameToWMSDK;
import org.egret.android_template.GameToWMSDKCallBack;
import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mcontext = this;
        metric = new DisplayMetrics();
        wm = this.getWindowManager();
        // Display metrics are read once here; getGamePageVar later sends metric.density as the
        // density parameter.
        wm.getDefaultDisplay().getMetrics(metric);

        setContentView(R.layout.gameloading);

        WMSDK.getInstance().onCreate(savedInstanceState,this);

        final GameToWMSDK gsdk =GameToWMSDK.getInstance();
        // The callback parses backString as JSON, and only a code of 0 goes on to startup; any
        // other code or malformed JSON leaves the loading layout on screen with no retry here.
        gsdk.toSDKInitParam(mcontext,"", new GameToWMSDKCallBack() {
            @Override
            public void sdkCallBack(String apiType, String backString) {


                try {
                    JSONObject obj = new JSONObject(backString);
                    int code = obj.getInt("code");
                    if (code == 0) {
                        // init must run before getGamePageVar: it creates msgHandler, which the
                        // request thread posts results and retries to, and nativeAndroid, which
                        // initEgretNative uses.
                        init();
                        getGamePageVar();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * When true, it blanks fileVersion, replaces the resHost query value and turns on FPS display
     * and cache clearing.
     */
    private static boolean isDebug = false; //是否开启调试模式
    private EgretNativeAndroid nativeAndroid;
	/**
	 * Creates the native player and keeps the screen on. The no-argument Handler binds to the
	 * looper of whichever thread runs init, so a what == 0 message runs initEgretNative on that
	 * thread.
	 */
	public    void  init(){
        nativeAndroid = new EgretNativeAndroid(this);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        msgHandler = new Handler(){
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    initEgretNative();
                }
            }
        };
    }
    /**
     * gameUrl receives the server's resHost. urlParams collects the query string with += and is
     * emptied before each retry.
     */
    private String gameUrl = "";
    private String urlParams = "";
    public Handler msgHandler;
    private Activity mcontext;//当前Activity
    private ImageView launchScreenImageView = null;
    private FrameLayout rootLayout = null;
    /**
     * Device info from WMSDK.GetDevInfo, refreshed on each getGamePageVar call; its keys override
     * same-named values from the server.
     */
    private JSONObject androidVars;

    public DisplayMetrics metric;
    public WindowManager wm;
    /**
     * Builds the request from device info, then does the HTTP GET on a new thread. The outcome
     * ends in one of three states that decide whether initEgretNative runs, a retry is scheduled,
     * or startup stops with a toast.
     */
    public void getGamePageVar(){
        // A missing deviceid, plat or pack throws JSONException before the thread starts; the
        // outer catch only logs it, so startup stops with no retry.
        androidVars=WMSDK.getInstance().GetDevInfo();
        try {
            //加载游戏前，请求服务器初始控制信息
            String getPageVarUrl = "https://login.gameserver.example/mg/getPageVars";

            String deviceid = androidVars.getString("deviceid");
            String plat = androidVars.getString("plat");
            String pack=androidVars.getString("pack");
            // This fixed value is sent both as a request parameter and in the game URL's query
            // string.
            final String localVersion="1.0.0.1";
            Map<String, String> getPageVarsParam = new HashMap<String, String>();
            getPageVarsParam.put("plat", plat);
            getPageVarsParam.put("pack", pack);
            getPageVarsParam.put("deviceid", deviceid);
            getPageVarsParam.put("localVersion", localVersion);
            new Thread(new Runnable()
            {
                @Override
                public void run() {

                    String result = WMWEBHRLHttpUtils.httpGet(getPageVarUrl, getPageVarsParam);
                    int serverState = 0; //0 成功，1 服务器返回错误，2 网络异常
                    String message = null;
                    try {
                        Log.d("getGamePageVar:",result);
                        // A null or empty result counts as a network failure (state 2).
                        if(!"".equals(result)&&result!=null){
                            final JSONObject reobj = new JSONObject(result);
                            // getString turns a numeric code into text, so both 0 and "0" match.
                            String code =reobj.getString("code");

                            if (code.equals("0")) {
                                JSONObject jsVars = reobj.getJSONObject("data");
                                // Each data key adds key=value&. For example, data
                                // {"plat":"a","fileVersion":"0"}, with device info also holding
                                // plat "b", gives plat=b&fileVersion=&.
                                for (Iterator it = jsVars.keys(); it.hasNext(); ) {
                                    String key = (String) it.next();
                                    String val = jsVars.getString(key);
                                    if(androidVars.has(key)){
                                        val = androidVars.getString(key);// 设备信息中已有的参数优先使用
                                    }
                                    // fileVersion "0" becomes an empty value. In debug mode any
                                    // fileVersion becomes empty.
                                    if (key.equals("fileVersion")) {
                                        if (val.equals("0"))  val = "";//fileVersion 为 0 时置空
                                        if(isDebug) val="";
                                    }
                                    // This replaces only the query value; gameUrl is read later
                                    // straight from jsVars, so it keeps the server's resHost.
                                    if(key.equals("resHost")&&isDebug){
                                        val="http://h5.gamehost.example/h5_shachen/";
                                    }
                                    // The values from data are URL-encoded, and so are the
                                    // device's type, operator and OS below. Spaces are stripped
                                    // from memorySize.
                                    val = URLEncoder.encode(val, "UTF-8");
                                    urlParams += key + "=" + val + "&";
                                }
                                urlParams+="localVersion="+localVersion;
                                urlParams+="&sdk_appname="+ "战龙觉醒";
                                // Sizes come from the default display in pixels; for example, 1080
                                // by 2340 gives screenwidth=1080, screenhight=2340 and
                                // resolution=1080x2340.
                                urlParams+="&screenwidth="+ wm.getDefaultDisplay().getWidth() + "";
                                urlParams+="&screenhight="+ wm.getDefaultDisplay().getHeight() + "";
                                urlParams+="&resolution="+ wm.getDefaultDisplay().getWidth() + "x" + wm.getDefaultDisplay().getHeight() + "";
                                urlParams+="&density="+ metric.density + "";
                                urlParams+="&devicetype="+URLEncoder.encode(androidVars.getString("devicetype"), "UTF-8");
                                urlParams+="&cpuusage="+androidVars.getString("cpuusage");
                                urlParams+="&cpucores="+ androidVars.getString("cpucores") + "";
                                // For example, "3.5 GB" is sent as 3.5GB.
                                urlParams+="&memorySize="+ androidVars.getString("memorySize").replaceAll(" ","");
                                urlParams+="&op="+URLEncoder.encode(androidVars.getString("op"), "UTF-8");
                                urlParams+="&os="+ URLEncoder.encode(androidVars.getString("os"), "UTF-8");
                                // If data has no resHost this throws, and the catch below makes it
                                // state 2. The retry then clears the partly built urlParams.
                                gameUrl=jsVars.getString("resHost");

                                serverState = 0;
                            } else {
                                serverState = 1;
                                message = "连接服务器错误：code " + code;
                            }
                        } else {
                            serverState = 2;
                            message = "网络异常，正在重新连接...";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        serverState = 2;
                        message = "网络异常，正在重新连接..." + e.getMessage();
                    }finally {
                        // The finally block runs for every outcome. message is copied to a final
                        // local so the posted Runnable can capture it.
                        final String shownMessage = message;
                        // Only states 1 and 2 set a message, so success shows no toast.
                        msgHandler.post(new Runnable(){
                            @Override
                            public void run() {
                                if (shownMessage != null) {
                                    Toast.makeText(mcontext, shownMessage, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        // Only state 0 leads to initEgretNative. State 1 shows the server's code
                        // and ends there; state 2 asks again after five seconds.
                        if (serverState == 0) {
                            // what == 0 is the only case that init's handler turns into a call to
                            // initEgretNative.
                            Message _msg = new Message();
                            _msg.what = 0;
                            msgHandler.sendMessage(_msg);
                        } else if (serverState == 2) {
                            // The retry runs on the handler's thread and calls getGamePageVar
                            // again, which starts a new request thread. urlParams is emptied first
                            // because it is built with +=, and otherwise the old pairs would stay
                            // in the query.
                            msgHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    urlParams = "";
                                    getGamePageVar();
                                }
                            }, 5000);
                        }
                    }
                }
            }).start();
        } catch (JSONException e) {
            Log.e("wmsdk","jsonException");
        }
    }


    /**
     * Checks OpenGL ES 2.0 support, configures the player and registers the JS interfaces before
     * initialize loads the page. It then replaces the content view with the player's frame and
     * covers it with the launch image. If either check fails, the activity keeps the gameloading
     * layout and shows a toast.
     */
    public void initEgretNative() {
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }


        /**
         * 设置调试模式，发布时请使用 false
         */
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.immersiveMode = false;

        nativeAndroid.config.useCutout = true;

        // Debug mode overrides the release settings just set above.
        if(isDebug){
            nativeAndroid.config.showFPS = true;
            nativeAndroid.config.clearCache = true;
        }

        /**
         * 请根据业务需要设置一个消息通信代理
         * */
        setExternalInterfaces();

        Log.e("MainActivity", "nativeAndroid.initialize ,gameUrl:"+gameUrl+"  urlParams:"+urlParams);
        // gameUrl must end with a slash for this to form a path; for example, a resHost of
        // .../game/ gives .../game/index_local.html?plat=....
        if (!nativeAndroid.initialize(gameUrl + "index_local.html?"+urlParams)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        setContentView(nativeAndroid.getRootFrameLayout());
        // showLoadingView adds its image to rootLayout, so rootLayout must be set first.
        rootLayout=nativeAndroid.getRootFrameLayout();
        showLoadingView();
    }

    /**
     * 显示启动背景图
     */
    public void showLoadingView() {
        // The full-size image stays over the game until JS calls H5CloseBackground.
        launchScreenImageView = new ImageView(this);
        Drawable drawable = getResources().getDrawable(R.drawable.img_bg2);
        launchScreenImageView.setImageDrawable(drawable);
        launchScreenImageView.setAdjustViewBounds(true);
        launchScreenImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(launchScreenImageView, layoutParams);
    }
    /**
     * 隐藏启动背景图
     */
    public void hideLoadingView() {
        // The null check lets a repeated call do nothing. Clearing the view's drawable and its
        // callback, then the field, releases the image once it is hidden.
        if (launchScreenImageView != null) {
            rootLayout.removeView(launchScreenImageView);
            Drawable drawable = launchScreenImageView.getDrawable();
            launchScreenImageView.setImageDrawable(null);
            drawable.setCallback(null);
            launchScreenImageView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        WMSDK.getInstance().onPause(this);
        // onPause and onResume can run before the SDK init callback has created the player, hence
        // the null check.
        if (nativeAndroid != null) {
            nativeAndroid.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        WMSDK.getInstance().onResume(this);
        if (nativeAndroid != null) {
            nativeAndroid.resume();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event still goes to super.onKeyDown, so the default back handling still runs after
        // exitGame.
        if (keyCode == KeyEvent.KEYCODE_BACK && nativeAndroid != null) {
            nativeAndroid.exitGame();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Passes each SDK result to JS, using apiType as the interface name and backString as the
     * payload. H5Login passes it to the SDK, so login results arrive here asynchronously.
     */
    GameToWMSDKCallBack gameToWMSDKCallBack = new GameToWMSDKCallBack() {
        @Override
        public void sdkCallBack(String apiType, String backString) {
            Log.e(apiType, backString);
            nativeAndroid.callExternalInterface(apiType, backString);
        }


    };

    /**
     * 注册供JS调用的ExternalInterface
     * Register ExternalInterface callbacks for JS
     */
    private void setExternalInterfaces() {
        // Echoes any message back to JS through sendToJS, with a "Get message: " prefix.
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d("MainActivity", "Get message: " + message);
                nativeAndroid.callExternalInterface("sendToJS", "Get message: " + message);
            }
        });

        // The @onState, @onError and @onJSError handlers only log their message.
        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e("MainActivity", "Get @onState: " + message);
            }
        });
        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e("MainActivity", "Get @onError: " + message);
            }
        });
        nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e("MainActivity", "Get @onJSError: " + message);
            }
        });

        //自定义callback
        nativeAndroid.setExternalInterface("H5Init", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e("MainActivity", "------init------");

                try {
                    JSONObject data = new JSONObject();
                    data.put("code", 0);
                    data.put("result", "success");
                    //回调JS
                    nativeAndroid.callExternalInterface("SendH5Init", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        nativeAndroid.setExternalInterface("activityGame", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e("MainActivity", "------activityGame------" + message);
            }
        });

        nativeAndroid.setExternalInterface("H5Login", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e("MainActivity", "------login------" + message);
                //调用sdk
                GameToWMSDK.getInstance().toSDKLogin(gameToWMSDKCallBack);

            }


        });
        // This handler and the pay and submit-data handlers pass the JS message to the SDK
        // unchanged.
        nativeAndroid.setExternalInterface("H5GetContyCode", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e("MainActivity", "------H5GetContyCode------" + message);
                //调用sdk
                GameToWMSDK.getInstance().toSDKgetContyCode(message);
            }


        });

        nativeAndroid.setExternalInterface("H5SwitchAccount", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e("MainActivity", "------switchAccount------" + message);
                //调用sdk
                GameToWMSDK.getInstance().toSDKSwitchAccount();
            }
        });

        nativeAndroid.setExternalInterface("H5Logout", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e("MainActivity", "------logout------" + message);
                GameToWMSDK.getInstance().toSDKLogout();
            }
        });
        nativeAndroid.setExternalInterface("H5Exit", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e("MainActivity", "------H5Exit------" + message);
                GameToWMSDK.getInstance().toSDKExitApp();
            }
        });
        nativeAndroid.setExternalInterface("H5ShowUserCenter", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e("MainActivity", "------H5ShowUserCenter------" + message);
                GameToWMSDK.getInstance().toSDKShowUserCenter();
            }
        });

        nativeAndroid.setExternalInterface("H5Pay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e("MainActivity", "------pay------" + message);
                GameToWMSDK.getInstance().toSDKPay(message);
            }
        });

        nativeAndroid.setExternalInterface("H5SubmitLogData", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e("MainActivity", "------submitData------" + message);
                GameToWMSDK.getInstance().toSDKSubmitData(message);
            }
        });

        nativeAndroid.setExternalInterface("H5CloseBackground", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e("MainActivity", "------H5CloseBackground------" + message);
                //关闭启动页面，进游戏
                mcontext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingView();
                    }
                });

            }
        });
        // The activity is passed along with the JS parameter, for the SDK's use when opening it.
        nativeAndroid.setExternalInterface("H5WindowOpenLink", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String param) {
                GameToWMSDK.getInstance().toSDKOpenUrl(mcontext, param);
            }
        });
        nativeAndroid.setExternalInterface("H5SetPushTopic", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String param) {
                GameToWMSDK.getInstance().toSDKPush(param);
            }
        });
    }

    /**
     * This and each hook below call super first, then forward the same arguments to WMSDK.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        WMSDK.getInstance().onDestroy(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        WMSDK.getInstance().onStart(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        WMSDK.getInstance().onRestart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        WMSDK.getInstance().onStop(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WMSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WMSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WMSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WMSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
