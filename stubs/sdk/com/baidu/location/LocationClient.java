// Stand-in for the Baidu location SDK's LocationClient: no positioning. start() and requestLocation()
// each ask for one fix, posted to the registered listeners on the main looper; asks made while a fix
// is still pending share that fix. The fix comes from the system property yyxy.location
// ("lat,lon,city,address"), by default the centre of Zhangjiagang, the app's service area; set empty,
// positioning fails and the listeners get null. stop() drops a fix not yet delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final String DEFAULT_LOCATION = "31.87,120.55,张家港,江苏省张家港市";

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean pending;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		postFix();
	}

	public void requestLocation() {
		postFix();
	}

	public void stop() {
		handler.removeCallbacksAndMessages(null);
		pending = false;
	}

	private void postFix() {
		if (pending) {
			return;
		}
		pending = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				pending = false;
				String[] p = System.getProperty("yyxy.location", DEFAULT_LOCATION).split(",", 4);
				BDLocation location = p[0].isEmpty() ? null : new BDLocation(Double.parseDouble(p[0].trim()),
						Double.parseDouble(p[1].trim()), p.length > 2 ? p[2] : "",
						p.length > 3 ? p[3] : "");
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
