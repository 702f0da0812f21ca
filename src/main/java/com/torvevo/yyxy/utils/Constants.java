/*
 * Builds the request addresses of the parking and bike services by appending a fixed path and raw,
 * unencoded parameters to one of two base addresses, and holds the map's start point.
 */
package com.torvevo.yyxy.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 地图中心点与停车、自行车服务的地址
 * 
 */
public class Constants {

	/** 地图中心点（张家港，微度） */
	public static final GeoPoint CENTER_POINT = new GeoPoint(31870000, 120550000);

	private static final String PARK_URL = "http://clientmg.parking.example:8080/tcc/parkMgr/";
	private static final String BIKE_URL = "http://clientmg.bikes.example:8080/tcc/bicycleMgr/";

	/** 单个停车场详情(JSON) */
	public static String getParkInfoById(String id) {
		return PARK_URL + "getParkInfo.jspa?parkId=" + id;
	}

	/** 单个自行车点详情(XML) */
	public static String getbikeInfoById(String number) {
		return BIKE_URL + "getBicycleInfo.jspa?number=" + number;
	}

	/** 周边的停车场(type 1)或自行车点(type 2)，distance 为米 */
	public static String getPointsNeighbour(double lat, double lng, int distance, int type) {
		// Only type 2 selects the bike base; type 1 and any other value fall back to the park
		// base.
		return (type == 2 ? BIKE_URL : PARK_URL) + "getNeighbourList.jspa?latitude=" + lat
				+ "&longitude=" + lng + "&distance=" + distance;
	}
}
