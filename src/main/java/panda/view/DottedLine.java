/*
 * Builds a bare TextView whose only content is a drawable background and registers it with the
 * caller's LayoutAdapterManager before returning it, so the caller only has to add it to a parent.
 */
package panda.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privirio.R;

import panda.UI.UIAdaptive.LayoutAdapterManager;
import panda.UI.UIAdaptive.LayoutInformation;

public class DottedLine {

	public static View getView(Context mContext, LayoutAdapterManager adapterManager) {
		TextView tx = new TextView(mContext);
		tx.setBackgroundResource(R.drawable.android_reader_xuline);
		adapterManager.add(new LayoutInformation(tx, -1, 1, 0, 5, 0, 5, LayoutInformation.L));
		return tx;
	}

}
