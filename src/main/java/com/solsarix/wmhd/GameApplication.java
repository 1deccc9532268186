/*
 * An Application subclass that passes the base context to WMSDKApplication during
 * attachBaseContext, which runs before onCreate. In onCreate it then stores itself in the public
 * static field application, so that field stays null until onCreate has run.
 */
package com.solsarix.wmhd;

import android.app.Application;
import android.content.Context;

import com.torrevan.logic.EdfApplication;
import com.example.wmframwork.WMSDKApplication;

public class GameApplication extends EdfApplication {
    public static  Application application;

    @Override
    public void onCreate() {
        super.onCreate();
        application=this;

    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        WMSDKApplication.attachBaseContext(this,base);
    }

}
