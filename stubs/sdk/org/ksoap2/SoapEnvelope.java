/*
 * Stand-in for ksoap2's SoapEnvelope (org.ksoap2): a SOAP 1.1 envelope around bodyOut for the
 * request, and bodyIn read from the reply's Body.
 */
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

public abstract class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyIn;
	public Object bodyOut;
	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	/** The request document. */
	public String toXml() {
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		out.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>");
		writeBody(out);
		out.append("</v:Body></v:Envelope>");
		return out.toString();
	}

	protected abstract void writeBody(StringBuilder out);

	/** Reads the reply document into bodyIn. */
	public abstract void parseResponse(InputStream in) throws IOException;
}
