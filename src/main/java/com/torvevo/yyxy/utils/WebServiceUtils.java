/*
 * Calls SOAP operations on one fixed service endpoint with ksoap2 and returns the XML part of each
 * response as a string. Callers pass an operation name from the constants here, either with a
 * parameter list or with an XML content string. The XML form uses one of two credential pairs,
 * chosen by invoke or invoke2. Each call builds a SOAP 1.1 envelope and posts it with an action
 * made by joining the namespace and the operation name. It then trims the response text to the
 * span from its first '<' to its last '>', and any exception yields an empty string.
 */
package com.torvevo.yyxy.utils;

import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Web Service工具类
 * 
 */
public class WebServiceUtils {
	
	/**
	 * 命名空间
	 */
	public static final String NAMESPACE = "urn:webservice";
	/**
	 * 服务接入地址
	 */
	public static final String SERVICE_URL = "http://soap.portal.example:81/services.php";
	/**
	 * 访问服务所用到的用户名
	 */
	public static final String USERNAME = "root";
	/**
	 * 访问服务所用到的密码
	 */
	public static final String PASSWORD = "YOUR_SERVICE_PASSWORD";
	/**
	 * 静态参数：用户名
	 */
	public static final String USERNAME2 = "YOUR_CLIENT_USERNAME";
	/**
	 * 静态参数：密码
	 */
	public static final String PASSWORD2 = "YOUR_CLIENT_PASSWORD";
	
	/**
	 * Operation names, passed as methodName to invoke and invoke2.
	 */
	public static final String imageList = "imageList";
	public static final String sectionList = "sectionList";
	public static final String dynamicList = "dynamicList";
	public static final String mobileContentList = "mobileContentList";
	public static final String mobileContentComment = "mobileContentComment";
	public static final String mobilePublishComment = "mobilePublishComment";
	public static final String mobileADVList = "mobileADVList"; 
	public static final String mobileADVTopList = "mobileADVTopList";
	public static final String mobileAddToken = "mobileAddToken";
	public static final String likeList = "likeList";
	public static final String mobileContent = "mobileContent";
	public static final String mobileAlbumList = "mobileAlbumList";
	public static final String mobileAlbum = "mobileAlbum";
	public static final String mobileSendCheckCode = "mobileSendCheckCode";
	public static final String mobileLogin = "mobileLogin";
	public static final String housesContent = "housesContent";
	//看房
	public static final String areasprice = "http://media.portal.example/housesset.xml";
	//一元拍
	public static final String iphoneList = "iphoneList";
	public static final String iphoneContent = "iphoneContent";
	public static final String iphoneCategoryList = "iphoneCategoryList";
	//一元竞拍
	public static final String iphoneContentForBid = "iphoneContentForBid";
	public static final String iphoneListForBid = "iphoneListForBid";
	public static final String ZSLS_mobileADVList = "ZSLS_mobileADVList";
	public static final String ZSLS_iphoneList = "ZSLS_iphoneList";
	public static final String ZSLS_imageList = "ZSLS_imageList";
	//保存用户信息
	public static final String mobileSaveUserInfo = "mobileSaveUserInfo";
	public static final String consultOnLine = "consultOnLine";
	//删除已绑定新浪微博
	public static final String unBoundSinaWeibo = "unBoundSinaWeibo";
	//绑定新浪微博
	public static final String boundSinaWeibo = "boundSinaWeibo";
	
	public static String invoke(String methodName, List<Parameter> parameters) {
		try {
			SoapObject so = new SoapObject(NAMESPACE, methodName);
			// Credentials are added only with a non-empty list, so a null or empty list sends the
			// operation with no properties at all.
			if(parameters != null && parameters.size() > 0) {
				so.addProperty("username", USERNAME);
				so.addProperty("password", PASSWORD);
				for(int i=0; i<parameters.size(); i++) {
					Parameter parameter = parameters.get(i);
					// Properties follow username and password in list order.
					so.addProperty(parameter.getName(), parameter.getValue());
				}
			}
			
			// Registering MarshalBase64 lets byte[] property values be serialized as base64.
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = so;
			(new MarshalBase64()).register(envelope);
			HttpTransportSE ht = new HttpTransportSE(SERVICE_URL);
			// There is no separator, so the operation "imageList" is called with the action
			// "urn:webserviceimageList".
			ht.call(NAMESPACE + methodName, envelope);
			String data = envelope.bodyIn.toString();
			// Keeps the first '<' through the last '>', e.g. "r=<a>1</a>;" gives "<a>1</a>"; a
			// response with no '<' makes substring throw, which the catch turns into "".
			return data.substring(data.indexOf("<"), data.lastIndexOf(">") + 1);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	public static String invoke(String methodName, String requestXmlContent) {
		// Uses the USERNAME/PASSWORD pair.
		return invoke(methodName, USERNAME, PASSWORD, requestXmlContent);
	}
	
	public static String invoke2(String methodName, String requestXmlContent) {
		// Same call as invoke, but with the USERNAME2/PASSWORD2 pair.
		return invoke(methodName, USERNAME2, PASSWORD2, requestXmlContent);
	}
	
	
	public static String invoke(String methodName, String username, String password, String requestXmlContent) {
		String result = "";
		try {
			SoapObject so = new SoapObject(NAMESPACE, methodName);
			// Unlike the list overload, this always sends username, password and xmlContent.
			so.addProperty("username", username);
			so.addProperty("password", password);
			so.addProperty("xmlContent", requestXmlContent);
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.bodyOut = so;
			(new MarshalBase64()).register(envelope);
			HttpTransportSE ht = new HttpTransportSE(SERVICE_URL);
			ht.call(NAMESPACE + methodName, envelope);
			String data = envelope.bodyIn.toString();
			result = data.substring(data.indexOf("<"), data.lastIndexOf(">") + 1);
			// Logs the request and trimmed response only on success; on failure just the stack
			// trace is printed, and callers receive "", the same as an empty response.
			print(methodName, requestXmlContent, result);
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		
		return result;
	}
	
	private static void print(String title, String requestXml, String response) {
		// Prints a banner with the operation name, then the request XML, then the response, each
		// set off by divider lines.
		System.out.println("=========================================\n<<<<<<<"+title+">>>>>>>");
		System.out.println(requestXml + "\n-----------------------------------------");
		System.out.println(response + "\n=========================================");
	}
	
}
