package panda.UI;

import android.app.Activity;
import android.content.Context;

public class ExitDoubleClick extends DoubleClick{
	
	private static ExitDoubleClick exit;
	private ExitDoubleClick(Context context){
		super(context);
	}

	/**
	 * Only the first caller's context is kept; later contexts are ignored until a double click
	 * clears the instance.
	 */
	public static synchronized ExitDoubleClick getInstance(Context context){
		if(exit == null)
			exit = new ExitDoubleClick(context);
		
		return exit;
	}
	@Override
	protected void afterDoubleClick() {
		((Activity)mContext).finish();

		// Clearing the singleton lets the next getInstance bind a new context instead of the
		// finished one.
		destroy();
	}

	@Override
	public void doDoubleClick(int delayTime, String str) {
		
		super.doDoubleClick(delayTime, str == null || str.equals("") ? "再按一次退出" : str);
	}
	
	private static void destroy()
	{
		exit = null;
	}

}
