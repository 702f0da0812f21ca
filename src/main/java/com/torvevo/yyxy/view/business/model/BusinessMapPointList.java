package com.torvevo.yyxy.view.business.model;

import com.baidu.mapapi.search.MKPoiInfo;

import java.util.ArrayList;

/**
 * infoList runs parallel to this list. Only add, remove(Object) and remove(int) update it.
 */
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
		if (data == null)
			return false;
		else
			infoList.add(data.getMKPoiInfo());
		return super.add(data);
	}
	
	@Override
	public boolean remove(Object data)
	{
		// The info at the entry's index goes, as getMKPoiInfo builds a new object on each call.
		if (data == null || indexOf(data) < 0)
			return false;
		else
			infoList.remove(indexOf(data));
		return super.remove(data);
	}
	
	@Override
	public BusinessMapPointData remove(int index)
	{
		// Removes the entry at the same index, keeping both lists aligned.
		infoList.remove(index);
		return super.remove(index);
	}
}
