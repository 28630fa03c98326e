/*
 * Sends requests through loopj AsyncHttpClient after checking connectivity and splitting an
 * api-version marker out of each URL. The overloads that take a BaseEntryResponse or
 * BaseBinaryResponse first store the url, method and body on the handler, so a token refresh can
 * replay the call. getToken and getBinaryToken send the token request without touching that stored
 * state. Every call builds a fresh client that carries the version as the api-version header.
 */
package com.zalneria.mobilecwr.https;

import android.content.Context;
import android.text.TextUtils;

import com.landatro.mobilecwr.MainApplication;
import com.landatro.mobilecwr.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalneria.mobilecwr.CatchUtil.CommonUtils;
import com.zalneria.mobilecwr.view.NetUtils;
import com.orhanobut.logger.Logger;

import cz.msebera.android.httpclient.HttpEntity;

public class HttpHelper {
    private static final String HEAD_API_VERSION = "api-version";


    public static void get(String url, AsyncHttpResponseHandler responseHandler){
        // Requests made while offline, or whose URL lacks an http prefix, are dropped without
        // calling the handler. https URLs pass because they also start with http.
        if(!checkNetState()|| !(url.startsWith("http") || url.startsWith("https"))) {
            return;
        }
        String[] urls = serparateUrlAndVersion(url);
        getHttpClient(urls[1]).get(urls[0], responseHandler);
    }

    /**
     * Chosen over the generic overload when the argument is a BaseEntryResponse. It stores the
     * full url with its version marker, so a replay keeps the same api-version.
     */
    public static void get(String url, final BaseEntryResponse responseHandler){
        if(!checkNetState()|| !(url.startsWith("http") || url.startsWith("https"))) {
            return;
        }
        String[] urls = serparateUrlAndVersion(url);
        responseHandler.setUrl(url);
        Logger.i("===request-url: " + hideToken(urls[0]) + " versionCode: " + urls[1]);
        responseHandler.setMethod(BaseEntryResponse.GET);
        getHttpClient(urls[1]).get(urls[0], responseHandler);
    }

    /**
     * Skips the scheme check and stores nothing on the handler. The original request's url and
     * method stay in place for the replay after the token arrives.
     */
    public static void getToken(String url, final BaseEntryResponse responseHandler){
        if(!checkNetState()) {
            return;
        }
        String[] urls = serparateUrlAndVersion(url);
        getHttpClient(urls[1]).get(urls[0], responseHandler);
    }

    public static void getBinary(String url, final BaseBinaryResponse responseHandler){
        Logger.i("===request-url: " + hideToken(url));
        if(!checkNetState()|| !(url.startsWith("http") || url.startsWith("https"))) {
            return;
        }
        responseHandler.setUrl(url);
        // Uses BaseEntryResponse.GET, whose value equals BaseBinaryResponse.GET, so the binary
        // handler's GET check matches.
        responseHandler.setMethod(BaseEntryResponse.GET);
        String[] urls = serparateUrlAndVersion(url);
        getHttpClient(urls[1]).get(urls[0], responseHandler);
    }

    public static void getBinaryToken(String url, final BaseBinaryResponse baseBinaryResponse) {
        if(!checkNetState()) {
            return;
        }
        String[] urls = serparateUrlAndVersion(url);
        getHttpClient(urls[1]).get(urls[0], baseBinaryResponse);
    }

    public static void post(String url,RequestParams params, BaseEntryResponse responseHandler){
        Logger.i("===request-url: " + hideToken(url));
        if(!checkNetState()|| !(url.startsWith("http") || url.startsWith("https"))) {
            return;
        }
        String[] urls = serparateUrlAndVersion(url);
        responseHandler.setMethod(BaseEntryResponse.POST1);
        responseHandler.setUrl(url);
        // params is kept on the handler so the replay posts the same form fields.
        responseHandler.setParams(params);
        getHttpClient(urls[1]).post(urls[0],params, responseHandler);
    }

    public static void  post(Context context,String url,HttpEntity entity,String contentType,BaseEntryResponse responseHandler){
        if(!checkNetState()|| !(url.startsWith("http") || url.startsWith("https"))) {
            return;
        }
        responseHandler.setMethod(BaseEntryResponse.POST2);
        responseHandler.setContext(context);
        responseHandler.setUrl(url);
        responseHandler.setEntity(entity);
        responseHandler.setContentType(contentType);
        String[] urls = serparateUrlAndVersion(url);
        getHttpClient(urls[1]).post(context,urls[0],entity,contentType,responseHandler);
    }

    /**
     * 检查网络
     */
    public static boolean checkNetState() {
        // An empty network type counts as no connection: the user sees tip_no_internet and the
        // request is not sent.
        String state = NetUtils.GetNetworkType(MainApplication.getContext());
        if (TextUtils.isEmpty(state)) {
            CommonUtils.showToast(R.string.tip_no_internet);
            return false;
        }
        return true;
    }

    /**
     * 将参数版本号分离出来
     * @param versionUrl
     * @return
     */
    public static String[] serparateUrlAndVersion(String versionUrl) {
        // Returns the url without its marker, then the version. For a url containing
        // /api/user/login##1.0.0##?app=3, begin finds the first ## and second finds the closing
        // ##, so tempVersion is ##1.0.0##. That gives the url without it and the version 1.0.0.
        // With no ## the version stays empty.
        String[] resUrl = new String[]{"", ""};
        int begin = versionUrl.indexOf(UrlWrapper.VERSION_SEPARATE);

        if (begin == -1) {
            resUrl[0] = versionUrl;
        } else {
            // The search for the closing ## starts past the opening one, so markers must come in
            // pairs. replace then removes every copy of that marker from the url.
            int second = versionUrl.indexOf(UrlWrapper.VERSION_SEPARATE, begin + UrlWrapper.VERSION_SEPARATE.length());
            String tempVersion = versionUrl.substring(begin, second + UrlWrapper.VERSION_SEPARATE.length());
            resUrl[0] = versionUrl.replace(tempVersion, "");
            String versionCode = tempVersion.replaceAll(UrlWrapper.VERSION_SEPARATE, "");
            if (!TextUtils.isEmpty(versionCode)) {
                Logger.i("================versionCode: " + versionCode );
            }
            resUrl[1] = versionCode;
        }
        return resUrl;
    }

    /**
     * 日志输出前隐藏URL中的token
     */
    static String hideToken(String url) {
        // Masks each token value up to the next &, so a url ending in &token=abc&format=json is
        // logged ending in &token=***&format=json.
        return url == null ? null : url.replaceAll("token=[^&]*", "token=***");
    }

    /**
     * 统一降urlHeader加进去
     *
     * @return AsyncHttpClient
     */
    private static AsyncHttpClient getHttpClient(String versionCode) {
        // A new client per call means no client state is shared between requests. The api-version
        // header is sent even when the version is empty.
        AsyncHttpClient mClient = new AsyncHttpClient();
        mClient.setTimeout(50 * 1000);// 连接及响应超时
        mClient.setConnectTimeout(5 * 1000);// 连接超时
        mClient.addHeader(HEAD_API_VERSION, versionCode);
        return mClient;
    }

}
