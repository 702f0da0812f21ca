/*
 * Wraps org.json.JSONObject so that reading a missing key or a JSON null gives a default ("", 0,
 * false, or an empty object or array) instead of throwing. isNullValue decides when the default
 * applies, and each getter checks it before delegating to the parent. getJSONObject returns a copy
 * of this subclass, so lookups on the nested object get the same defaults.
 */
package com.torvevo.yyxy.utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONTokener;

public class JSONObject extends org.json.JSONObject{
	
	
	public JSONObject() throws JSONException {
		super();
	}
	public JSONObject(JSONTokener tokener) throws JSONException {
		super(tokener);
	}
	public JSONObject(Map<?, ?> map) throws JSONException {
		super(map);
	}
	public JSONObject(JSONObject jsonObject, String[] strings)
			throws JSONException {
		super(jsonObject, strings);
	}
	public JSONObject(String json) throws JSONException {
		super(json);
	}
	public boolean isNullValue(String name){
		boolean isNull = true;
		try {
			// isNull is true for both a missing key and JSONObject.NULL, and the || stops get from
			// running, and throwing, for a missing key.
			isNull = isNull(name) || JSONObject.NULL == get(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isNull;
	}
	
	@Override
	public String getString(String name) throws JSONException {
		// Example: on {"a":null}, getString("a") returns "" and getInt("b") returns 0, with no
		// exception.
		return isNullValue(name) ? "" : super.getString(name);
	}
	
	@Override
	public int getInt(String name) throws JSONException {
		return isNullValue(name) ? 0 : super.getInt(name);
	}
    
	@Override
	public boolean getBoolean(String name) throws JSONException {
		return isNullValue(name) ? false : super.getBoolean(name);
	}
	
	@Override
	public double getDouble(String name) throws JSONException {
		return isNullValue(name) ? 0 : super.getDouble(name);
	}
	
	public JSONArray getJSONArray(String name) throws JSONException {
		JSONArray jsonArr = null;
		if(isNullValue(name)){
			jsonArr = new JSONArray();
        }else{
        	jsonArr = new JSONArray();
        	org.json.JSONArray ja = super.getJSONArray(name);
            for(int j=0;j<ja.length();j++){
                // ja.get(j) has static type Object, so this calls copy(Object), which returns the
                // element unchanged; elements keep their org.json types.
                Object jo = new JSONObject().copy(ja.get(j));
                jsonArr.put(j, jo);
            }
        }
		return jsonArr;
	}
	public JSONObject getJSONObject(String name) throws JSONException {
        if(isNullValue(name)){
        	return new JSONObject();
        }else{
        	org.json.JSONObject jo = super.getJSONObject(name);
        	return copy(jo);
        }
	}
	
	@Override
	public long getLong(String name) throws JSONException {
		return isNullValue(name) ? 0 : super.getLong(name);
	}
	
	/**
	 * Shallow copy: each top-level key is copied, but nested values are the same objects, not
	 * wrapped.
	 */
	public JSONObject copy(org.json.JSONObject jo) throws JSONException {
		org.json.JSONArray names = jo.names();
		JSONObject jsonObj = new JSONObject();
		// names() is null for an empty object
		if(names == null){
			return jsonObj;
		}
		for(int n=0;n<names.length();n++){
			jsonObj.put(names.getString(n),jo.get(names.getString(n)));
		}
		return jsonObj;
	}
	/**
	 * Chosen by overload resolution whenever the argument's static type is not
	 * org.json.JSONObject; it returns the argument itself.
	 */
	public Object copy(Object jo) throws JSONException {
		return jo;
	}

}
