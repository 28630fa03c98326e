/*
 * Fetches a partner token synchronously over Apache HttpClient and wraps the reply in a
 * NewJHMessage. The call blocks the calling thread for up to the connect and read timeouts.
 */
package com.zalneria.mobilecwr.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalneria.mobilecwr.bean.TokenBean;
import com.zalneria.mobilecwr.view.NewJHMessage;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class NetUtil {
    public static NewJHMessage getperToken(String partner) {
        // 请求地址
        String req_url = NetHelper.baseUrl+NetHelper.tokens+"?partner="+partner;
        // Stays null when the server answers with any status other than 200, so callers must check
        // for null as well as for the error flag.
        NewJHMessage msg=null;
        HttpGet httpGet = new HttpGet(req_url);
        try {
            HttpClient client = new DefaultHttpClient();
            HttpParams p = client.getParams();
            // 设置连接时间
            HttpConnectionParams.setConnectionTimeout(p, 3000);
            // 设置 请求超时
            HttpConnectionParams.setSoTimeout(p, 5000);
            HttpResponse response = client.execute(httpGet);
            response.getStatusLine().getStatusCode();
            if (response.getStatusLine().getStatusCode() == 200) {
                String result = EntityUtils.toString(response.getEntity(),
                        "UTF-8");
                JSONObject jsonObject = JSON.parseObject(result);

                // The JSON body is first wrapped by NewJHMessage; the part it exposes through
                // getJsonObject is then mapped onto TokenBean and attached with setObj.
                msg = new NewJHMessage(jsonObject);

                TokenBean tokenBean = JSON.parseObject(msg.getJsonObject(),TokenBean.class);
                msg.setObj(tokenBean);

            }
        } catch (Exception e) {
            // Any network, I/O or parse failure replaces msg with a fresh message marked as a data
            // error, even if one had already been built before the exception.
            msg = new NewJHMessage();
            msg.seterror_msg("数据获取失败");
            msg.setDataError();
            e.printStackTrace();
        }
        return msg;
    }

}
