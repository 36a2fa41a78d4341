package com.ads.ad;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * The application: keeps itself so that the manifest's meta-data can be read from static code,
 * and starts the ad SDK.
 */
public class APP extends Application {

	private static APP instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// getMetaDataValue reads through instance, so it has to be set before ADCode.initApp runs.
		instance = this;
		ADCode.initApp(this);
	}

	/**
	 * Returns the manifest's application meta-data of that name, or null when there is none.
	 */
	public static String getMetaDataValue(String name) {
		try {
			ApplicationInfo info = instance.getPackageManager().getApplicationInfo(
					instance.getPackageName(), PackageManager.GET_META_DATA);
			// A manifest with no meta-data at all leaves metaData null; then this returns null
			// instead of throwing.
			return info.metaData == null ? null : info.metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("tag", "no meta-data " + name);
			return null;
		}
	}
}
