/*
 * Turns two doDoubleClick calls within delayTime ms into one afterDoubleClick. The first call sets
 * waiting, shows the hint as a short Toast and posts a reset. A second call while waiting clears
 * the flag and runs the action.
 */
package panda.UI;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * The first doDoubleClick shows a hint and opens a window of delayTime ms; a second one inside it
 * runs afterDoubleClick.
 */
abstract class DoubleClick {
	protected Context mContext;
	private boolean waiting;
	private Handler handler = new Handler();

	public DoubleClick(Context context) {
		mContext = context;
	}

	protected abstract void afterDoubleClick();

	public void doDoubleClick(int delayTime, String hint) {
		if (waiting) {
			waiting = false;
			afterDoubleClick();
			return;
		}
		waiting = true;
		Toast.makeText(mContext, hint, Toast.LENGTH_SHORT).show();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				waiting = false;
			}
		}, delayTime);
	}
}
