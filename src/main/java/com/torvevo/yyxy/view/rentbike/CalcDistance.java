package com.torvevo.yyxy.view.rentbike;

/**
 * 计算两点间的直线距离
 */
public class CalcDistance {

	private static final double EARTH_RADIUS = 6371000; // 米

	/**
	 * The great-circle distance in metres between two points given in degrees, latitude first.
	 */
	public double GetShortDistance(double lat1, double lon1, double lat2, double lon2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double dLat = radLat2 - radLat1;
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
	}
}
