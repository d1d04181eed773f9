/*
 * Static helpers that share no state except the "user" preferences file. The account getters and
 * setters read that file, and each setter commits its change at once. The other methods check the
 * network type, validate input, parse and format times in a fixed set of patterns, and read device
 * details.
 */
package com.privirio.Utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.privirio.json.operation.ITaskOperation;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

/**
 * Static helpers. The account values live in a preferences file of their own, "user", because
 * ReadConfig.clean() wipes the whole "config" file.
 */
public class Utils {

	private static final String USER = "user";
	private static final String DATE = "yyyy-MM-dd HH:mm:ss";
	/**
	 * parse tries these patterns in order and keeps the first that fits.
	 */
	private static final String[] PATTERNS = { DATE, "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd" };
	/**
	 * Two days in milliseconds: 2 × 24 × 60 × 60 × 1000 = 172,800,000.
	 */
	private static final long TWODAYS = 2 * 24 * 60 * 60 * 1000L;

	private static SharedPreferences user(Context context) {
		return context.getSharedPreferences(USER, Context.MODE_PRIVATE);
	}

	public static String IntToString(int i) {
		return Integer.toString(i);
	}

	/**
	 * 0 for null or text that is no number.
	 */
	public static int StringToInt(String s) {
		try {
			// Spaces around the number are ignored, so " 42 " gives 42.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * "0" means logged out.
	 */
	public static String getUserId(Context context) {
		return user(context).getString("userId", "0");
	}

	public static void setUserId(Context context, String userId) {
		// commit writes synchronously, so the value is stored by the time the setter returns.
		user(context).edit().putString("userId", userId).commit();
	}

	public static String getUserName(Context context) {
		return user(context).getString("userName", "");
	}

	public static void setUserName(Context context, String userName) {
		user(context).edit().putString("userName", userName).commit();
	}

	/**
	 * The last account that logged in; logout keeps it.
	 */
	public static String getLoginId(Context context) {
		return user(context).getString("loginId", "0");
	}

	public static void setLoginId(Context context, String loginId) {
		user(context).edit().putString("loginId", loginId).commit();
	}

	public static boolean getFirstLoad(Context context) {
		// Stays true until setFirstLoad(false) has been stored.
		return user(context).getBoolean("firstLoad", true);
	}

	public static void setFirstLoad(Context context, boolean firstLoad) {
		user(context).edit().putBoolean("firstLoad", firstLoad).commit();
	}

	public static int getSingleBookid(Context context) {
		// Returns -1 when no book id has been stored.
		return user(context).getInt("singleBookid", -1);
	}

	public static void setSingleBookid(Context context, int bookid) {
		user(context).edit().putInt("singleBookid", bookid).commit();
	}

	/**
	 * The guest id sent for free chapters and the key of the chapter text encoding.
	 */
	public static String getDefaultUserId() {
		return "0";
	}

	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Compares the full class name of every running service; Integer.MAX_VALUE asks for all of
		// them.
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service.getClassName().equals(className))
				return true;
		}
		return false;
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		// No active network gives false rather than an exception.
		return info != null && info.isConnected();
	}

	public static boolean MobileState(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static boolean WifiState(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean checkMail(String mail) {
		return mail.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	public static boolean checkPhone(String phone) {
		// The whole string must be exactly eleven digits starting with 1, so callers trim it
		// first.
		return phone.matches("1\\d{10}");
	}

	public static String getRandomFor4bit() {
		// The result is zero-padded to four digits, so 7 becomes "0007".
		return String.format("%04d", new Random().nextInt(10000));
	}

	private static Date parse(String date) {
		for (String pattern : PATTERNS) {
			try {
				// A new SimpleDateFormat is made each time because that class keeps mutable state.
				// A pattern that doesn't fit throws ParseException, and the loop moves to the next
				// one.
				return new SimpleDateFormat(pattern).parse(date);
			} catch (ParseException e) {
			}
		}
		return null;
	}

	/**
	 * True when date a is not after date b.
	 */
	public static boolean compareDate(String a, String b) {
		Date da = parse(a), db = parse(b);
		// Equal times give true, and if either side can't be parsed the result is false.
		return da != null && db != null && !da.after(db);
	}

	/**
	 * True when the time lies within the last two days.
	 */
	public static boolean compareDateForTwoDays(String date) {
		Date d = date == null ? null : parse(date);
		// Future times also count, because their difference is negative.
		return d != null && System.currentTimeMillis() - d.getTime() <= TWODAYS;
	}

	/**
	 * Writes a time as yyyy-MM-dd HH:mm:ss, so that stored times sort as text.
	 */
	public static String dateformat(String date) {
		Date d = date == null ? null : parse(date);
		// Text that can't be parsed comes back unchanged, and null stays null.
		return d == null ? date : new SimpleDateFormat(DATE).format(d);
	}

	public static String getNowTime() {
		return new SimpleDateFormat(DATE).format(new Date());
	}

	public static String getNowTimeForYYYYMMDD() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	public static String getDeviceIMEI(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getDeviceId();
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// Returns the first non-loopback IPv4 address, since only those have four
					// address bytes. If none is found or an error occurs, the result is "".
					if (!address.isLoopbackAddress() && address.getAddress().length == 4)
						return address.getHostAddress();
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * The proxy that the pay calls go through: the JVM's http.proxyHost, else the pay host itself.
	 */
	public static String getServerIP() {
		String host = System.getProperty("http.proxyHost");
		// An empty property counts as unset.
		return host != null && host.length() > 0 ? host : Uri.parse(ITaskOperation.PAYIP).getHost();
	}
}
