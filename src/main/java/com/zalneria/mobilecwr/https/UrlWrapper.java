/*
 * Builds request URLs from the server address, an endpoint path and a fixed query of app, plat,
 * partner, the current token and format. A path ending in ##version## carries the API version
 * before the query string; HttpHelper.serparateUrlAndVersion later strips it out into the
 * api-version header. The token query parameter is what the response handlers rewrite after a
 * refresh.
 */
package com.zalneria.mobilecwr.https;

import com.zalneria.mobilecwr.CatchUtil.CatchUtil;

import java.net.URLEncoder;

public class UrlWrapper {
    public static String SERVER_URL = "http://api.example/mocire-doctor";
    public static final String Regist_Url = "/api/user/register##1.0.0##";//注册请求
    public static final String Login = "/api/user/login##1.0.0##";//登录
    public static final String hospitals = "/api/hospital_conf/all##1.0.0##";//医院列表
    public static final String TOKEN = "/api/token";//获取token
    public static final String CodeUrl = "/api/send_identify_code##1.0.2##";//获取绑定的验证码
    public static final String LoginCodeUrl = "/api/send_register_code##1.0.2##";//获取注册的验证码
    public static final String Get_Image = "/api/get_image";//请求图片
    /**
     * Marks both ends of the version inside a path and must match the splitting done in
     * HttpHelper.
     */
    public static final String VERSION_SEPARATE = "##";
    private static final String format = "json";
    private static final String partner = "YOUR_PARTNER_ID";
    private static final String plat = "AD";
    private static final String app = "3";
    private static final String ENCODE_TYPE = "UTF-8";
    public static final String bing_emr = "/api/user/bind_emr_account##1.0.0##";//绑定就医卡号
    public static final String check_emr = "/api/user/check_emr_account##1.0.0##";//验证就医卡号
    public static final String Modify_Password = "/api/user/modify_password##1.0.0##";//修改密码
    public static final String Reset_Password = "/api/user/reset_password##1.0.0##";//重置密码
    public static final String remove_emr = "/api/user/remove_emr_account##1.0.0##";//解绑医疗卡
    public static final String Get_H5 = "/api/get_urls##1.0.0##";

    public static String getBaseRequestUrl(String path) {
        // Read on every call, so a token stored by CatchUtil.setToken after a refresh appears in
        // the next URL built.
        String token = CatchUtil.getToken();
        StringBuffer sBuffer = new StringBuffer(SERVER_URL);
        // For Login this yields SERVER_URL, then /api/user/login##1.0.0##?, then
        // app=3&plat=AD&partner=, the partner, &token=, the token and &format=json.
        sBuffer.append(path + "?");
        sBuffer.append("app=").append(app)
                .append("&plat=").append(plat)
                .append("&partner=").append(partner)
                .append("&token=").append(token)
                .append("&format=").append(format);

        return sBuffer.toString();// 返回URL拼接
    }

    /**
     * Extra parameters follow the base query. Values are URL-encoded as UTF-8 but names are not,
     * and paramValues must be at least as long as paramNames.
     */
    public static String getRequestUrl(String path, String[] paramNames, String[] paramValues) {
        StringBuffer sBuffer = new StringBuffer(getBaseRequestUrl(path));
        if (paramNames != null && paramNames.length > 0) {
            try {
                for (int i = 0; i < paramNames.length; i++) {
                    sBuffer.append("&" + paramNames[i] + "=")
                            .append(URLEncoder.encode(paramValues[i], ENCODE_TYPE));
                }
            } catch (Exception e) {
                // An exception stops the loop, so parameters after the failing one are left out
                // while the URL built so far is still returned.
                e.printStackTrace();
            }
        }
        return sBuffer.toString();
    }
}
