package com.landatro.mobilecwr.bean;

/**
 * One device error-log entry. The first three fields form the key and, per their comments, must
 * not be null. The setters accept any value, so whoever fills the record must keep that rule.
 * Accessor names keep the leading underscore, e.g. get_LOG_DATE.
 */
public class DeviceLog {
	
	private String _DEVICE_MACADDRESS;	/*key  not null规则  设备ID 存MAC地址+分隔符*/
	private String _LOG_DATE;	/*key  not null规则  失败日期*/
	private String _FILE_UNIQUE_ID;	/*key  not null规则  xxx.dat*/
	private String _CREATE_DATE;
	private String _APP_VERSION;
	private String _LOG_CONTENT; /*错误日志*/
	/**
	 * @return the _DEVICE_MACADDRESS
	 */
	public String get_DEVICE_MACADDRESS() {
		return _DEVICE_MACADDRESS;
	}
	/**
	 * @param _DEVICE_MACADDRESS the _DEVICE_MACADDRESS to set
	 */
	public void set_DEVICE_MACADDRESS(String _DEVICE_MACADDRESS) {
		// "this." is needed because the parameter shadows the field; every setter below relies on
		// it the same way.
		this._DEVICE_MACADDRESS = _DEVICE_MACADDRESS;
	}
	/**
	 * @return the _LOG_DATE
	 */
	public String get_LOG_DATE() {
		return _LOG_DATE;
	}
	/**
	 * @param _LOG_DATE the _LOG_DATE to set
	 */
	public void set_LOG_DATE(String _LOG_DATE) {
		this._LOG_DATE = _LOG_DATE;
	}
	/**
	 * @return the _FILE_UNIQUE_ID
	 */
	public String get_FILE_UNIQUE_ID() {
		return _FILE_UNIQUE_ID;
	}
	/**
	 * @param _FILE_UNIQUE_ID the _FILE_UNIQUE_ID to set
	 */
	public void set_FILE_UNIQUE_ID(String _FILE_UNIQUE_ID) {
		this._FILE_UNIQUE_ID = _FILE_UNIQUE_ID;
	}
	/**
	 * @return the _CREATE_DATE
	 */
	public String get_CREATE_DATE() {
		return _CREATE_DATE;
	}
	/**
	 * @param _CREATE_DATE the _CREATE_DATE to set
	 */
	public void set_CREATE_DATE(String _CREATE_DATE) {
		this._CREATE_DATE = _CREATE_DATE;
	}
	/**
	 * @return the _APP_VERSION
	 */
	public String get_APP_VERSION() {
		return _APP_VERSION;
	}
	/**
	 * @param _APP_VERSION the _APP_VERSION to set
	 */
	public void set_APP_VERSION(String _APP_VERSION) {
		this._APP_VERSION = _APP_VERSION;
	}
	/**
	 * @return the _LOG_CONTENT
	 */
	public String get_LOG_CONTENT() {
		return _LOG_CONTENT;
	}
	/**
	 * @param _LOG_CONTENT the _LOG_CONTENT to set
	 */
	public void set_LOG_CONTENT(String _LOG_CONTENT) {
		this._LOG_CONTENT = _LOG_CONTENT;
	}
	

}
