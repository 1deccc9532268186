/*
 * Contract through which every SDK result reaches the game.
 */
package org.egret.android_template;

public interface GameToWMSDKCallBack {

    public void sdkCallBack(String sdkKey, String sdkBackag);

}
