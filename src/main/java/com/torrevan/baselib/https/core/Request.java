/*
 * Describes one HTTP request: URL, headers, a params string, method, cache path, retry count, tag,
 * context and a loading-dialog flag. Values are collected in the nested Builder and copied into
 * the Request once by the constructor. Afterwards only url, headers and params can be changed.
 * Another thread can cancel the request through a volatile flag, and code doing the work polls
 * that flag with checkIfCancelled.
 */
package com.torrevan.baselib.https.core;

import android.content.Context;

import com.torrevan.baselib.https.callback.GsonCallback;

import java.util.Map;

/**
 * Http请求的最小单位
 */
public class Request {
    // 请求url
    private String url;
    // 请求头
    private Map<String, String> headers;
    // 请求参数
    private String params;
    // 请求类型
    private RequestType requestType;
    private String cachePath;
    private int maxRetryCount;
    private String tag;
    private Context mContext;
    private boolean isNotShowLoading;
    /**
     * volatile so that a cancel() from one thread is seen by a worker thread calling
     * checkIfCancelled.
     */
    public volatile boolean isCancelled;

    public void cancel(){
        this.isCancelled = true;
    }

    /**
     * Cancellation is thrown as an AppException of type IO with the message "cancelled", not as
     * ErrType.CANCELLED.
     */
    public void checkIfCancelled() throws AppException {
        if (isCancelled){
            throw new AppException(AppException.ErrType.IO, "cancelled");
        }
    }

    public boolean isNotShowLoading() {
        return isNotShowLoading;
    }

    public Request(Builder builder) {
        this.url = builder.url;
        // The headers map is stored by reference, so later changes to the caller's map also change
        // this request's headers.
        this.headers = builder.headers;
        this.params = builder.params;
        this.requestType = builder.requestType;
        this.cachePath = builder.path;
        this.maxRetryCount = builder.maxRetryCount;
        this.tag = builder.tag;
        this.mContext = builder.mContext;
        this.isNotShowLoading = builder.isNotShowLoading;
    }

    public Context getContext() {
        return mContext;
    }

    public String getTag() {
        return tag;
    }

    public String getCachePath() {
        return cachePath;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public static class Builder {

        private String url;                 // url
        private Map<String, String> headers;// 请求头
        private String params;              // 请求参数
        private String path;
        /**
         * Unset values keep Java defaults: maxRetryCount is 0, requestType and strings are null,
         * and isNotShowLoading is false.
         */
        private int maxRetryCount;
        private String tag;

        private RequestType requestType;    // 请求方式
        private GsonCallback gsonCallback;  // 请求回调
        private Context mContext;
        private boolean isNotShowLoading;

        public Builder setContext(Context context) {
            this.mContext = context;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setMaxRetryCount(int maxRetryCount) {
            this.maxRetryCount = maxRetryCount;
            return this;
        }

        public Builder setCachePath(String cachePaths) {
            this.path = cachePaths;
            return this;
        }

        public Builder setCallback(GsonCallback callback) {
            this.gsonCallback = callback;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setParams(String params) {
            this.params = params;
            return this;
        }

        public Builder setRequestType(RequestType requestType) {
            this.requestType = requestType;
            return this;
        }
        public Builder setNotShowLoading(boolean isNotShowLoading) {
            this.isNotShowLoading = isNotShowLoading;
            return this;
        }

        /**
         * Each call creates a new Request, so one Builder can produce several requests that share
         * the same headers map.
         */
        public Request builder() {
            return new Request(this);
        }
    }

    /**
     * 请求类型枚举
     */
    public enum RequestType {
        /**
         * RequestTask sends POST and PUT through doPost, and GET and DELETE through doGet.
         */
        POST, GET, PUT, DELETE
    }
}
