/*
 * Runs one Request on a background thread and hands the parsed result to a callback. onPreExecute
 * can show a loading dialog. doInBackground sends the request through HttpUtils, choosing the call
 * by request method, and parses the returned text with Gson into mTypeForResult. onPostExecute
 * dismisses the dialog and passes the result to mCallback, which must be non-null because it is
 * called without a check. The result is null when there is no response, no matching method, or the
 * JSON is malformed.
 */
package com.torrevan.baselib.https.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.torrevan.baselib.https.core.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torrevan.baselib.utils.ErrorTipsUtils;
import com.torrevan.baselib.utils.GetResUtils;
import com.torrevan.baselib.utils.SdkTools;
import com.torrevan.baselib.view.dialog.LoadingDialog;

import java.lang.reflect.Type;

/**
 * 异步线程处理https请求
 */
public class RequestTask<T> extends AsyncTask<Request, Object, T> {
    //相应回调数据的class类型
    private Type mTypeForResult;
    public Context mContext;
    private RequestTaskCallBack<T> mCallback;
    private boolean notShowLoading;

    private LoadingDialog mLoadingDialog = null;

    interface RequestTaskCallBack<T> {
        void onRequestDone(T t);
    }

    /**
     * Passing isNotShowLoading as true makes showLoading return at once, so no dialog is created.
     */
    public RequestTask(Context context, Type type, boolean isNotShowLoading, RequestTaskCallBack callback) {
        mContext = context;
        mCallback = callback;
        mTypeForResult = type;
        notShowLoading = isNotShowLoading;

    }

    /**
     * 显示等待进度条
     */
    public void showLoading() {
        if (notShowLoading) return;

        if (mContext != null) {
            // The dialog is shown only when the context resolves to an Activity that is not
            // finishing, because a dialog needs a live window to attach to.
            Activity activity = SdkTools.findActivity(mContext);
            if (activity == null || activity.isFinishing()) return;
            mLoadingDialog = new LoadingDialog(mContext);
            // A fully transparent background leaves only the dialog's own content visible.
            mLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.show();
        }
    }

    /**
     * 停止等待进度条
     */
    public void stopLoading() {
        if (mContext != null) {
            // Nulling the reference after dismiss makes a second stopLoading call do nothing.
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        }
    }

    @Override
    protected void onPreExecute() {
        showLoading();
    }

    @Override
    protected T doInBackground(Request... params) {

        // Only the first Request in params is used; a null response skips parsing and yields null.
        String resultstr = doRequestByType(params[0]);
        if (resultstr == null) {
            return null;
        }
        T result;
        try {
            Gson gson = new Gson();
            result = gson.fromJson(resultstr, mTypeForResult);
        } catch (JsonSyntaxException jsonSyntaxException) {
            // Malformed JSON is reported under code 9003 with the "api_data_error" string, and the
            // task returns null instead of throwing.
            ErrorTipsUtils.showErrorTips(mContext, GetResUtils.getString(mContext, "api_data_error"),
                    9003, jsonSyntaxException.getMessage());
            jsonSyntaxException.printStackTrace();
            return null;
        }
        return result;
    }

    @Override
    protected void onPostExecute(T t) {
        stopLoading();
        mCallback.onRequestDone(t);
    }

    /**
     * 根据请求方式请求数据
     *
     * @param request
     * @return 字符串格式的请求结果
     */
    private String doRequestByType(Request request) {

        String result = null;
        // POST and PUT go through doPost, and GET and DELETE go through doGet; any other value
        // leaves the result null.
        switch (request.getRequestType()) {
            case POST:
            case PUT:
                result = HttpUtils.doPost(request);
                break;
            case GET:
            case DELETE:
                result = HttpUtils.doGet(request);
                break;
            default:
                break;
        }
        return result;
    }
}
