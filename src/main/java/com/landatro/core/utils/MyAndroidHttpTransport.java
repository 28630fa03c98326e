/*
 * A ksoap2 HttpTransportSE whose only addition is a constructor that passes the url and timeout to
 * the superclass.
 */
package com.landatro.core.utils;

import org.ksoap2.transport.HttpTransportSE;

/**
 * 功能：带超时的SOAP传输
 */
public class MyAndroidHttpTransport extends HttpTransportSE {

	public MyAndroidHttpTransport(String url, int timeout) {
		super(url, timeout);
	}
}
