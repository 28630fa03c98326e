/*
 * Holds the endpoint strings for this http client path and one shared AbHttpUtil, which
 * initNetUtils must create from a Context before getAbHttpUtil returns anything but null.
 */
package com.zalneria.mobilecwr.http;

import android.content.Context;

import com.ab.http.AbHttpUtil;

public class NetHelper {
    public static String baseUrl = "http://api.example/mocire-doctor";
    public static String tokens = "/api/token";
    public static String codes = "/apind_identify_code";
    public static String register = "/api/user/register";
    private static AbHttpUtil mAbHttpUtil = null;

    public static void initNetUtils(Context context) {
        mAbHttpUtil = AbHttpUtil.getInstance(context);
    }

    public static AbHttpUtil getAbHttpUtil() {
        return mAbHttpUtil != null ? mAbHttpUtil : null;
    }

}
