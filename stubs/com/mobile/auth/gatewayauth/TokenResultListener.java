/* Stand-in for the Aliyun one-key login SDK (com.mobile.auth.gatewayauth): gets its answers as TokenRet JSON. */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String json);

    void onTokenFailed(String json);
}
