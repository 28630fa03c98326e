/*
 * Base handler for JSON API calls. It parses every response into a BaseEntry, reads error_code
 * from the raw body, and then passes the entry to success, shows a toast for known error codes, or
 * refreshes an expired token. On code 3 it reuses itself as the handler for a token request. The
 * token reply arrives with code 0 while the refresh flag is set; it is saved through CatchUtil,
 * the recorded url gets its token parameter rewritten, and the original GET or POST is resent with
 * the recorded params or entity. HttpHelper's get and post overloads must record these details
 * before sending.
 */
package com.zalneria.mobilecwr.https;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalneria.mobilecwr.CatchUtil.BaseEntry;
import com.zalneria.mobilecwr.CatchUtil.CatchUtil;
import com.zalneria.mobilecwr.CatchUtil.CommonUtils;
import com.zalneria.mobilecwr.bean.TokenBean;
import com.orhanobut.logger.Logger;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

public class BaseEntryResponse extends BaseJsonHttpResponseHandler<BaseEntry> {
    /**
     * Token refreshes made by this instance. It is incremented once and never reset, so each
     * handler retries at most once.
     */
    private int REQUEST_TIME = 0;
    /**
     * Set while a token request is pending on this handler, telling onSuccess that a code 0 reply
     * carries a TokenBean instead of the caller's data.
     */
    private boolean REQUEST_TOKEN_FLAG = false;
    public  static final String GET = "GET";
    public  static final String POST1 = "POST1";
    public  static final String POST2 = "POST2";
    String res;
    public BaseEntryResponse(){

    }

    private String versionCode = "";

    /**
     * Passes the response charset to the base handler.
     */
    public BaseEntryResponse(String encoding){
        super(encoding);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, BaseEntry response) {
        // The code is read from the raw text rather than from the parsed BaseEntry, and it selects
        // every branch below.
        int error_code = JSON.parseObject(rawJsonResponse).getIntValue("error_code");
        switch (error_code){
             case 0:
                 if(REQUEST_TOKEN_FLAG){
                     REQUEST_TOKEN_FLAG = false;
                     // The token sits in the entry's data field, which is parsed separately into
                     // TokenBean.
                     TokenBean tokenVo = JSON.parseObject(response.getData(), TokenBean.class);
                     handleToken(tokenVo.getToken());
                     // Replacing the value in the recorded url is enough because getBaseRequestUrl
                     // put the token there as a single token=value pair. HttpHelper then records
                     // newUrl as the url for any later replay.
                     String newUrl = getNewUrl(url, tokenVo.getToken());
                     Logger.i("===重新获取token令牌后的：newUrl: ===" + HttpHelper.hideToken(newUrl));
                     // Resending through the matching HttpHelper overload keeps the method,
                     // params, entity and content type of the first attempt. If method is unset,
                     // none of the branches runs and success is never called.
                     if(GET.equals(method)){
                         HttpHelper.get(newUrl,this);
                     } else if (POST1.equals(method)){
                         HttpHelper.post(newUrl,params,this);
                     } else if(POST2.equals(method)){
                         HttpHelper.post(context,newUrl,entity,contentType,this);
                     }
                 }
                 else{
                     // Only a code 0 reply outside a refresh reaches success. That method does
                     // nothing in this class, so data reaches callers only through an override.
                     success(response);
                 }
                break;
            // Many codes end with a bare break, so the caller gets neither success nor a message
            // for them.
            case -1:
                break;
            case -2:
                break;
            case 1:
                break;
            case 2:
                break;
            // Token expired. The first time, this sends a token request through getToken, which
            // leaves the recorded url and method unchanged. A second expiry, or one returned by
            // the token request itself, shows a toast instead.
            case 3:
                //token过期获取新的token令牌
                if(REQUEST_TIME == 1 || REQUEST_TOKEN_FLAG) {

                    Logger.e("=========================Token值的二次获取失败，请检查服务器===============================");
                    CommonUtils.showToast("服务器异常");
                } else {
                    REQUEST_TIME ++;
                    REQUEST_TOKEN_FLAG = true;
                    HttpHelper.getToken(UrlWrapper.getRequestUrl(UrlWrapper.TOKEN, new String[] {}, new String[] {}), this);
                }
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
                CommonUtils.showToast("手机号码已注册");
                break;
            case 8:
                CommonUtils.showToast("请填写正确的手机号码");//错误信息显示
                break;
            case 9:
                CommonUtils.showToast("该手机号码还未注册");
                break;
            case 10:
                CommonUtils.showToast("手机号或密码错误");
                break;
            case 11:
                CommonUtils.showToast("手机号或密码错误");
                break;
            case 12:
                break;
            case 13:
                break;
            case 14:
                CommonUtils.showToast("");
                break;
            case 15:
                CommonUtils.showToast("");
                break;
            case 16:
                CommonUtils.showToast("");
                break;
            case 17:
                break;
            case 18:
                break;
            case 19:
                CommonUtils.showToast("旧密码错误");
                break;
            case 20:
                break;
            case 21:
                break;
            case 22:
                break;
            case 23:
                break;
            case 24:
                break;
            case 25:
                break;
            case 26:
                break;
            case 27:
                break;
            case 28:
                break;
            case 29:
                break;
            case 30:
                break;
            case 31:
                break;
            case 32:
                break;
            case 33:
                break;
            case 34:
                break;
            case 39:
                CommonUtils.showToast("不是首次绑定医疗卡，身份证号不可更改");
                break;
            case 998:
                CommonUtils.showToast("未知错误");
                break;
            // Codes not listed here, such as 35 or 40, show the server's own error_msg from the
            // parsed entry.
            default:
                CommonUtils.showToast(response.getError_msg());
                break;
        }


    }


    /**
     * Any HTTP-level failure shows the same generic toast, whatever the status, and is never
     * retried.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, BaseEntry errorResponse) {
        Logger.e("=========================statusCode:" + statusCode);
        CommonUtils.showToast("服务器异常");
    }


    /**
     * Called by the base handler for both success and failure bodies. The returned entry becomes
     * the response argument of onSuccess or the errorResponse argument of onFailure.
     */
    @Override
    protected BaseEntry parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
        BaseEntry respose = null;

        try{
             respose = JSON.parseObject(rawJsonData, BaseEntry.class);
        } catch(Exception e){
            e.printStackTrace();
        }

        respose.getError_msg();

        return respose;
    }

    public void success(BaseEntry baseEntry){

    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * 登录获取的Token直接保存
     * @param token
     */
    private void handleToken(String token){
        // Saves the token where UrlWrapper.getBaseRequestUrl reads it, so URLs built later carry
        // the new value.
        CatchUtil.setToken(token);
    }

    /**
     * For a url ending in &token=abc&format=json and the token xyz, beginIndex points just past
     * token= and overIndex at the following &. The result ends in &token=xyz&format=json.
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
     * Replay state set by HttpHelper. get sets url and method, the params post also sets params,
     * and the entity post sets context, entity and contentType.
     */
    private Context context;
    private String url;
    private RequestParams params;
    private HttpEntity entity;
    private String contentType;
    private String method;


    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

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

}
