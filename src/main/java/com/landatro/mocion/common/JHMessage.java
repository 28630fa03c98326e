/*
 * Serializable holder for one server reply: status id, message text, returned content, timestamp,
 * an MD5 string and an arbitrary attached object. RefreshHeader reads MsgId, MsgContent and
 * MsgDateTime to choose its footer or header text.
 */
package com.landatro.mocion.common;

import java.io.Serializable;

/**
 * 服务器返回的消息：MsgId "0"失败 "1"成功 "3"无数据 "5"无网络
 */
public class JHMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String MsgId;
	private String MsgContent;
	private String RetContent;
	private String MsgDateTime;
	private String Md5Value;
	/**
	 * Serializing a JHMessage fails with NotSerializableException if obj holds a non-serializable
	 * object.
	 */
	private Object obj;

	public String getMsgId() {
		return MsgId;
	}

	public void setMsgId(String msgId) {
		MsgId = msgId;
	}

	public String getMsgContent() {
		return MsgContent;
	}

	public void setMsgContent(String msgContent) {
		MsgContent = msgContent;
	}

	public String getRetContent() {
		return RetContent;
	}

	public void setRetContent(String retContent) {
		RetContent = retContent;
	}

	public String getMsgDateTime() {
		return MsgDateTime;
	}

	public void setMsgDateTime(String msgDateTime) {
		MsgDateTime = msgDateTime;
	}

	public String getMd5Value() {
		return Md5Value;
	}

	public void setMd5Value(String md5Value) {
		Md5Value = md5Value;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
