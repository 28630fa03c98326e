// Stand-in for ksoap2-android's org.ksoap2.transport.HttpTransportSE (not served by Maven Central):
// writes the SOAP 1.1 request for envelope.bodyOut (a SoapObject), POSTs it with the SOAPAction
// header over HttpURLConnection, and parses the reply Body into envelope.bodyIn: a SoapObject per
// element with children (nested ones named "anyType", empty ones too), a SoapPrimitive per
// text-only element, or a SoapFault for a <Fault>.
package org.ksoap2.transport;

import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/**
	 * Ignored in this stub. With debug set, ksoap2 keeps the request and reply text in requestDump
	 * and responseDump, which this class lacks.
	 */
	public boolean debug;
	public String url;
	protected int timeout;

	public HttpTransportSE(String url) {
		this(url, 20000);
	}

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = createRequest(envelope).getBytes("UTF-8");
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(timeout);
		con.setReadTimeout(timeout);
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		// A null action is sent as given; ksoap2 sends an empty quoted action instead.
		con.setRequestProperty("SOAPAction", soapAction);
		con.setFixedLengthStreamingMode(request.length);
		OutputStream os = con.getOutputStream();
		os.write(request);
		os.close();
		int status = con.getResponseCode();
		InputStream is = status == 200 ? con.getInputStream() : con.getErrorStream();
		String reply = is == null ? "" : readAll(is);
		con.disconnect();
		// ksoap2 throws an HttpResponseException that carries the status, and it also takes 202 as
		// success. Here any status but 200 gives a plain IOException, unless the reply text
		// contains "Fault".
		if (status != 200 && reply.indexOf("Fault") < 0) {
			throw new IOException("HTTP request failed, HTTP status: " + status);
		}
		parseResponse(envelope, reply);
	}

	private String createRequest(SoapEnvelope envelope) {
		SoapObject body = (SoapObject) envelope.bodyOut;
		boolean dotNet = envelope instanceof SoapSerializationEnvelope
				&& ((SoapSerializationEnvelope) envelope).dotNet;
		StringBuilder sb = new StringBuilder();
		sb.append("<v:Envelope xmlns:i=\"").append(XSI)
				.append("\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:v=\"")
				.append(SoapEnvelope.ENV).append("\"><v:Header /><v:Body>");
		String tag = dotNet ? body.getName() : "n0:" + body.getName();
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
				.append(escape(body.getNamespace())).append("\">");
		for (int i = 0; i < body.getPropertyCount(); i++) {
			String name = body.getPropertyName(i);
			Object value = body.getProperty(i);
			if (value == null) {
				sb.append('<').append(name).append(" i:null=\"true\" />");
			} else {
				// Every value is written as d:string here; ksoap2 picks the xsd type from the
				// property's Java type, such as d:int for an Integer.
				sb.append('<').append(name).append(" i:type=\"d:string\">")
						.append(escape(String.valueOf(value))).append("</").append(name).append('>');
			}
		}
		sb.append("</").append(tag).append("></v:Body></v:Envelope>");
		return sb.toString();
	}

	private void parseResponse(SoapEnvelope envelope, String reply) throws IOException, XmlPullParserException {
		XmlPullParser p = Xml.newPullParser();
		p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		p.setInput(new StringReader(reply));
		p.nextTag();
		p.require(XmlPullParser.START_TAG, SoapEnvelope.ENV, "Envelope");
		while (!(p.next() == XmlPullParser.START_TAG && "Body".equals(p.getName()))) {
			if (p.getEventType() == XmlPullParser.END_DOCUMENT) {
				throw new IOException("no SOAP Body in reply");
			}
		}
		p.require(XmlPullParser.START_TAG, SoapEnvelope.ENV, "Body");
		p.nextTag();
		if (p.getEventType() != XmlPullParser.START_TAG) {
			envelope.bodyIn = null;
			return;
		}
		if ("Fault".equals(p.getName())) {
			SoapObject fault = (SoapObject) readElement(p, "Fault");
			envelope.bodyIn = new SoapFault(text(fault, "faultcode"), text(fault, "faultstring"));
			return;
		}
		Object in = readElement(p, p.getName());
		envelope.bodyIn = in instanceof SoapObject ? in : new SoapObject(p.getNamespace(), p.getName());
	}

	/** Reads the element the parser stands on, leaving it on its end tag. */
	private Object readElement(XmlPullParser p, String objectName) throws IOException, XmlPullParserException {
		String ns = p.getNamespace();
		boolean nil = "true".equals(p.getAttributeValue(XSI, "nil")) || "true".equals(p.getAttributeValue(XSI, "null"));
		StringBuilder text = new StringBuilder();
		SoapObject obj = null;
		int type;
		while ((type = p.next()) != XmlPullParser.END_TAG) {
			if (type == XmlPullParser.START_TAG) {
				if (obj == null) {
					obj = new SoapObject(ns, objectName);
				}
				String child = p.getName();
				obj.addProperty(child, readElement(p, "anyType"));
			} else if (type == XmlPullParser.TEXT) {
				text.append(p.getText());
			} else if (type == XmlPullParser.END_DOCUMENT) {
				throw new IOException("unexpected end of reply");
			}
		}
		if (obj != null) {
			return obj;
		}
		if (nil) {
			return null;
		}
		if (text.length() == 0) {
			return new SoapObject(ns, objectName);
		}
		return new SoapPrimitive(text.toString());
	}

	private static String text(SoapObject o, String name) {
		for (int i = 0; i < o.getPropertyCount(); i++) {
			if (name.equals(o.getPropertyName(i))) {
				return String.valueOf(o.getProperty(i));
			}
		}
		return null;
	}

	private static String readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = is.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		is.close();
		return out.toString("UTF-8");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
