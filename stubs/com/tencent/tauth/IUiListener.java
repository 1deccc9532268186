/* Stand-in for the QQ sign-in SDK (com.tencent.tauth): the listener its calls answer. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
