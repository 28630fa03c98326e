// Stand-in for ksoap2-android's org.ksoap2.SoapFault: a SOAP <Fault> reply, thrown as an IOException.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	/**
	 * Unlike ksoap2, faultcode and faultstring are not kept as fields; the message joins both.
	 */
	public SoapFault(String faultcode, String faultstring) {
		super(faultcode + ": " + faultstring);
	}
}
