/*
 * Calls SOAP web services through ksoap2 and turns the text form of a returned data set into rows
 * of ContentValues. callWebService returns the named result property as a string, and ToList
 * parses that kind of string into one ContentValues per Table block.
 */
package com.landatro.core.utils;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class WebServiceUtils {

	/** 超时设置 */
	private static final int TIME_OUT = 5000;

	/**
	 * 返回的结果转化为列表
	 * @param dataSet WS返回的结果
	 * @return 列表
	 */
	public static List<ContentValues> ToList(String dataSet)
	{
		List<ContentValues> resultList=new ArrayList<ContentValues>();
        // Removing newlines and turning each empty anyType{} into a space leaves no nested braces
        // for the regex, and such fields become empty values after trim.
        String s=dataSet.replace("\n", "").replace("anyType{}", " ");
        Pattern pattern = Pattern.compile("Table=anyType\\{.*?\\s\\};");
        Matcher matcher = pattern.matcher(s);     
        while(matcher.find())
        {    
        	ContentValues keyValues=new ContentValues();	 
        	String mResult = matcher.group();
            int firstChar = mResult.indexOf('{') + 1;
            int lastChar = mResult.lastIndexOf('}');
            // For Table=anyType{Id=1; Name=A; }; the inner text splits into Id=1 and Name=A, since
            // String.split drops the trailing empty piece; splitting on the first = keeps any
            // later = inside the value.
            String[] entitys = mResult.substring(firstChar, lastChar).split("; ");
            for (int i = 0; i < entitys.length; i++)
            {
            	keyValues.put(entitys[i].split("=", 2)[0], entitys[i].split("=", 2)[1].trim());
            }
            resultList.add(keyValues);
        }
        return resultList;
	}
	
	/**
	 * 调用Web Service
	 * 
	 * @param method 调用的方法名
	 * @param paramsMap 方法的参数  key-value
	 */
	public static String callWebService(String serverPath,String method,
			Map<String, String> paramsMap) {
		String result = "";
		try {
			SoapObject request = new SoapObject("http://tempuri.org/", method);
			if(paramsMap!=null){
				Iterator<Map.Entry<String, String>> iter = paramsMap.entrySet()
						.iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					request.addProperty(entry.getKey(), entry.getValue());
				}
			}
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = request;
			(envelope).dotNet = true;
			MyAndroidHttpTransport transport = new MyAndroidHttpTransport(
					serverPath, TIME_OUT);
			transport.debug = true;
			transport
					.call("http://tempuri.org/" + method, envelope);
			if (envelope.getResponse() != null) {
				SoapObject response = (SoapObject) envelope.bodyIn;
				int count = response.getPropertyCount();
				// The answer is read from the property named after the method plus Result, e.g.
				// GetVersionResult; an exception or empty response yields an empty string, which
				// callers can't tell apart.
				if (count > 0) {
					result = response.getProperty(method + "Result")
							.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 调用Web Service
	 * 
	 * @param method 调用的方法名
	 */
	public static String callService(String serverPath,String method) {
		return callWebService(serverPath,method, null);
	}
}
