/* Stand-in for the Aliyun one-key login SDK (com.mobile.auth.gatewayauth): its logging switch. */
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    public void setLoggerEnable(boolean enable) {
    }
}
