// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapPrimitive: a text-only reply element.
package org.ksoap2.serialization;

public class SoapPrimitive {
	private final String value;

	/**
	 * Unlike ksoap2, no namespace or element name is kept, only the text.
	 */
	public SoapPrimitive(String value) {
		this.value = value;
	}

	public String toString() {
		return value;
	}
}
