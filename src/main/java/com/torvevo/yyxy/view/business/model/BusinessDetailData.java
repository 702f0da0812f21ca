/*
 * Serializable holder for one business's details: id, title, introduction, telephone, address,
 * time text, thumbnail URL, coordinates and an image list. Paired setters and getters store and
 * return values with no checks, so null strings and a null list pass through unchanged.
 * BusinessMapPointData extends it to build map objects.
 */
package com.torvevo.yyxy.view.business.model;

import java.io.Serializable;
import java.util.List;

public class BusinessDetailData implements Serializable
{
    /**
     * Set explicitly so the serialized form does not depend on a class hash computed from the
     * members.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String intro;
    private String telephone;
    private String address;
    private String time;
    private String thumbURL;
    /**
     * Stored as decimals; BusinessMapPointData multiplies both by one million to build a GeoPoint.
     */
    private double longitude;
    private double latitude;
    private List<String> imgList;
    
    public void setId(int id)
    {
        this.id = id;
    }
    
    public int getId()
    {
        return id;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public void setIntro(String intro)
    {
        this.intro = intro;
    }
    
    public String getIntro()
    {
        return intro;
    }
    
    public void setTelephone(String telephone)
    {
        this.telephone = telephone;
    }
    
    public String getTelephone()
    {
        return telephone;
    }
    
    public void setAddress(String address)
    {
        this.address = address;
    }
    
    public String getAddress()
    {
        return address;
    }
    
    public void setTime(String time)
    {
        this.time = time;
    }
    
    public String getTime()
    {
        return time;
    }
    
    public void setThumbURL(String thumbURL)
    {
        this.thumbURL = thumbURL;
    }
    
    public String getThumbURL()
    {
        return thumbURL;
    }
    
    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }
    
    public double getLongitude()
    {
        return longitude;
    }
    
    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }
    
    public double getLatitude()
    {
        return latitude;
    }
    
    /**
     * Stores the caller's list reference, so later changes to that list show through getImgList.
     */
    public void setImgList(List<String> imgList)
    {
        this.imgList = imgList;
    }
    
    public List<String> getImgList()
    {
        return imgList;
    }
}
