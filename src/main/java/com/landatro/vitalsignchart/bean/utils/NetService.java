/*
 * Calls an ASMX SOAP 1.1 service with ksoap2. It builds a SoapObject from the method name and
 * parameters, sends it with the action NAMESPACE plus the method, and returns the "<method>Result"
 * property as text. All failures collapse into an empty string. It also has Base64 helpers and a
 * whole-file reader, so file contents can be sent as Base64 text.
 */
package com.landatro.vitalsignchart.bean.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class NetService {
	/**
	 * The endpoint is fixed for each instance, and this class has no setter for it.
	 */
	private String MOBILE_SERVICE_URL = "http://192.168.60.197:8135/MobileService.asmx";

	public String callServiceString(String methodName,
			Map<String, String> params) {
		String result = "";
		// Any exception, such as a network error, a SoapFault or a bad cast, is printed and "" is
		// returned, so callers cannot tell a failure from an empty result.
		try {
			// namespace,methodName参数应该和服务中定义的一致
			SoapObject request = new SoapObject(AppConstant.NAMESPACE,
					methodName);
			// A null map sends the request with no parameters; otherwise properties follow the
			// map's iteration order.
			if (params != null) {
				Set<String> setKey = params.keySet();
				Iterator<String> it = setKey.iterator();
				while (it.hasNext()) {
					Object key = it.next();
					Object val = params.get(key);
					request.addProperty((String) key, val);
				}
			}
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = request;
			// dotNet makes ksoap2 encode parameters the way .NET ASMX services expect.
			envelope.dotNet = true;
			HttpTransportSE ht = new HttpTransportSE(MOBILE_SERVICE_URL);
			ht.debug = true;
			ht.call(AppConstant.NAMESPACE + methodName, envelope);
			if (envelope.getResponse() != null) {
				SoapObject mSoapObject = (SoapObject) envelope.bodyIn;
				int proCount = mSoapObject.getPropertyCount();
				if (proCount > 0) {
					// Example: methodName "login" reads the property "loginResult".
					result = mSoapObject.getProperty(methodName + "Result")
							.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same flow as callServiceString, but values are Objects, so ksoap2 serializes each one by its
	 * type.
	 */
	public String callServiceByParams(String methodName,
			Map<String, Object> params) {
		String result = "";
		try {
			// namespace,methodName参数应该和服务中定义的一致
			SoapObject request = new SoapObject(AppConstant.NAMESPACE,
					methodName);
			if (params != null) {
				Set<String> setKey = params.keySet();
				Iterator<String> it = setKey.iterator();
				while (it.hasNext()) {
					Object key = it.next();
					Object val = params.get(key);
					request.addProperty((String) key, val);
				}
			}
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			HttpTransportSE ht = new HttpTransportSE(MOBILE_SERVICE_URL);
			ht.debug = true;
			ht.call(AppConstant.NAMESPACE + methodName, envelope);
			if (envelope.getResponse() != null) {
				SoapObject mSoapObject = (SoapObject) envelope.bodyIn;
				int proCount = mSoapObject.getPropertyCount();
				if (proCount > 0) {
					result = mSoapObject.getProperty(methodName + "Result")
							.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解析base64编码
	 * 
	 * @param base64Str
	 */
	@SuppressWarnings("unused")
	private String base64ToString(String base64Str) {
		String xmlStr = "";

		try {
			// Flag 0 is Base64.DEFAULT, and malformed input throws IllegalArgumentException, which
			// this catch does not handle.
			byte[] data = Base64.decode(base64Str, 0);

			xmlStr = new String(data, "utf-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return xmlStr;
	}

	/**
	 * 字符串转成base64编码
	 * 
	 * @param xmlStr
	 */
	@SuppressWarnings("unused")
	private String stringToBase64(String xmlStr) {
		String base64Str = "";

		try {
			// getBytes uses the platform default charset.
			byte[] data = xmlStr.getBytes();

			base64Str = new String(Base64.encode(data, 0), "utf-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return base64Str;
	}

	public String getBase64FromFile(File orginFile) throws Exception {
		byte[] fileData = getBytesFromFile(orginFile);
		// Flag 0 (DEFAULT) inserts line breaks into the encoded text.
		String rtnStr = new String(Base64.encode(fileData, 0), "utf-8");
		return rtnStr;
	}

	public static byte[] getBytesFromFile(File file) throws IOException {
		// Reads the whole file into one array sized from file.length() cast to int.
		InputStream is = new FileInputStream(file);

		// 获取文件大小
		long length = file.length();

		// 创建一个数据来保存文件数据
		byte[] bytes = new byte[(int) length];

		// 读取数据到byte数组中
		int offset = 0;
		int numRead = 0;
		// The loop keeps reading until the buffer is full or read returns -1 at end of stream.
		while (offset < bytes.length
				&& (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
			offset += numRead;
		}

		// 确保所有数据均被读取
		if (offset < bytes.length) {
			throw new IOException("Could not completely read file "
					+ file.getName());
		}

		// 关闭输入流
		is.close();
		return bytes;
	}
}
