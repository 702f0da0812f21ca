/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (org.ksoap2.serialization): writes bodyOut (a
 * SoapObject) as the Body element, the properties as its children; reads the reply's Body element
 * into a SoapObject, child elements as nested SoapObjects and text as Strings. With dotNet the
 * children share the method's namespace, as .NET services expect.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import android.util.Base64;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public boolean dotNet;
	boolean base64;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	@Override
	protected void writeBody(StringBuilder out) {
		SoapObject so = (SoapObject) bodyOut;
		String tag = dotNet ? so.name : "n0:" + so.name;
		out.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
				.append(escape(so.namespace)).append("\">");
		for (int i = 0; i < so.propertyNames.size(); i++) {
			Object value = so.propertyValues.get(i);
			String text = value instanceof byte[] && base64
					? Base64.encodeToString((byte[]) value, Base64.NO_WRAP) : String.valueOf(value);
			String name = so.propertyNames.get(i);
			// No xsi:type attribute is written; ksoap2 adds one per property unless implicitTypes
			// is set.
			out.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append('>');
		}
		out.append("</").append(tag).append('>');
	}

	@Override
	public void parseResponse(InputStream in) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder().parse(in)
					.getElementsByTagNameNS(ENV, "Body").item(0);
			Element first = body == null ? null : firstElement(body.getFirstChild());
			// A Fault element becomes a SoapObject here; ksoap2 reads it as a SoapFault.
			bodyIn = first == null ? null : read(first);
		} catch (Exception e) {
			throw new IOException("Bad SOAP reply: " + e.getMessage());
		}
	}

	private static Element firstElement(Node node) {
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}

	private static Object read(Element element) {
		Element child = firstElement(element.getFirstChild());
		if (child == null) {
			// Leaf text becomes a String; ksoap2 gives an untyped leaf as a SoapPrimitive.
			return element.getTextContent();
		}
		SoapObject so = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (; child != null; child = firstElement(child.getNextSibling())) {
			so.addProperty(child.getLocalName(), read(child));
		}
		return so;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
