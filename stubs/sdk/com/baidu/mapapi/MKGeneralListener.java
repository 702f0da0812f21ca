// Stand-in for the Baidu map SDK's MKGeneralListener: the engine's network and key-check callbacks.
// The BMapManager stand-in checks nothing, so it never calls them.
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
