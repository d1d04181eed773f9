/*
 * Shows message views one at a time over an activity's content. show appends to a static queue and
 * starts the next message only when none is up; next attaches a view and posts its removal after
 * the message's duration in milliseconds, and that removal calls next again. cancelAll empties the
 * queue, drops the pending removal and detaches the current view.
 */
package panda.view.Toast;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedList;

/**
 * A message view shown over the activity's content for a while. Messages queue, so one shows at
 * a time.
 */
public class AppMsg {
	private static final LinkedList<AppMsg> queue = new LinkedList<AppMsg>();
	/**
	 * Bound to the main looper, so the delayed removal and the next attach run on the UI thread
	 * whichever thread called show.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static AppMsg current;

	private Activity activity;
	private int duration;
	private View view;
	private int gravity;

	public static AppMsg makeText(Activity activity, int duration, View view) {
		AppMsg msg = new AppMsg();
		msg.activity = activity;
		msg.duration = duration;
		msg.view = view;
		return msg;
	}

	public void setLayoutGravity(int gravity) {
		this.gravity = gravity;
	}

	public void show() {
		queue.add(this);
		if (current == null)
			next();
	}

	public static void cancelAll() {
		queue.clear();
		// A null token removes every pending callback on this handler, so an already posted
		// removal cannot fire after the reset and start another message.
		handler.removeCallbacksAndMessages(null);
		if (current != null)
			current.remove();
		current = null;
	}

	private static void next() {
		// Polling an empty queue leaves current null, which lets the next show start at once.
		current = queue.poll();
		if (current == null)
			return;
		ViewGroup content = (ViewGroup) current.activity.findViewById(android.R.id.content);
		// The view is attached as wrap_content at the set gravity, which is 0 when
		// setLayoutGravity was never called; it must have no parent when its turn comes, because
		// addView refuses a child that already has one.
		content.addView(current.view, new FrameLayout.LayoutParams(-2, -2, current.gravity));
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				current.remove();
				next();
			}
		}, current.duration);
	}

	private void remove() {
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null)
			parent.removeView(view);
	}
}
