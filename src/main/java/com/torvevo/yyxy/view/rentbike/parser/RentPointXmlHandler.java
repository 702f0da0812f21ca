package com.torvevo.yyxy.view.rentbike.parser;

import com.torvevo.yyxy.bean.BikePoint;
import com.torvevo.yyxy.utils.BaseXmlDetailHandler;

import org.xml.sax.SAXException;

/**
 * 解析租车点详细信息(实时车辆数、车位数)的 XML. The reply of Constants.getbikeInfoById(number) is one
 * station, in UTF-8 (it is read through String.getBytes()):
 *
 * <pre>
 * &lt;?xml version="1.0" encoding="UTF-8"?&gt;
 * &lt;station&gt;
 *   &lt;address&gt;站点地址&lt;/address&gt;
 *   &lt;bikeCount&gt;12&lt;/bikeCount&gt;        可借车辆数
 *   &lt;lockCount&gt;8&lt;/lockCount&gt;         空闲锁数
 *   &lt;freeCount&gt;8&lt;/freeCount&gt;         空闲车位数
 *   &lt;lastRefreshTime&gt;2015-06-01 08:30:00&lt;/lastRefreshTime&gt;
 * &lt;/station&gt;
 * </pre>
 *
 * Elements are matched by name wherever they sit; other elements are ignored. A count that is
 * missing or not a number stays 0.
 */
public class RentPointXmlHandler extends BaseXmlDetailHandler {

	private BikePoint rentPoint = new BikePoint();

	public BikePoint getRentPoint() {
		return rentPoint;
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String data = buffer.toString().trim();
		if ("address".equals(tag)) {
			rentPoint.setAddress(data);
		} else if ("bikeCount".equals(tag)) {
			rentPoint.setBikeCount(toInt(data));
		} else if ("lockCount".equals(tag)) {
			rentPoint.setLockCount(toInt(data));
		} else if ("freeCount".equals(tag)) {
			rentPoint.setFreeCount(toInt(data));
		} else if ("lastRefreshTime".equals(tag)) {
			rentPoint.setLastRefreshTime(data);
		}
		super.endElement(uri, localName, qName);
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
