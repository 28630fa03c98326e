// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope: adds the
// dotNet switch (request children in the method's namespace) and getResponse().
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The first property of the reply element, or null when it has none. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject body = (SoapObject) bodyIn;
		// With several properties, ksoap2-android returns them all in a Vector; this stub returns
		// only the first.
		return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}
}
