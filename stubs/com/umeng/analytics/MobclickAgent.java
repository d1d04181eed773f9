// Stand-in for the umeng analytics service (not rebuilt here): the calls the app makes do nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * Empty bodies here, while umeng's SDK records sessions and errors.
 */
public class MobclickAgent {

	public static void onError(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
