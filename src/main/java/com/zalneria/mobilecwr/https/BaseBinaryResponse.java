/*
 * Handles binary downloads such as images and retries once after a token expiry. A 441 status in
 * onFailure sets the refresh flag and reuses this same handler to fetch a new token. The next
 * onSuccess then reads that body as a TokenBean, stores the token, rewrites the token parameter of
 * the recorded url and reissues the GET. HttpHelper.getBinary must record url and method first,
 * because the replay depends on them.
 */
package com.zalneria.mobilecwr.https;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.landatro.mobilecwr.MainApplication;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalneria.mobilecwr.CatchUtil.CommonUtils;
import com.zalneria.mobilecwr.CatchUtil.SPUtils;
import com.zalneria.mobilecwr.bean.TokenBean;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

public class BaseBinaryResponse extends BinaryHttpResponseHandler {
    public  static final String GET = "GET";
    public  static final String POST1 = "POST1";
    public  static final String POST2 = "POST2";
    /**
     * Counts token refreshes for this handler instance and is never reset. Once it reaches 1, a
     * further 441 only shows a toast, so a request is retried at most once.
     */
    private int REQUEST_TIME = 0;
    /**
     * True only between sending the token request and receiving its reply, so onSuccess knows the
     * body is a token rather than the requested data.
     */
    private boolean REQUEST_TOKEN_FLAG = false;
    private static String[] mAllowedContentTypes = new String[] {
            "application/octet-stream",
            "application/octet-stream;charset=UTF-8",
            "image/jpeg",
            "image/png",
            "image/gif"
            };
    /**
     * The status that starts a token refresh in onFailure.
     */
    private static int TOKEN_NOT_VALID_STATUS_CODE = 441;

    public BaseBinaryResponse(String[] allowedContentTypes) {
        super(allowedContentTypes);
    }

    public BaseBinaryResponse(){
        this(mAllowedContentTypes);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
        if(REQUEST_TOKEN_FLAG){
            REQUEST_TOKEN_FLAG = false;
            String binaryStr = new String(binaryData);
            TokenBean tokenVo = JSON.parseObject(binaryStr, TokenBean.class);
            handleToken(tokenVo.getToken());
            // With a url ending in &token=old&format=json and the token new, the result ends in
            // &token=new&format=json. The ##version## marker in the path is kept, so the replay
            // sends the same api-version header.
            String newUrl = getNewUrl(url, tokenVo.getToken());
            if(GET.equals(method)){
                HttpHelper.getBinary(newUrl,this);
            }else{
                // For any method other than GET no replay happens, and success receives the token
                // reply bytes.
                success(binaryData);
            }
        } else {
            success(binaryData);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
        if(headers != null){
            for (int i = 0; i < headers.length; i++) {
            }
        }
        if(statusCode == TOKEN_NOT_VALID_STATUS_CODE) {
            // A second 441 after one refresh, or a 441 on the token request itself, ends with a
            // toast instead of another retry.
            if(REQUEST_TIME == 1 || REQUEST_TOKEN_FLAG) {
                CommonUtils.showToast("服务器异常");
            } else {
                REQUEST_TIME ++;
                REQUEST_TOKEN_FLAG = true;
                HttpHelper.getBinaryToken(UrlWrapper.getRequestUrl(UrlWrapper.TOKEN, new String[] {}, new String[] {}), this);
            }
        }
    }

    /**
     * Expects url to contain token=. The value is replaced up to the next & or the end of the
     * string, so a trailing token=abc becomes token= followed by the new token.
     */
    private String getNewUrl(String url, String token){
        int beginIndex = url.indexOf("token=") + "token=".length();
        int overIndex = url.indexOf("&", beginIndex);
        if(overIndex == -1){
            overIndex = url.length();
        }
        String newUrl = url.substring(0, beginIndex) + token + url.substring(overIndex);
        return newUrl;
    }
    /**
     * 登录获取的Token直接保存
     * @param token
     */
    private void handleToken(String token){
        // Saves the token through SPUtils under the key TOKEN, using the application context.
        SPUtils.put(MainApplication.getContext(),"TOKEN",token);
    }

    //sucess in here
    public void success(byte[] binaryData){

    }

    /**
     * Request details recorded by HttpHelper so the request can be replayed after a token refresh.
     * getBinary sets only url and method.
     */
    private String url;
    private RequestParams params;
    private HttpEntity entity;
    private String contentType;
    private String method;
    private Context context;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RequestParams getParams() {
        return params;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public HttpEntity getEntity() {
        return entity;
    }

    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

}
