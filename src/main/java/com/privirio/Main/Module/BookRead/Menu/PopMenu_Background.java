/*
 * Builds a popup of background themes as two rows of four swatches, each pairing a background
 * color with a matching text color and name. create inflates the swatches from parallel arrays;
 * port and land then arrange the two rows stacked or side by side. A tap on a swatch moves the
 * selection mark to every swatch with the same background value and passes the color pair to the
 * activity's Readbackground.
 */
package com.privirio.Main.Module.BookRead.Menu;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privirio.Main.Base.BasePopup;
import com.privirio.Main.Manager.ReadConfig;
import com.privirio.Main.Module.BookRead.BookReadActivity;
import com.privirio.R;
import com.privirio.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

import panda.UI.UIAdaptive.LayoutInformation;

public class PopMenu_Background extends BasePopup {

	LinearLayout layout_background;

	public PopMenu_Background(BookReadActivity activity) {
		super(activity);
		setLayoutID(R.layout.android_reader_bookread_poptheme);
	}

	@Override
	public void create() {
		layout_background = (LinearLayout) FindViewByID(R.id.layout_menu_background);
		layout_background.setOnClickListener(clickListener);
		// The #dd alpha makes the panel mostly opaque black.
		layout_background.setBackgroundColor(Color.parseColor("#dd000000"));

		LoadBackground();
	}

	@Override
	public void port() {
		// In portrait the rows stack, so the container is 100 units tall and each row is 50 units
		// tall.
		adapterManager.add(new LayoutInformation(layout_background, LinearLayout.LayoutParams.MATCH_PARENT, 100, 0, 0, LayoutInformation.L));
		adapterManager.add(new LayoutInformation(layout_background1, LinearLayout.LayoutParams.MATCH_PARENT, 50, 0, 0, LayoutInformation.L));
		adapterManager.add(new LayoutInformation(layout_background2, LinearLayout.LayoutParams.MATCH_PARENT, 50, 0, 0, LayoutInformation.L));

		layout_background.setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	public void land() {

		adapterManager.add(new LayoutInformation(layout_background, LinearLayout.LayoutParams.MATCH_PARENT, 50, 0, 0, LayoutInformation.L));
		// In landscape the rows sit side by side; zero width with weight 1 splits the width
		// equally between them.
		adapterManager.add(new LayoutInformation(layout_background1, 0, 50, 0, 0, LayoutInformation.L).setWeight(1));
		adapterManager.add(new LayoutInformation(layout_background2, 0, 50, 0, 0, LayoutInformation.L).setWeight(1));

		layout_background.setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * Assigned only in LoadBackground, so port and land must run after create.
	 */
	LinearLayout layout_background1, layout_background2;

	private void LoadBackground() {

		// Clearing keeps the selection list from holding swatches from an earlier load.
		angleImageViews.clear();

		layout_background1 = (LinearLayout) FindViewByID(R.id.layout_menu_background_1);
		layout_background2 = (LinearLayout) FindViewByID(R.id.layout_menu_background_2);

		// The arrays are parallel, so index i picks the same theme from each; the loops take their
		// length from the bgColors array, so names and txtColors must be at least as long.
		for (int i = 0; i < bgColors1.length; i++) {
			addBackgroundItem(layout_background1, bgColors1[i], txtColors1[i], names1[i]);
		}

		for (int j = 0; j < bgColors2.length; j++) {
			addBackgroundItem(layout_background2, bgColors2[j], txtColors2[j], names2[j]);
		}
	}

	class Value {
		int txtcolor;
		int bgcolor;
	}

	// xml方式添加
	private void addBackgroundItem(LinearLayout layout, int bgcolor, int txtcolor, String name) {
		View item = LayoutInflater.from(mActivity).inflate(R.layout.android_reader_bookread_menu_item, null);
		// Weight 1 on each item shares a row's width equally, giving each of four items a quarter.
		adapterManager.add(
				new LayoutInformation(item, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0, 0, LayoutInformation.L).setWeight(1));

		Value value = new Value();
		value.txtcolor = txtcolor;
		value.bgcolor = bgcolor;
		item.setTag(value);
		item.setOnClickListener(backgroundClickListener);

		RoundAngleImageView imageView = (RoundAngleImageView) item.findViewById(R.id.img);
		// The swatch matching the saved background starts out marked, and only if its value
		// matches exactly.
		if (ReadConfig.getBookViewBg() == bgcolor) {
			imageView.setSelect(true);
		}
		// The boxed bgcolor tag is what the click listener parses back to compare against the
		// tapped item's Value.
		imageView.setTag(bgcolor);
		if (bgcolor == -2) {
			imageView.setBackgroundResource(R.drawable.menu_background_paper);
		} else {
			imageView.setBackgroundColor(bgcolor);
		}
		// The layout adapter sizes the swatch image 30 by 30.
		adapterManager.add(new LayoutInformation(imageView, 30, 30, 0, 2, LayoutInformation.L));
		angleImageViews.add(imageView);

		TextView textView = (TextView) item.findViewById(R.id.txt);
		textView.setText(name);
		textView.setTextSize(adapterManager.getFontSize(12));
		adapterManager.add(new LayoutInformation(textView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0, LayoutInformation.L));
		layout.addView(item);
	}

	private int[] bgColors1 = { -2 /* -2 表示使用羊皮纸背景图 */, Color.rgb(230, 240, 220), Color.rgb(204, 234, 186),
			Color.rgb(42, 39, 33) };
	private String[] names1 = { "羊皮纸", "水墨江南", "护眼", "华灯初上" };
	private int[] txtColors1 = { Color.rgb(65, 51, 44), Color.rgb(23, 32, 14), Color.rgb(26, 39, 20),
			Color.rgb(205, 205, 205) };

	private int[] bgColors2 = { Color.rgb(235, 202, 187), Color.rgb(245, 240, 230), Color.rgb(66, 44, 24),
			Color.rgb(156, 209, 229) };
	private String[] names2 = { "粉红回忆", "白色婚纱", "咖啡时光", "天空之城" };
	private int[] txtColors2 = { Color.rgb(82, 9, 28), Color.rgb(50, 49, 43), Color.rgb(214, 195, 155),
			Color.rgb(153, 102, 51) };

	private List<RoundAngleImageView> angleImageViews = new ArrayList<RoundAngleImageView>();

	View.OnClickListener backgroundClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			for (RoundAngleImageView imageView : angleImageViews) {
				// Selection is by value: every swatch whose tag equals the tapped bgcolor is
				// marked and all others are cleared.
				imageView.setSelect(Integer.parseInt(imageView.getTag().toString()) == ((Value) v.getTag()).bgcolor);
			}

			Value value = (Value) v.getTag();
			mActivity.Readbackground(value.bgcolor, value.txtcolor);
		}
	};
	/**
	 * The empty listener still makes the container clickable, so taps on gaps between swatches
	 * stop at the panel instead of reaching the page underneath.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};
}
