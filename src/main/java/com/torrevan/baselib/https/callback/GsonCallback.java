package com.torrevan.baselib.https.callback;

/**
 * 请求回调：T 为返回数据的类型，HttpManger 通过反射读取它来解析返回的 JSON。
 * 成功（code 200）走 onFinish，其余走 onFailure。
 */
public interface GsonCallback<T> {
    void onFinish(T t);

    void onFailure(T t);
}
