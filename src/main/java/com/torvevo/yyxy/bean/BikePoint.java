/*
 * Describes one bike station: its identifiers, address, availability counts and position, plus two
 * distance values used for ordering. Coordinates are kept twice, as degree doubles and as integers
 * scaled by one million. The degree setters keep both in step, and setCoordinate parses "lat,lng"
 * text through those setters. The static compareType chooses, for all instances at once, whether
 * compareTo orders by straight-line or walking distance. getGeoPoint builds a map point from the
 * scaled integers.
 */
package com.torvevo.yyxy.bean;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.Serializable;

public class BikePoint implements Serializable, Comparable<BikePoint> {
	private static final long serialVersionUID = 1L;

	/**
	 * Shared by every instance: 0 sorts by lineDistance and any other value sorts by walkDistance,
	 * so changing it affects every later sort.
	 */
	public static int compareType;
	private String number;// 领取单位编号
	private String name;// 站点名称
	private String address;// 地址
	private double longitude;// 经度
	private double latitude;// 纬度
	/**
	 * Boxed so it can be unset; compareTo unboxes these values and throws NullPointerException
	 * when the compared distance is null on either side.
	 */
	private Double walkDistance;
	private Double lineDistance;
	private int lockCount;// 空闲锁数量
	private int bikeCount;// 可用车辆数量
	private int freeCount;// 空闲锁数目
	private String lastRefreshTime;
	private int lon;
	private int lat;

	public BikePoint() {
		super();
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Expects latitude first, then longitude, separated by a comma: "31.2, 121.5" gives latitude
	 * 31.2 and longitude 121.5. A missing second part or non-numeric text is caught and logged,
	 * and a latitude parsed before the failure stays set.
	 */
	public void setCoordinate(String coordinate) {
		if (coordinate != null) {
			try {
				String[] s = coordinate.split(",");
				setLatitude(Double.parseDouble(s[0].trim()));
				setLongitude(Double.parseDouble(s[1].trim()));
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("invalid coordinate : " + coordinate);
			}
		}
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
		// The cast truncates toward zero rather than rounding, so any fraction below a millionth
		// of a degree is dropped.
		setLon((int) (longitude * 1E6));
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
		setLat((int) (latitude * 1E6));
	}

	public int getLon() {
		return lon;
	}

	public void setLon(int lon) {
		this.lon = lon;
	}

	public int getLat() {
		return lat;
	}

	public void setLat(int lat) {
		this.lat = lat;
	}

	public Double getWalkDistance() {
		return walkDistance;
	}

	public void setWalkDistance(Double distance) {
		this.walkDistance = distance;
	}

	public Double getLineDistance() {
		return lineDistance;
	}

	public void setLineDistance(Double lineDistance) {
		this.lineDistance = lineDistance;
	}

	public int getLockCount() {
		return lockCount;
	}

	public void setLockCount(int lockCount) {
		this.lockCount = lockCount;
	}

	public int getBikeCount() {
		return bikeCount;
	}

	public void setBikeCount(int bikeCount) {
		this.bikeCount = bikeCount;
	}

	public int getFreeCount() {
		return freeCount;
	}

	public void setFreeCount(int freeCount) {
		this.freeCount = freeCount;
	}

	public String getLastRefreshTime() {
		return lastRefreshTime;
	}

	public void setLastRefreshTime(String lastRefreshTime) {
		this.lastRefreshTime = lastRefreshTime;
	}

	@Override
	public String toString() {
		return "名称:" + name + "  步行:" + walkDistance + "  车:" + bikeCount + "  位:" + freeCount;
	}

	@Override
	public int compareTo(BikePoint another) {
		return compareType == 0 ? lineDistance.compareTo(another.lineDistance) : walkDistance
				.compareTo(another.walkDistance);
	}

	/**
	 * Built from the scaled integer fields, so it reflects the last setLatitude/setLongitude call
	 * or the last direct setLat/setLon value.
	 */
	public GeoPoint getGeoPoint() {
		return new GeoPoint(getLat(), getLon());
	}
}
