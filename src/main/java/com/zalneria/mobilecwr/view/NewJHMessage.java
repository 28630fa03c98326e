/*
 * Wraps one server reply as a status code, a message and a payload. The JSONObject constructor
 * copies error_code, error_msg and the raw data string, then normalises the code so callers can
 * branch on the is... checks. Status codes are string constants compared with equals, and the
 * setters let client code mark a reply as a network failure, empty or valid after it is built.
 */
package com.zalneria.mobilecwr.view;

import com.alibaba.fastjson.JSONObject;
import com.zalneria.mobilecwr.bean.BaseBean;

/**
 * 该类的主要功能为：接收服务器的消息转换成类
 */
public class NewJHMessage extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	
	private String MsgDateTime;
	private String data;
	
	private int extra;
	
	public int getExtra() {
		return extra;
	}

	public void setExtra(int extra) {
		this.extra = extra;
	}

	public boolean isDataRight()
	{
		return CALL_TRUE.equals(error_code);
	}
	
	public boolean isNetExcption()
	{
		return NET_EXCEPTION.equals(error_code);
	}
	public boolean isSeverExcption()
	{
		return SERVER_EXCEPTION.equals(error_code);
	}
	public void setNetException()
	{
		error_code = NET_EXCEPTION;
	}
	public void setDataRight()
	{
		error_code = CALL_TRUE;
	}
	public void setDataError()
	{
		error_code = SERVER_EXCEPTION;
	}
	
	public boolean isDataError()
	{
		return SERVER_EXCEPTION.equals(error_code);
	}
	
	public boolean isDataNull()
	{
		return DATA_NULL.equals(error_code);
	}
	public void setDataNull()
	{
		error_code =  DATA_NULL;
	}
	
	/**
	 * Starts at ERR_TYPE, which equals SERVER_EXCEPTION ("0"), so a fresh message reports
	 * isDataError and isSeverExcption as true until a setter changes the code.
	 */
	public NewJHMessage()
	{
		error_code = ERR_TYPE;
	}
	
	public String getdata() {
		return data;
	}
	public void setdata(String data) {
		this.data = data;
	}
	public Object getObj() {
		return obj;
	}
	public void setObj(Object obj) {
		this.obj = obj;
	}

	private Object obj;
	
	public static final String CALL_TRUE = "1";
	public static final String SERVER_EXCEPTION = "0";
	public static final String NET_EXCEPTION = "2";
	public static final String ERR_TYPE = "0";
	public static final String DATA_NULL = "3";
	public static final String SYNC_TRUE = "4";
	
	public String getMsgDateTime() {
		return MsgDateTime;
	}
	/**
	 * @param msgDateTime the msgDateTime to set
	 */
	public void setMsgDateTime(String msgDateTime) {
		MsgDateTime = msgDateTime;
	}
	/**
	 * @return the md5Value
	 */
	public String getMd5Value() {
		return Md5Value;
	}
	/**
	 * @param md5Value the md5Value to set
	 */
	public void setMd5Value(String md5Value) {
		Md5Value = md5Value;
	}
	private String Md5Value;
	
	public String getJsonObject() {
		return jsonObject;
	}
	public void setJsonObject(String jsonObject) {
		this.jsonObject = jsonObject;
	}

	private String jsonObject;
	public NewJHMessage(JSONObject json)
	{
	
		error_code = json.getString("error_code");
		error_msg =  json.getString("error_msg");
		// Raw payload text of the reply, kept apart from the data field, which this constructor
		// never sets.
		jsonObject = json.getString("data");
		// Any code other than "1" becomes "0"; for example, a server "2" is stored as "0", so
		// NET_EXCEPTION only comes from setNetException. With "1" and data "", the code becomes
		// "3"; a missing data key leaves it at "1".
		if(isDataRight())
		{
			if(jsonObject != null && "".equals(jsonObject))
				setDataNull();
		}else
			{
			setDataError();
			}
		
	}
	
	
	private String error_code;
	public String geterror_code() {
		return error_code;
	}
	public void seterror_code(String errorCode) {
		this.error_code = errorCode;
	}
	public String geterror_msg() {
		return error_msg;
	}
	public void seterror_msg(String errorMsg) {
		this.error_msg = errorMsg;
	}
	private String error_msg;
	
}
