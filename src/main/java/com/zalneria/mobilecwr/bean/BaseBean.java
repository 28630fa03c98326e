/*
 * Serializable base for data beans that holds shared status codes: upload state uses 0 for
 * uploaded and 1 for not uploaded, which is the reverse of the delete codes.
 */
package com.zalneria.mobilecwr.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int UPLOAD_ED = 0;//接口:已上传
	public static final int UPLOAD_NO = 1;//接口:未上传

	public static final int DELETE_NO = 0;//接口:未删除
	public static final int DELETE_ED = 1;//接口:已删除
	
	/**查询上传数量限制*/
	public final static int UPLOAD_NUM_LIMIT = 60;
}
