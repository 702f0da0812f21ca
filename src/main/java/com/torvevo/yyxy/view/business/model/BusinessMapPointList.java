/*
 * List of map points that keeps infoList in step with itself: each accepted add appends that
 * point's MKPoiInfo, and each removal drops the entry at the same index, so position i of both
 * lists describes one point.
 */
package com.torvevo.yyxy.view.business.model;

import com.baidu.mapapi.search.MKPoiInfo;

import java.util.ArrayList;

public class BusinessMapPointList extends ArrayList<BusinessMapPointData>
{
	private ArrayList<MKPoiInfo> infoList = new ArrayList<MKPoiInfo>();
	public ArrayList<MKPoiInfo> getInfoList()
	{
		return infoList;
	}
	
	@Override
	public boolean add(BusinessMapPointData data)
	{
		// A null point is rejected and neither list changes.
		if (data == null)
			return false;
		else
			infoList.add(data.getMKPoiInfo());
		return super.add(data);
	}
	
	@Override
	public boolean remove(Object data)
	{
		// Removed by index, as getMKPoiInfo builds a new info object on each call.
		int index = indexOf(data);
		if (index < 0)
			return false;
		remove(index);
		return true;
	}
	
	@Override
	public BusinessMapPointData remove(int index)
	{
		infoList.remove(index);
		return super.remove(index);
	}
}
