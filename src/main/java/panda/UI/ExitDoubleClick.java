package panda.UI;

import android.app.Activity;
import android.content.Context;

public class ExitDoubleClick extends DoubleClick{
	
	private static ExitDoubleClick exit;
	private ExitDoubleClick(Context context){
		super(context);
	}

	/**
	 * The instance is bound to the caller's context; another context, such as a recreated
	 * activity, gets a new one.
	 */
	public static synchronized ExitDoubleClick getInstance(Context context){
		if(exit == null || exit.mContext != context)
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
	public void doDoubleClick(int delayTime, String hint) {
		
		super.doDoubleClick(delayTime, hint == null || hint.equals("") ? "再按一次退出" : hint);
	}
	
	private static void destroy()
	{
		exit = null;
	}

}
