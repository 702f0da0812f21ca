/*
 * Array subclass whose getters return the package's null-tolerant JSONObject and JSONArray types
 * instead of the plain org.json ones.
 */
package com.torvevo.yyxy.utils;

import org.json.JSONException;

public class JSONArray extends org.json.JSONArray{

	public JSONArray() throws JSONException {
		super();
	}

	public JSONArray(String json) throws JSONException {
		super(json);
	}
	
	@Override
	public JSONObject getJSONObject(int index) throws JSONException {
        org.json.JSONObject jo = super.getJSONObject(index);
		// copy is shallow: only this object's top-level keys are rewrapped, and nested values keep
		// their original types.
		return new JSONObject().copy(jo);
	}
	
	@Override
	public JSONArray getJSONArray(int index) throws JSONException {
		org.json.JSONArray ja = super.getJSONArray(index);
		JSONArray jsonArr = new JSONArray();
        // Rebuilds the inner array element by element; only direct JSONObject members are wrapped,
        // and other items, inner arrays included, are put as they are.
        for(int j=0;j<ja.length();j++){
            Object item = ja.get(j);
            if (item instanceof org.json.JSONObject) {
                JSONObject jsonObj = new JSONObject().copy((org.json.JSONObject) item);
                jsonArr.put(j, jsonObj);
            } else {
                jsonArr.put(j, item);
            }
        }
		return jsonArr;
	}
	
}
