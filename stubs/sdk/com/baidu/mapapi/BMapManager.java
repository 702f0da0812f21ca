// Stand-in for the Baidu map SDK's BMapManager: the map engine. No engine is started and the key is
// not checked; init always succeeds.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}
}
