/*
 * Adds Baidu map conversions to the business detail bean: a GeoPoint and an MKPoiInfo built from
 * the stored fields, plus a field-by-field copy.
 */
package com.torvevo.yyxy.view.business.model;

import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class BusinessMapPointData extends BusinessDetailData
{
	public GeoPoint getGeoPoint()
	{
		// Scaling by 1E6 and then casting truncates toward zero; for example, latitude 39.9151234
		// becomes 39915123.
		GeoPoint pt = new GeoPoint((int)(getLatitude() * 1E6), (int)(getLongitude() * 1E6));
		
		return pt;
	}
	
	public MKPoiInfo getMKPoiInfo()
	{
		MKPoiInfo info = new MKPoiInfo();
		
		info.address = getAddress();
		info.ePoiType = 0;
		info.name = getTitle();
		info.phoneNum = getTelephone();
		info.pt = getGeoPoint();
		
		return info;
	}
	
	@Override
	public BusinessMapPointData clone()
	{
		// Copies through setters rather than super.clone, so the copy shares the original's image
		// list reference.
		BusinessMapPointData data = new BusinessMapPointData();
		
		data.setAddress(getAddress());
		data.setId(getId());
		data.setImgList(getImgList());
		data.setIntro(getIntro());
		data.setLatitude(getLatitude());
		data.setLongitude(getLongitude());
		data.setTelephone(getTelephone());
		data.setTime(getTime());
		data.setTitle(getTitle());
		data.setThumbURL(getThumbURL());
		
		return data;
	}
}
