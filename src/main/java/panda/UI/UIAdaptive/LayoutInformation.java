/*
 * Holds one view's size and margins in design units, plus a params kind, for
 * LayoutAdapter.addViewLayout to read through its package-private fields.
 */
package panda.UI.UIAdaptive;

import android.view.View;

/**
 * A view's size and margins in design units. L gives it LinearLayout params, R RelativeLayout
 * params; -1 and -2 stand for match_parent and wrap_content.
 */
public class LayoutInformation {
	public static final int L = 0;
	public static final int R = 1;

	View view;
	float width, height, left, top, right, bottom;
	int type;
	float weight;

	public LayoutInformation(View view, float width, float height, float left, float top, int type) {
		// The right and bottom margins default to 0.
		this(view, width, height, left, top, 0, 0, type);
	}

	public LayoutInformation(View view, float width, float height, float left, float top, float right, float bottom, int type) {
		this.view = view;
		this.width = width;
		this.height = height;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.type = type;
	}

	/**
	 * Returns this so the weight can be chained onto construction; only the L branch of
	 * addViewLayout reads it, and it stays 0 when never set.
	 */
	public LayoutInformation setWeight(float weight) {
		this.weight = weight;
		return this;
	}
}
