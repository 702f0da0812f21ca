/*
 * Sends one SOAP 1.1 request to a fixed endpoint and returns the reply body as an XML string, or
 * an empty string on any failure.
 */
package com.torvevo.yyxy.view.rentbike;

import com.torvevo.yyxy.utils.Parameter;

import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RentPointWebService {

	public static final  String NAMESPACE = "http://rentpoint.example/";
	
	public static final String SERVICE_URL = "http://ws.rentpoint.example/wshelper.asmx";
	
	public static final String AUTHCODE = "YOUR_AUTHCODE";
	/**
	 * 调用服务
	 * @param methodName 调用的方法名称
	 * @param properties 调用的参数
	 * @return xml
	 */
	public static String invoke(String methodName, List<Parameter> properties){
		try {
			SoapObject request = new SoapObject(NAMESPACE, methodName);
			// AUTHCODE is added only when at least one parameter is given, so a null or empty list
			// sends a request with no properties at all.
			if (properties != null && properties.size() > 0) {
				request.addProperty("AUTHCODE", AUTHCODE);
				for (Parameter parameter : properties) {
					request.addProperty(parameter.getName(), parameter.getValue());
				}
			}
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = request;
			//填env:Body标签
			envelope.dotNet = true;
			new MarshalBase64().register(envelope); 
			//序列化，添加transport
			HttpTransportSE androidhttp=new HttpTransportSE(SERVICE_URL);
			// The SOAP action is the namespace followed directly by the method name.
			androidhttp.call(NAMESPACE+methodName, envelope);
			String xml = envelope.bodyIn.toString();
			// Drops any text before the first '<' and after the last '>'. If there is no '<', the
			// negative index makes substring throw, which ends in the catch below.
			xml = xml.substring(xml.indexOf("<"), xml.lastIndexOf(">") + 1);
			return xml;
		} catch (Exception e) {
			// Any exception, whether network or parsing, returns an empty string rather than null.
			e.printStackTrace();
			return "";
		}
	}

}
