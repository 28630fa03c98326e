/*
 * Holds web-service constants: a namespace, two method names, and a service address that is
 * assigned at runtime.
 */
package com.landatro.core.utils;

public class AppConstant {

    public static final String NAMESPACE = "http://tempuri.org/";// 命名空间
    public static final String MATHODENAME_CHECKNETSTATUS = "CheckNetStatus";
    public static final String MATHODENAME_GETVERSION = "GetVersion";
    public static String MOBILE_SERVICE_URL = "";// 服务地址
}
