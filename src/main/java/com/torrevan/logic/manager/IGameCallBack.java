/*
 * Callback from the SDK to the game: either onSuccess with a typed result, or onFailure with an
 * error code and message.
 */
package com.torrevan.logic.manager;

/**
 * SDK回调给游戏的接口
 */
public interface IGameCallBack<T> {

    void onSuccess(T result);

    void onFailure(int errorCode, String msg);
}
