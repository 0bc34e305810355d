/*
 * Holds app-level helpers. Stored values such as the push state, session ID, user ID, server mode
 * and open count are kept through PreferenceHelper. The class also covers device and package
 * queries, network reachability, and intents for dialing and opening the store. getSessionId
 * creates and saves a UUID when none is stored. fetchOltuCookie and hasOltu read the "_oltu"
 * cookie through CookieUtil for the base URL taken from ServerUrls; only fetchOltuCookie also
 * saves it.
 */
package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.webkit.WebView;

import app.fenterio.ServerUrls;

import com.orhanobut.logger.Logger;

import prefs.PreferenceHelper;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.io.IOException;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Every preference here lives in the "FENTERIO" store.
 */
public class FenteRioHelper {
	/**
	 * Tag passed to Logger.t for this class's log lines.
	 */
	public final static String TAG = "d";

	public static void saveToken(Context aContext, String token) {
		PreferenceHelper.getInstance(aContext, "FENTERIO").putString("ot_token_refreshed", token);
	}

	public static void saveIntroPermissionCheck(Context aContext, boolean check) {
		PreferenceHelper.getInstance(aContext, "FENTERIO").putBoolean("ot_intro_permission_check", check);
	}
	public static void savePushAgreed(Context aContext) {
		PreferenceHelper.getInstance(aContext, "FENTERIO").putBoolean("ot_is_push_agree", true);
	}

	public static void savePushId(Context aContext, String push_id) {
		PreferenceHelper.getInstance(aContext, "FENTERIO").putString("ot_push_id", push_id);
	}

	public static void savePushState(Context aContext, String state) {
		PreferenceHelper.getInstance(aContext, "FENTERIO").putString("ot_push_state", state);
	}

	public static void savePushEnabled(Context aContext, boolean enable) {
		// Stores "Y" or "N" under the push-state key, which getPushState and isPushEnabled read
		// back.
		savePushState(aContext, enable?"Y":"N");
	}

	public static void saveServerMode(Context aContext, String aServerModeAlpha) {
		PreferenceHelper.getInstance(aContext, "FENTERIO").putString("olt_server_mode", aServerModeAlpha);
	}


	public static void saveSessionId(Context aContext, String aSessionId) {
		PreferenceHelper.getInstance(aContext, "FENTERIO").putString("ot_session_id", aSessionId);
	}
	public static void saveUserId(Context aContext, String UserId) {
		PreferenceHelper.getInstance(aContext, "FENTERIO").putString("userId", UserId);
	}

	public static boolean isIntroPermissionChecked(Context aContext) {
		return PreferenceHelper.getInstance(aContext, "FENTERIO").getBoolean("ot_intro_permission_check", false);
	}

	public static boolean isPushAgreed(Context aContext) {
		return PreferenceHelper.getInstance(aContext, "FENTERIO").getBoolean("ot_is_push_agree", false);
	}

	public static String getPushId(Context aContext) {
		return PreferenceHelper.getInstance(aContext, "FENTERIO").getString("ot_push_id");
	}

	public static String getPushState(Context aContext) {
		// Returns "N" when no push state has been stored.
		return PreferenceHelper.getInstance(aContext, "FENTERIO").getStringOrDefault("ot_push_state", "N");
	}

	public static boolean isPushEnabled(Context aContext) {
		// Only an exact "Y" counts as enabled; any other stored string gives false.
		return getPushState(aContext).equals("Y") ? true : false;
	}

	public static String getServerMode(Context aContext) {
		return PreferenceHelper.getInstance(aContext, "FENTERIO").getString("olt_server_mode");
	}

	public static String getSessionId(Context aContext) {
		String session_id = PreferenceHelper.getInstance(aContext, "FENTERIO").getString("ot_session_id");

		// On the first call, or whenever the stored value is empty, a new UUID is generated and
		// saved, so later calls return that same value.
		if (StringUtils.isEmpty(session_id)) {
			session_id = generateUuid();
			saveSessionId(aContext, session_id);
		}

		return session_id;
	}
	public static String getUserId(Context aContext) {
		String User_Id = PreferenceHelper.getInstance(aContext, "FENTERIO").getString("userId");
		return User_Id;
	}

	public static String generateUuid() {
		String uuid = UUID.randomUUID().toString();
		// Gives the standard 36-character hyphenated UUID in uppercase.
		return uuid.toUpperCase();
	}

	public static String getAndroidId(Context aContext) {
		String androidId = Settings.Secure.getString(aContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		return androidId;
	}

	public static String fetchOltuCookie(Context aContext) {
		String oltuCookie = CookieUtil.getCookie(ServerUrls.getInstance(aContext).getBaseUrl(), "_oltu");
		// Saves whatever getCookie returned, which is null when the cookie is absent.
		PreferenceHelper.getInstance(aContext, "FENTERIO").putString("ot_oltu", oltuCookie);
		return oltuCookie;
	}

	public static long getOpenCount(Context aContext) {
		return PreferenceHelper.getInstance(aContext, "FENTERIO").getLong("ot_howmanyopen");
	}

	public static void incrementOpenCount(Context aContext) {
		long count = getOpenCount(aContext);
		// The first call moves the count from 0 to 1, after which isFirstOpen returns false.
		count += 1;
		PreferenceHelper.getInstance(aContext, "FENTERIO").putLong("ot_howmanyopen", count);
	}

	public static boolean isFirstOpen(Context aContext) {
		// True only while the stored count equals 0.
		return (getOpenCount(aContext) == 0);
	}

	/**
	 * OLTU 쿠키값 조회
	 */
	public static boolean hasOltu(Context context) {
		// Does the same cookie lookup as fetchOltuCookie but does not save the value. Both null
		// and an empty value give false.
		return StringUtils.isNotEmpty(CookieUtil.getCookie(ServerUrls.getInstance(context).getBaseUrl(), "_oltu"));
	}

	/**
	 * Returns 0 when the package lookup fails. getVersionName returns null in that case.
	 */
	public static int getVersionCode(Context aContext) {
		try {
			PackageInfo info = aContext.getPackageManager().getPackageInfo(aContext.getPackageName(), 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.t(TAG).d("getVersionCode() %s", e.getMessage());
		}
		return 0;
	}

	public static String getVersionName(Context aContext) {
		try {
			PackageInfo info = aContext.getPackageManager().getPackageInfo(aContext.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.t(TAG).d("getVersionName() %s", e.getMessage());
		}
		return null;
	}

	/**
	 * Compares two dotted versions part by part as numbers, so "3.1.0" is newer than "3.00.13"; a
	 * missing part counts as 0. Negative, zero or positive as a is older than, the same as or newer
	 * than b. A part besides digits makes parseInt throw NumberFormatException.
	 */
	public static int compareVersions(String a, String b) {
		String[] aParts = a.split("\\.");
		String[] bParts = b.split("\\.");
		// Loops up to the longer part count. For "1.2" against "1.2.0", the third part is 0 on
		// both sides, so the result is 0.
		for (int i = 0; i < Math.max(aParts.length, bParts.length); i++) {
			int aPart = i < aParts.length ? Integer.parseInt(aParts[i]) : 0;
			int bPart = i < bParts.length ? Integer.parseInt(bParts[i]) : 0;
			if (aPart != bPart) {
				return Integer.compare(aPart, bPart);
			}
		}
		return 0;
	}

	public static String getUserAgent(Context aContext) {
		// Creates a WebView, so the call must run on the UI thread. Example result: "<default
		// agent>; Fenterio-Android/1.2.0".
		String useragent = (new WebView(aContext)).getSettings().getUserAgentString();
		return String.format("%s; Fenterio-Android/%s", useragent, getVersionName(aContext));
	}

	public static String getMacAddress(String interface_name) {
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				// With a null name, the first interface in the enumeration is used.
				if (interface_name != null) {
					if (!intf.getName().equalsIgnoreCase(interface_name))
						continue;
				}
				byte[] mac = intf.getHardwareAddress();
				// The first matching interface with no hardware address ends the search with ""
				// instead of trying the remaining interfaces.
				if (mac == null) return "";
				StringBuilder buf = new StringBuilder();
				// Each byte is written as two uppercase hex digits followed by a colon, and the
				// final colon is then removed. Six bytes give 17 characters.
				for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
				if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
				return buf.toString();
			}
		} catch (Exception ex) {
			Logger.t(TAG).d("Exception getMACAddress %s", ex.getMessage());
		}
		return "";
	}

	public static boolean isNetworkAvailable(Context aContext) {

		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			if ( connectivityManager != null ) {
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				if ( networkInfo != null ) {
					// Only Wi-Fi and mobile networks count; any other active network type, or any
					// exception, gives false.
					if ( networkInfo.getType() == ConnectivityManager.TYPE_WIFI ) {
						// Looks up the network info for that type again and reports whether it is
						// connected.
						return ((ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
					} else if ( networkInfo.getType() == ConnectivityManager.TYPE_MOBILE ) {
						return ((ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
					}
				}
			}
		} catch (Exception e) {
			Logger.t(TAG).d("isNetworkAvailable Exception : %s", e.getMessage());
		}
		return false;
	}

	public static boolean isAppEnabled(Context context, String packageName) {
		boolean appStatus = false;
		try {
			// The package name is trimmed first. A package that is not installed throws, and the
			// catch turns that into false.
			ApplicationInfo ai = context.getPackageManager().getPackageInfo(packageName.trim(), PackageManager.GET_META_DATA).applicationInfo;
			if (ai != null) {
				appStatus = ai.enabled;
			}
		} catch(Exception e) {
			appStatus = false;
		}
		return appStatus;
	}

	public static void dialPhone(Activity aActivity, String aDialUrl) {
		// A null or blank URL does nothing. ACTION_DIAL opens the dialer with the number filled in
		// but does not place the call.
		if (StringUtils.isNotBlank(aDialUrl)) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(aDialUrl));
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			// With component and selector cleared, the intent resolves only by its action, data
			// and browsable category.
			intent.setComponent(null);
			intent.setSelector(null);
			aActivity.startActivity(intent);
		}
	}

	public static void openPlayStore(Activity aActivity, String aMarketId) {
		if (StringUtils.isNotBlank(aMarketId)) {
			final String reformatMarketUrl = String.format("market://details?id=%s", aMarketId);
			final String MARKET_URL = String.format("https://play.google.com/store/apps/details?id=%s",aMarketId);
			Intent intentMarket = new Intent(Intent.ACTION_VIEW,Uri.parse(reformatMarketUrl));
			intentMarket.addCategory(Intent.CATEGORY_BROWSABLE);
			intentMarket.setComponent(null);
			intentMarket.setSelector(null);
			// The market: scheme is tried first. If no app handles it, the same intent is retried
			// with the web URL, and that second startActivity can still throw
			// ActivityNotFoundException.
			try {
				aActivity.startActivity( intentMarket );
			} catch( ActivityNotFoundException es ) {
				intentMarket.setData(Uri.parse(MARKET_URL) );
				aActivity.startActivity( intentMarket );
			}
		}
	}

	public static File createImageFile() {
		String timeStamp = getFormattedDate("yyyyMMddHHmmss");
		String imageFileName = String.format("FenteRio_%s_", timeStamp);
		// The file goes in the shared public Pictures directory; an IOException leaves image as
		// null.
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File image = null;
		try {
			// The name looks like "FenteRio_<14 digits>_<random>.jpg". The result is null if
			// creation fails.
			image = File.createTempFile(imageFileName, ".jpg", storageDir);
		} catch (IOException e) {

		}

		return image;
	}

    public static String getCacheDirPath(Context aContext) {
        File file = aContext.getCacheDir();
        // Creates the cache directory if it is missing, before returning its path.
        if (!file.exists()) file.mkdirs();
		return file.getPath();
    }

	public static String getFormattedDate(String pattern) {
		Date now = new Date();
		// A null or empty pattern falls back to yyyyMMddHHmmss, which gives 14 digits. Locale.US
		// keeps the output in ASCII digits.
		SimpleDateFormat formatter = new SimpleDateFormat(StringUtils.defaultIfEmpty(pattern, "yyyyMMddHHmmss"), Locale.US);
		return formatter.format(now);
	}
}
