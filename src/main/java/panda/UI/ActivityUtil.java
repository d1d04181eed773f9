/*
 * Static Android helpers: one compares the resource configuration's orientation with portrait, the
 * other asks the input method manager to hide the soft keyboard of an activity's window.
 */
package panda.UI;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.inputmethod.InputMethodManager;

public class ActivityUtil {

	// 检查是否为竖屏
	public static boolean isOrientationPortrait(Context context)
	{
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	// 隐藏输入法
	public static void hideInputMethod(Activity act)
	{
		// The decor view's window token picks the window, and HIDE_NOT_ALWAYS leaves a keyboard
		// shown with SHOW_FORCED open.
		InputMethodManager manager = (InputMethodManager) act
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 只隐藏，不会打开
		manager.hideSoftInputFromWindow(act.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	}

}
