/*
 * Plain stand-in for the AppsFlyer SDK's conversion listener (an ad attribution service that is
 * not rebuilt here): the callbacks AppsFlyer's plug-in implements. The stand-in never calls them.
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> conversionData);

    void onAttributionFailure(String errorMessage);
}
