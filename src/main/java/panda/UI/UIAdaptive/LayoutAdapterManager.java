/*
 * Wraps a LayoutAdapter built from a context and a design width and height, forwards each size
 * conversion to it, and adds aspect-ratio helpers built on those conversions. One init overload
 * must run before any other method, since every method dereferences the adapter. The one-argument
 * init uses 320x480, or the size last given to the three-argument init, which stores it in the
 * fields.
 */
package panda.UI.UIAdaptive;

import android.content.Context;

public class LayoutAdapterManager {
	private LayoutAdapter layoutAdapter;
	private int width = 320;
	private int height = 480;


	public LayoutAdapterManager init(Context context) {
		layoutAdapter = new LayoutAdapter(context, width, height);
		return this;
	}
	public LayoutAdapterManager init(Context context, int w, int h) {
		width = w;
		height = h;
		layoutAdapter = new LayoutAdapter(context, w, h);
		return this;
	}
	
	public int getFontSize(int fontSize) {
		return layoutAdapter.getFontSize(fontSize);
	}

	public void add(LayoutInformation information) {
		layoutAdapter.addViewLayout(information);
	}
	

	public int CalcWidth(int width) {
		return layoutAdapter.CalcWidth(width);
	}
	public int CalcHeight(int height) {
		return layoutAdapter.CalcHeight(height);
	}
	public int CalcReverseWidth(int width) {
		return layoutAdapter.CalcReverseWidth(width);
	}
	public int CalcReverseHeight(int height) {
		return layoutAdapter.CalcReverseHeight(height);
	}
	
	public float CalcWidth(float width) {
		return layoutAdapter.CalcWidth(width);
	}

	public float CalcHeight(float height) {
		return layoutAdapter.CalcHeight(height);
	}
	
	public float CalcReverseWidth(float width) {
		return layoutAdapter.CalcReverseWidth(width);
	}
	public float CalcReverseHeight(float height) {
		return layoutAdapter.CalcReverseHeight(height);
	}

	//高度计算宽度尺寸
	public float CoverWidth(float h) {
		float realH = CalcHeight(h);
		// The converted height is turned into a width at a fixed 90:115 ratio, so a converted
		// height of 230 gives 180, which CalcReverseWidth then maps back.
		float realW = 90*realH/115;
		return  CalcReverseWidth(realW);
	}
	//宽度计算高度尺寸
	public float CoverHeight(float w) {
		float realW = CalcWidth(w);
		float realH = 115*realW/90;
		return  CalcReverseHeight(realH);
	}

	//高度h计算宽度
	public float CalcWidth(float h,float oldW,float oldH) {
		float realH = CalcHeight(h);
		// General form of CoverWidth with ratio oldW:oldH: oldW 100, oldH 50 and a converted
		// height of 40 give 80. An oldH of zero gives an infinite or NaN float, not an exception.
		float realW = oldW*realH/oldH;
		return  CalcReverseWidth(realW);
	}
	//宽度w计算高度
	public float CalcHeight(float w,float oldW,float oldH) {
		float realW = CalcWidth(w);
		// Mirror of the method above; oldW 100, oldH 50 and a converted width of 80 give 40.
		float realH = oldH*realW/oldW;
		return  CalcReverseHeight(realH);
	}

}
