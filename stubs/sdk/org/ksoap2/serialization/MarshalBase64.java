/*
 * Stand-in for ksoap2's MarshalBase64 (org.ksoap2.serialization): once registered, byte[]
 * property values are sent as base64 text.
 */
package org.ksoap2.serialization;

public class MarshalBase64 {

	public void register(SoapSerializationEnvelope envelope) {
		envelope.base64 = true;
	}
}
