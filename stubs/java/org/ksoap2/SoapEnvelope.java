// Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope (not served by Maven Central):
// the SOAP 1.1 envelope holder the app fills with bodyOut and reads back through bodyIn.
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyIn;
	public Object bodyOut;

	/**
	 * Unlike ksoap2, the version is ignored here; no namespace fields are chosen by it.
	 */
	public SoapEnvelope(int version) {
	}
}
