/*
 * Replacement for DSBridge's wendu.dsbridge.DWebView (the DSBridge-Android library, not served by
 * any Maven registry), with the members this project calls. The page calls native methods through
 * window._dsbridge.call(name, '{"data":arg,"_dscbstub":callbackName}'); a name is
 * "namespace.method" or "method" for the objects given to addJavascriptObject with a null
 * namespace. A method taking (Object) answers at once; one taking (Object, CompletionHandler)
 * answers later by calling the page's callback through evaluateJavascript. Only methods marked
 * with @JavascriptInterface can be called.
 */
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private int callID = 0;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return DWebView.this.call(methodName, argStr);
            }
        }, "_dsbridge");
    }

    /** Makes the object's @JavascriptInterface methods callable from the page under the namespace. */
    public void addJavascriptObject(Object object, String namespace) {
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    /** Calls a handler the page registered with dsBridge.register(method, function). */
    public void callHandler(String method, Object[] args) {
        JSONArray data = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                data.put(arg);
            }
        }
        JSONObject info = new JSONObject();
        try {
            info.put("method", method);
            info.put("callbackId", ++callID);
            info.put("data", data.toString());
        } catch (Exception e) {
            return;
        }
        evaluate("window._handleMessageFromNative(" + info + ")");
    }

    String call(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            int dot = methodName.lastIndexOf('.');
            Object target = javaScriptNamespaceInterfaces.get(dot < 0 ? "" : methodName.substring(0, dot));
            String name = methodName.substring(dot + 1);
            JSONObject args = new JSONObject(argStr);
            Object arg = args.opt("data");
            final String callback = args.optString("_dscbstub", null);
            if (target == null) {
                return ret.toString();
            }
            if (callback != null) {
                Method method = target.getClass().getMethod(name, Object.class, CompletionHandler.class);
                if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                    return ret.toString();
                }
                method.invoke(target, arg, new CompletionHandler<Object>() {
                    @Override
                    public void complete(Object retValue) {
                        JSONObject answer = new JSONObject();
                        try {
                            answer.put("code", 0);
                            answer.put("data", retValue);
                        } catch (Exception e) {
                            return;
                        }
                        evaluate("try{" + callback + "(" + answer + ".data);delete window." + callback + ";}catch(e){}");
                    }
                });
                ret.put("code", 0);
            } else {
                Method method = target.getClass().getMethod(name, Object.class);
                if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                    return ret.toString();
                }
                ret.put("code", 0);
                ret.put("data", method.invoke(target, arg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    private void evaluate(final String script) {
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }
}
