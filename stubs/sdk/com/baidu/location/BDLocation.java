// Stand-in for the Baidu location SDK's BDLocation: one position fix as made by the LocationClient
// stand-in (degrees, city and street address; fixed radius and direction).
package com.baidu.location;

public class BDLocation {

	private double latitude;
	private double longitude;
	private String city;
	private String addrStr;

	public BDLocation(double latitude, double longitude, String city, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy radius in metres. */
	public float getRadius() {
		return 30f;
	}

	/** Heading in degrees (the SDK's spelling). The stand-in device does not move. */
	public float getDerect() {
		return 0f;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
