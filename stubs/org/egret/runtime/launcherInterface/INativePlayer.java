/*
 * Plain stand-in for the Egret native runtime's player interface (the engine is not rebuilt
 * here): only the nested callback type that the game's calls come through.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    /** A native interface that the game's scripts call by name. */
    interface INativeInterface {
        void callback(String message);
    }
}
