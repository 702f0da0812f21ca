/*
 * Runs once per process at startup: it publishes itself and a database helper through static
 * getters, configures the shared image loader and initializes the Baidu map manager. Location
 * comes from one lazily created LocationClient. Its single internal listener copies each fix into
 * the static fields and forwards it to whichever listener the latest requestLocation call
 * supplied. stopLocationClient clears that listener and stops the client but keeps it, so a later
 * request restarts it without registering again.
 */
package com.torvevo.yyxy.app;

import android.app.Application;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.torvevo.yyxy.database.SQLiteOpenHelper;
import com.torvevo.yyxy.utils.HttpUtils;
import com.torvevo.yyxy.utils.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * The application: holds the app database, sets up the image loader and the Baidu map engine,
 * and runs the one location client the map screens share.
 */
public class MyApplication extends Application {

	/**
	 * Assigned in onCreate, so getInstance and getDatabaseHelper return null if read before the
	 * application is created.
	 */
	private static MyApplication instance;
	private static SQLiteOpenHelper databaseHelper;

	/** The last location fix, and its coordinates and city. */
	public static BDLocation mLocation;
	/**
	 * Updated only for non-null fixes; before the first fix they hold 0.0 and null.
	 */
	public static double alat;
	public static double alng;
	public static String CURRENT_CITY;

	public BMapManager mBMapManager;

	private LocationClient mLocationClient;
	private boolean locationStarted;
	private BDLocationListener locationListener;

	public static MyApplication getInstance() {
		return instance;
	}

	public static SQLiteOpenHelper getDatabaseHelper() {
		return databaseHelper;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		databaseHelper = new SQLiteOpenHelper(this);
		initImageLoader(this);
		initEngineManager(this);
	}

	private void initImageLoader(Context context) {
		// Uses 15% of memory for the memory cache, an unbounded disk cache in the images folder of
		// the app cache directory, and a downloader that rewrites URLs.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.memoryCacheSizePercentage(15)
				.diskCache(new UnlimitedDiskCache(new File(context.getCacheDir(), "images")))
				.imageDownloader(new ServerImageDownloader(context))
				.build();
		ImageLoader.getInstance().init(config);
	}

	/** Sends every http(s) image URL through the server setting (HttpUtils.rewriteUrl). */
	static class ServerImageDownloader extends BaseImageDownloader {
		ServerImageDownloader(Context context) {
			super(context);
		}

		@Override
		protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
			// Only the URL used to open the connection is rewritten.
			return super.createConnection(HttpUtils.rewriteUrl(url), extra);
		}
	}

	public void initEngineManager(Context context) {
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}
		// init runs on every call, even when the manager already existed.
		mBMapManager.init("YOUR_BAIDU_MAP_KEY", new MyGeneralListener());
	}

	public static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
		}

		@Override
		public void onGetPermissionState(int iError) {
		}
	}

	/**
	 * Asks for the current location. Each fix is stored in mLocation, alat, alng and
	 * CURRENT_CITY, then handed to the listener, until stopLocationClient.
	 */
	public void requestLocation(BDLocationListener listener) {
		locationListener = listener;
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(this);
			// Registered once. It reads locationListener at each callback, which is how a later
			// requestLocation redirects delivery without a second registration.
			mLocationClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					if (location != null) {
						mLocation = location;
						alat = location.getLatitude();
						alng = location.getLongitude();
						CURRENT_CITY = location.getCity();
					}
					// Null after stopLocationClient, so a fix arriving late is still stored but
					// not forwarded.
					if (locationListener != null) {
						locationListener.onReceiveLocation(location);
					}
				}

				@Override
				public void onReceivePoi(BDLocation location) {
					if (locationListener != null) {
						locationListener.onReceivePoi(location);
					}
				}
			});
		}
		// The flag keeps start from being called on a running client; the requestLocation call
		// below still asks for a fresh fix every time.
		if (!locationStarted) {
			locationStarted = true;
			mLocationClient.start();
		}
		mLocationClient.requestLocation();
	}

	public void stopLocationClient() {
		// Cleared before stopping so that nothing after this point reaches the old caller.
		locationListener = null;
		if (mLocationClient != null && locationStarted) {
			locationStarted = false;
			mLocationClient.stop();
		}
	}
}
