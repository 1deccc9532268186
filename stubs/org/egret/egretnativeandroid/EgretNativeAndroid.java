/*
 * Plain stand-in for the Egret engine host (the engine and the game's scripts are not rebuilt
 * here). It keeps its config, the url it is initialised with and the interfaces registered by
 * name; what the app sends to the game is printed ("to game: NAME VALUE") and kept, and so are
 * the url and the exit. The game's side (a test, or the start) calls a registered interface
 * through {@link #callFromGame}, as the game's scripts would.
 */
package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {

    /** The engine settings that the app sets. */
    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
    }

    public final Config config = new Config();

    private final FrameLayout rootLayout;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final List<String[]> sent = new ArrayList<>();
    private String url;
    private boolean exitRequested;

    public EgretNativeAndroid(Context context) {
        rootLayout = new FrameLayout(context);
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        this.url = url;
        System.out.println("game loaded from " + url);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String value) {
        System.out.println("to game: " + name + " " + value);
        synchronized (sent) {
            sent.add(new String[]{name, value});
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void exitGame() {
        System.out.println("game told to exit");
        exitRequested = true;
    }

    /** The game calls a registered interface; false when none has that name. */
    public boolean callFromGame(String name, String message) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback == null) {
            return false;
        }
        callback.callback(message);
        return true;
    }

    public String getUrl() {
        return url;
    }

    /** What the app sent to the game, oldest first: {name, value} pairs. */
    public List<String[]> getSent() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    public boolean isExitRequested() {
        return exitRequested;
    }
}
