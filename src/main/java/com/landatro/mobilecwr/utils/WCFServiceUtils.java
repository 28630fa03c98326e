/*
 * Checks network availability and server reachability, then makes SOAP 1.1 calls to a .NET-style
 * service, reporting failures as JSON-serialized JHMessage objects. callWebService first runs
 * checkServiceState, which calls isSync and reads the user's Wi-Fi and mobile sync settings. The
 * SOAP request is sent only when the status id is "1". Callers get back either the raw
 * "<method>Result" string or a JHMessage JSON and must tell the two apart.
 */
package com.landatro.mobilecwr.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landatro.core.utils.MyAndroidHttpTransport;
import com.landatro.mobilecwr.MainApplication;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.service.SharedParametersService;

import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class WCFServiceUtils {

    /**
     * Wi-Fi is tried first. Mobile data counts only when syncing over 3G is allowed and a mobile
     * network is present and connected.
     */
    public static boolean isSync() {

        Context context = MainApplication.getContext();
        boolean syncData = false;
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); // 手机的网络
        NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI); // wifi上的网络

        if (SharedParametersService.getWifiSync(context) && wifiNetInfo.isConnected()) {
            syncData = true;
        } else if (SharedParametersService.get3gSync(context) && mobNetInfo != null && mobNetInfo.isConnected()) {
            syncData = true;
        }
        return syncData;
    }

    public static String checkServiceState(String sUrl) {

        // Status ids: "1" means reachable, "5" no usable network, "6" no URL configured, and "0"
        // anything else, including a non-200 reply or an exception while connecting.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("服务器连接异常");


        if (sUrl != null && sUrl.length() > 0) {
            if (!isSync()) {
                msg.setMsgId("5");
                msg.setMsgContent("无可用的网络");

            } else {

                try {
                    URL url = new URL(sUrl);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    // Only the connect phase is limited to 5 seconds; getResponseCode then sends
                    // the request.
                    con.setConnectTimeout(5 * 1000);
                    if (con.getResponseCode() == 200) {
                        msg.setMsgId("1");
                        msg.setMsgContent("服务器连接正常");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            msg.setMsgId("6");
            msg.setMsgContent("服务器配置异常");
        }


        return JSONObject.toJSONString(msg);
    }

    public static String callWebService(String NameSpace, String url, String method, String soapAction,
                                        String[] keys, String[] values) {

        String result = checkServiceState(url);
        // Any status other than "1" is returned unchanged as the result, and no SOAP request is
        // sent.
        if ("1".equals(JSON.parseObject(result, JHMessage.class).getMsgId())) {
            try {

                SoapObject request = new SoapObject(NameSpace, method);
                if (keys != null && values != null) {
                    // keys and values are paired by index, so values needs at least as many
                    // entries as keys.
                    for (int i = 0; i < keys.length; i++) {
                        request.addProperty(keys[i], values[i]);
                    }
                }


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // ksoap2's dotNet flag adjusts serialization for .NET services.
                envelope.dotNet = true;
                envelope.bodyOut = request;
                MyAndroidHttpTransport transport = new MyAndroidHttpTransport(url, 15 * 1000);
                transport.debug = true;// 设置是否打印日志
                transport.call(soapAction, envelope);
                // If the response is null or has no properties, result still holds the "1" status
                // JSON from the earlier check.
                if (envelope.getResponse() != null) {
                    SoapObject response = (SoapObject) envelope.bodyIn;
                    int count = response.getPropertyCount();
                    if (count > 0) {
                        // The reply is read from the property named after the method; for example,
                        // method "GetData" reads "GetDataResult".
                        result = response.getProperty(method + "Result").toString();
                    }
                }

            } catch (Exception e) {

                JHMessage msg = new JHMessage();
                // Messages where indexOf finds "host" beyond position 0 map to id "6"; every other
                // failure maps to id "0".
                if (e != null && e.getMessage() != null && e.getMessage().indexOf("host") > 0) {
                    msg.setMsgId("6"); //服务器配置异常
                    msg.setMsgContent("服务器异常");
                } else {
                    msg.setMsgId("0");
                    msg.setMsgContent("获取服务器数据失败");
                }

                result = JSONObject.toJSONString(msg);
                e.printStackTrace();
            }
        }

        return result;
    }

}
