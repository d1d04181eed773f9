// Stand-in for the umeng feedback service (not rebuilt here): opening it only says that it is
// not available in this build.
package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

public class FeedbackAgent {

	private Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	/**
	 * Only shows a toast, where umeng's agent opens its feedback screen.
	 */
	public void startFeedbackActivity() {
		Toast.makeText(context, "反馈服务暂不可用", Toast.LENGTH_SHORT).show();
	}
}
