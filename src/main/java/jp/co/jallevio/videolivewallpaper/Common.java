/*
 * Holds the preferences file name and the keys the settings screen saves its video choice, trim
 * range and volume under, plus a connectivity check the settings screen uses to decide which ad
 * banner to show.
 */
package jp.co.jallevio.videolivewallpaper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Common {
	public static final String PREF_FILE_NAME="videoprefs";
	public static final String PREF_KEY_SETTING_SAVED="SETTING_SAVED";
	
	public static final String PREF_KEY_FILEPATH="FILE_PATH";
	public static final String PREF_KEY_FILETITLE="FILE_TITLE";
	public static final String PREF_KEY_FILEID="FILE_ID";
	public static final String PREF_KEY_MIN="MIN_VAL";
	public static final String PREF_KEY_MAX="MAX_VAL";
	public static final String PREF_KEY_VOLUME="VOL_VAL";
	
	
	
	/**
	 * Asks ConnectivityManager about the mobile, Wi-Fi and WiMAX network types and returns true as
	 * soon as any one reports connected; a type the device lacks yields null and counts as not
	 * connected.
	 */
	public static boolean getNetworkStatus(Context mContext) {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo wimax = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

		if ((mobile != null && mobile.isConnected())
				|| (wifi != null && wifi.isConnected())
				|| (wimax != null && wimax.isConnected())) {
			return true;
		}

		return false;
	}


}
