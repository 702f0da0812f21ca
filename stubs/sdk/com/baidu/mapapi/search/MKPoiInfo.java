// Stand-in for the Baidu map SDK's MKPoiInfo: a point of interest (the app fills it itself).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {

	public String name;
	public String address;
	public String phoneNum;
	public int ePoiType;
	public GeoPoint pt;
}
