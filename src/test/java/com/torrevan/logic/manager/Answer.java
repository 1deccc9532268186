/*
 * Records a callback's outcome for tests: onSuccess keeps the result, onFailure keeps the code and
 * message, and answered reports whether either has arrived.
 */
package com.torrevan.logic.manager;

/** The game's answer to one call. */
class Answer<T> implements IGameCallBack<T> {
    T result;
    Integer code;
    String msg;

    @Override
    public void onSuccess(T result) {
        this.result = result;
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        this.code = errorCode;
        this.msg = msg;
    }

    boolean answered() {
        return result != null || code != null;
    }
}
