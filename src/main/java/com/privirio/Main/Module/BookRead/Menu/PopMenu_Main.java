/*
 * Builds the reading screen's full-height overlay menu, with a top bar, two rows of bottom menu
 * items and a hidden navigation strip, and routes each tap to the hosting BookReadActivity or to a
 * secondary popup. create() must run first, because it looks up or builds every view that port()
 * and land() later size. Those two methods register per-orientation sizes with adapterManager and
 * swap the orientation item's icon and label. Bottom items carry a MenuType tag, and one shared
 * listener switches on that tag to pick the action.
 */
package com.privirio.Main.Module.BookRead.Menu;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privirio.Main.Base.BasePopup;
import com.privirio.Main.Manager.NavigationManager;
import com.privirio.Main.Manager.ReadConfig;
import com.privirio.Main.Module.BookRead.BookReadActivity;
import com.privirio.R;

import panda.UI.UIAdaptive.LayoutInformation;

public class PopMenu_Main extends BasePopup {
	/**
	 * Declaration order matters: LoadBottom maps icon index i to values()[i] for the first row and
	 * values()[i + 4] for the second, so reordering constants would attach the wrong action to an
	 * icon.
	 */
	public enum MenuType {
		_mulu, _tuijian, _pinglun, _huifu, _liangdu, _beijing, _ziti, _hengping
	}

	public interface Menu_Parent_Click {
		void LightMenu();

		void BackgroundMenu();

		void FontMenu();
	}

	Button btn_back, btn_shuqian, shangyiye, xiayiye;
	Button btn_shelf, btn_city, btn_detail;
	LinearLayout layout_bottom, layout_daohang;
	LinearLayout layout_bottom1, layout_bottom2;
	RelativeLayout layout_top;
	View layout_bottom_line;
	/**
	 * Labels are index-aligned with the icon arrays in LoadBottom; each array must hold exactly
	 * four entries to match the icon arrays and the +4 offset into MenuType.
	 */
	private String[] names1 = { "目录·书签", "推荐", "评论", "导航" };
	private String[] names2 = { "亮度调节", "阅读背景", "字体调整", "横屏" };
	/**
	 * Hold the image and text of the orientation item only, captured in addMenuItem, so port() and
	 * land() can swap its icon and label.
	 */
	ImageView imageView;
	TextView textView;

	/**
	 * MATCH_PARENT height with top gravity makes the popup cover the screen, so the transparent
	 * emptyview area between the bars can catch taps that close it.
	 */
	public PopMenu_Main(BookReadActivity activity) {
		super(activity);
		this.setmHeight(android.view.WindowManager.LayoutParams.MATCH_PARENT);
		setGravity(Gravity.TOP);
		setLayoutID(R.layout.android_reader_bookread_popmain);

	}

	@Override
	public void dismiss() {
		super.dismiss();

	}

	@Override
	public void create() {
		layout_bottom = (LinearLayout) FindViewByID(R.id.layout_menu_bottom);
		// Android marks a view clickable even when given a null listener, so taps on the bottom
		// bar are consumed there and do not reach emptyview, which would dismiss the menu.
		layout_bottom.setOnClickListener(null);
		layout_bottom.setBackgroundColor(Color.parseColor("#dd000000"));
		LoadBottom();

		layout_top = (RelativeLayout) FindViewByID(R.id.layout_menu_top);
		layout_top.setOnClickListener(nullclick);
		layout_top.setBackgroundColor(Color.parseColor("#dd000000"));
		LoadTitle(layout_top);

		// Starts in whatever visibility the layout gives it; the _huifu item toggles it between
		// GONE and VISIBLE without closing the popup.
		layout_daohang = (LinearLayout) FindViewByID(R.id.layout_popdaohang);
		// One listener serves all three navigation buttons, dispatching on view id; the popup is
		// not dismissed first, unlike most bottom menu items.
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn1:
					NavigationManager.go2Bookshelf(mActivity);
					break;
				case R.id.btn2:
					NavigationManager.go2Bookcity(mActivity);
					break;
				case R.id.btn3:
					NavigationManager.go2BookDetail(mActivity, mActivity.getBookid());
					break;

				default:
					break;
				}
			}
		};
		btn_shelf = (Button) FindViewByID(R.id.btn1);
		btn_city = (Button) FindViewByID(R.id.btn2);
		btn_detail = (Button) FindViewByID(R.id.btn3);
		btn_shelf.setTextSize(adapterManager.getFontSize(15));
		btn_city.setTextSize(adapterManager.getFontSize(15));
		btn_detail.setTextSize(adapterManager.getFontSize(15));
		btn_shelf.setOnClickListener(listener);
		btn_city.setOnClickListener(listener);
		btn_detail.setOnClickListener(listener);
		// Tapping the empty middle region is the only dismiss path that triggers no further
		// action.
		FindViewByID(R.id.emptyview).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void LoadBottom() {
		layout_bottom1 = (LinearLayout) FindViewByID(R.id.layout_menu_bottom_1);
		layout_bottom2 = (LinearLayout) FindViewByID(R.id.layout_menu_bottom_2);
		layout_bottom_line = FindViewByID(R.id.bottom_line);
		int[] icons1 = { R.drawable.android_reader_bookread_menu_mulu,
				R.drawable.android_reader_bookread_menu_tuijian, R.drawable.android_reader_bookread_menu_pinglun,
				R.drawable.android_reader_bookread_menu_huifu };
		for (int i = 0; i < icons1.length; i++) {
			// Example: i = 2 gives the pinglun icon, the third label and MenuType._pinglun. In the
			// second row, i = 2 maps to values()[6], _ziti, which pairs with the wenzi icon.
			addMenuItem(layout_bottom1, icons1[i], names1[i], MenuType.values()[i]);
			// A separator goes between items only, so four items produce three lines per row.
			if (i != icons1.length - 1)
				addMenuLine(layout_bottom1);
		}
		int[] icons2 = { R.drawable.android_reader_bookread_menu_liangdu,
				R.drawable.android_reader_bookread_menu_beijing, R.drawable.android_reader_bookread_menu_wenzi,
				R.drawable.android_reader_bookread_menu_hengping };
		for (int i = 0; i < icons2.length; i++) {
			addMenuItem(layout_bottom2, icons2[i], names2[i], MenuType.values()[i + 4]);
			if (i != icons2.length - 1)
				addMenuLine(layout_bottom2);
		}
	}

	private void addMenuLine(LinearLayout layout) {
		View line = new View(mActivity);
		line.setBackgroundColor(Color.BLACK);
		adapterManager.add(new LayoutInformation(line, 1, -1, 0, 0, LayoutInformation.L));
		layout.addView(line);
	}

	private void addMenuItem(LinearLayout layout, int icon, String name, MenuType menuType) {
		// Inflated with no parent, so sizing comes from the LayoutInformation entries registered
		// with adapterManager, not from the item layout's own parameters.
		View item = LayoutInflater.from(mActivity).inflate(R.layout.android_reader_bookread_menu_item, null);
		adapterManager.add(
				new LayoutInformation(item, -1, -2, 0, 5, 0, 5, LayoutInformation.L).setWeight(1));
		// The tag is the only link between a view and its action; menuClickListener casts it back
		// to MenuType.
		item.setTag(menuType);
		item.setOnClickListener(menuClickListener);
		ImageView imageView = (ImageView) item.findViewById(R.id.img);
		imageView.setImageResource(icon);
		adapterManager.add(new LayoutInformation(imageView, 30, adapterManager.CalcHeight(30, 78, 71), 0, 0,
				LayoutInformation.L));
		TextView textView = (TextView) item.findViewById(R.id.txt);
		textView.setText(name);
		textView.setTextSize(adapterManager.getFontSize(12));
		adapterManager.add(new LayoutInformation(textView, -2, -2, 0, 0, LayoutInformation.L));
		// Compared by drawable id, so only the item built with the hengping icon fills the
		// imageView and textView fields; port() and land() rely on this having happened.
		if (icon == R.drawable.android_reader_bookread_menu_hengping) {
			this.imageView = imageView;
			this.textView = textView;
		}
		layout.addView(item);
	}

	View.OnClickListener menuClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			MenuType tag = (MenuType) v.getTag();
			// Every item closes the menu before acting except _huifu, which must keep the popup
			// open to show or hide the navigation strip inside it.
			if (tag != MenuType._huifu)
				dismiss();
			switch (tag) {
			case _mulu:
				mActivity.gotoDirectory();
				break;
			case _tuijian:
				mActivity.recommend();
				break;
			case _pinglun:
				mActivity.discuss();
				break;
			case _huifu:
				if (layout_daohang.getVisibility() == View.GONE)
					layout_daohang.setVisibility(View.VISIBLE);
				else
					layout_daohang.setVisibility(View.GONE);
				break;
			case _liangdu:
				// The brightness, font and background popups are created fresh on each tap and
				// anchored to the tapped item via showPos.
				PopMenu_Light light = new PopMenu_Light(mActivity);
				light.showPos(v);
				break;

			case _ziti:
				PopMenu_Font font = new PopMenu_Font(mActivity);
				font.showPos(v);
				break;
			case _beijing:
				PopMenu_Background background = new PopMenu_Background(mActivity);
				background.showPos(v);
				break;
			case _hengping:
				changeScreenOrientation(v);
				break;
			}
		}
	};

	private void changeScreenOrientation(View v) {

		// Any requested orientation other than landscape, including unspecified or sensor values,
		// switches to landscape; only an explicit landscape request goes back to portrait.
		if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			// The choice is stored through ReadConfig before requesting the new orientation.
			ReadConfig.setLand(true);
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 手动设置为横竖屏
		} else {
			ReadConfig.setLand(false);
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}

	private void LoadTitle(RelativeLayout layout_top) {
		// The title buttons are created in code with no size; their dimensions and positions come
		// only from port() or land().
		btn_back = new Button(mActivity);
		btn_back.setGravity(Gravity.CENTER);
		btn_back.setTextSize(adapterManager.getFontSize(12));
		btn_back.setTextColor(Color.WHITE);
		btn_back.setBackgroundResource(R.drawable.android_reader_bookread_title_fanhui);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mActivity.finish();
			}
		});
		layout_top.addView(btn_back);

		btn_shuqian = new Button(mActivity);
		btn_shuqian.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mActivity.addBookMark();
			}
		});
		btn_shuqian.setBackgroundResource(R.drawable.android_reader_bookread_title_shuqian);
		layout_top.addView(btn_shuqian);

		shangyiye = new Button(mActivity);
		layout_top.addView(shangyiye);
		shangyiye.setBackgroundResource(R.drawable.android_reader_bookread_shangyizhang);
		shangyiye.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.shangyizhang();
			}
		});
		xiayiye = new Button(mActivity);
		layout_top.addView(xiayiye);
		xiayiye.setBackgroundResource(R.drawable.android_reader_bookread_xiayizhang);
		xiayiye.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.xiayizhang();
			}
		});
	}

	@Override
	public void port() {
		adapterManager.add(new LayoutInformation(layout_bottom, -1, -2, 0, 0, LayoutInformation.L));
		layout_bottom.setOrientation(LinearLayout.VERTICAL);
		adapterManager.add(new LayoutInformation(layout_bottom1, -1, -2, 0, 0, LayoutInformation.L));
		adapterManager.add(new LayoutInformation(layout_bottom2, -1, -2, 0, 0, LayoutInformation.L));
		adapterManager.add(new LayoutInformation(layout_bottom_line, -1, 1, 0, 0, LayoutInformation.L));
		adapterManager.add(new LayoutInformation(layout_daohang, 100, -2, 0, 0, LayoutInformation.L));
		imageView.setImageResource(R.drawable.android_reader_bookread_menu_hengping);
		textView.setText("横屏");

		btn_shelf.setPadding(0, adapterManager.CalcHeight(15), 0, adapterManager.CalcHeight(15));
		btn_city.setPadding(0, adapterManager.CalcHeight(15), 0, adapterManager.CalcHeight(15));
		btn_detail.setPadding(0, adapterManager.CalcHeight(15), 0, adapterManager.CalcHeight(15));

		// Every top-bar button except btn_shuqian shares width w and a height derived from w by
		// CalcHeight with 107 and 67.
		float w = 48;

		float h = adapterManager.CalcHeight(w, 107, 67);

		int marH = 5;
		adapterManager.add(new LayoutInformation(btn_back, w, h, 10, marH, 0, marH, LayoutInformation.R));
		adapterManager.add(new LayoutInformation(btn_shuqian, 48, 29, 262, marH, LayoutInformation.R));
		adapterManager.add(new LayoutInformation(layout_top, -1, -2, 0, 0, LayoutInformation.L));
		// Offsets step by the button width: 112 + 48 = 160, so the two chapter buttons sit
		// directly next to each other.
		adapterManager.add(new LayoutInformation(shangyiye, w, h, 112, marH, LayoutInformation.R));
		adapterManager.add(new LayoutInformation(xiayiye, w, h, 160, marH, LayoutInformation.R));
	}

	@Override
	public void land() {
		adapterManager.add(new LayoutInformation(layout_bottom, -1, -2, 0, 0, LayoutInformation.L));
		layout_bottom.setOrientation(LinearLayout.HORIZONTAL);
		adapterManager.add(
				new LayoutInformation(layout_bottom1, 0, -2, 0, 0, LayoutInformation.L).setWeight(1));
		adapterManager.add(
				new LayoutInformation(layout_bottom2, 0, -2, 0, 0, LayoutInformation.L).setWeight(1));
		adapterManager.add(new LayoutInformation(layout_bottom_line, 1, -1, 0, 0, LayoutInformation.L));
		// Same width as in portrait, plus an extra 240 argument not present in the portrait entry.
		adapterManager.add(new LayoutInformation(layout_daohang, 100, -2, 0, 0, 240, 0, LayoutInformation.L));
		// In landscape the orientation item shows the portrait icon and label, since tapping it
		// switches back to portrait.
		imageView.setImageResource(R.drawable.android_reader_bookread_menu_shuping);
		textView.setText("竖屏");
		btn_shelf.setPadding(0, adapterManager.CalcHeight(5), 0, adapterManager.CalcHeight(5));
		btn_city.setPadding(0, adapterManager.CalcHeight(5), 0, adapterManager.CalcHeight(5));
		btn_detail.setPadding(0, adapterManager.CalcHeight(5), 0, adapterManager.CalcHeight(5));

		float w = 48;

		float h = adapterManager.CalcHeight(w, 107, 67);

		int marH = 5;
		adapterManager.add(new LayoutInformation(btn_back, w, h, 10, marH, 0, marH, LayoutInformation.R));
		adapterManager.add(new LayoutInformation(btn_shuqian,w, h, 422, marH, LayoutInformation.R));
		adapterManager.add(new LayoutInformation(layout_top, -1, -2, 0, 0, LayoutInformation.L));
		// Same adjacency as in portrait with a larger start: 192 + 48 = 240.
		adapterManager.add(new LayoutInformation(shangyiye, w, h, 192, marH, LayoutInformation.R));
		adapterManager.add(new LayoutInformation(xiayiye, w, h, 240, marH, LayoutInformation.R));
	}

}
