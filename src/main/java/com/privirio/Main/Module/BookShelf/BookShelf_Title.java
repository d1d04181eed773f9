/*
 * Builds the bookshelf title bar and switches its icons between shelf and edit modes. create()
 * inflates the shared title layout, registers five icons with adapterManager, tags each with its
 * TitleClick.ClickType and adds the bar to parentLayout. A single listener reads the tapped icon's
 * tag and forwards it to the TitleClick. changeState() reads BookShelfConfig.curState: _Shelf
 * shows four icons, _Edit shows only the complete icon, and any other state hides all five.
 */
package com.privirio.Main.Module.BookShelf;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.Main.Base.BaseTitle;
import com.privirio.Main.Base.TitleClick;
import com.privirio.R;

import panda.UI.UIAdaptive.LayoutInformation;

public class BookShelf_Title extends BaseTitle {

	private ImageView img_edit;
	private ImageView img_update;
	private ImageView img_userinfo;
	private ImageView img_bookcity;
	private ImageView img_complete;

	public BookShelf_Title(BaseActivity activity, TitleClick click) {
		super(activity, click);
	}

	@Override
	public void create() {
		int top = 5;
		float width = 48.0f, height = adapterManager.CalcHeight(48.0f, 96.0f, 58.0f);
		View title = inflater.inflate(R.layout.android_reader_public_title, null);
		// The bar is 320 units wide and 10 units taller than the icon height, leaving room for the
		// 5-unit top offset.
		adapterManager.add(new LayoutInformation(title, 320, 10.0f + height, 0f,
				0f, LayoutInformation.R));

		img_edit = (ImageView) title.findViewById(R.id.img_edit);
		img_edit.setTag(TitleClick.ClickType._edit);
		adapterManager.add(new LayoutInformation(img_edit, width,
				height, 10, top, LayoutInformation.R));// 编辑

		img_update = (ImageView) title.findViewById(R.id.img_update);
		img_update.setTag(TitleClick.ClickType._update);
		adapterManager.add(new LayoutInformation(img_update, width,
				height, 58, top, LayoutInformation.R));// 更新

		img_userinfo = (ImageView) title.findViewById(R.id.img_userinfo);
		img_userinfo.setTag(TitleClick.ClickType._userinfo);
		adapterManager.add(new LayoutInformation(img_userinfo, width,
				height, 214, top, LayoutInformation.R));// 用户信息

		img_bookcity = (ImageView) title.findViewById(R.id.img_bookcity);
		img_bookcity.setTag(TitleClick.ClickType._bookcity);
		adapterManager.add(new LayoutInformation(img_bookcity, width,
				height, 262, top, LayoutInformation.R));

		img_complete = (ImageView) title.findViewById(R.id.img_complete);
		img_complete.setTag(TitleClick.ClickType._complete);
		// The complete icon uses the same position values as the edit icon, so the two share one
		// slot; changeState keeps them from showing together.
		adapterManager.add(new LayoutInformation(img_complete, width,
				height, 10, top, LayoutInformation.R));// 完成

		// The shared listener depends on the ClickType tag set on each of the five icons above;
		// the cast would fail for a view tagged otherwise.
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("---", "点击");
				System.out.println(((TitleClick.ClickType) v.getTag()).name());
				if (click != null)
					click.Cilck((TitleClick.ClickType) v.getTag());
			}
		};

		img_edit.setOnClickListener(clickListener);
		img_update.setOnClickListener(clickListener);
		img_userinfo.setOnClickListener(clickListener);
		img_bookcity.setOnClickListener(clickListener);
		img_complete.setOnClickListener(clickListener);

		// All five icons, including the overlapping edit and complete icons, stay visible until
		// changeState() is called.
		img_edit.setVisibility(View.VISIBLE);
		img_update.setVisibility(View.VISIBLE);
		img_userinfo.setVisibility(View.VISIBLE);
		img_bookcity.setVisibility(View.VISIBLE);
		img_complete.setVisibility(View.VISIBLE);
		parentLayout.addView(title);
	}

	public void changeState() {
		int visableState = BookShelfConfig.curState == BookShelfConfig.BookShelfState._Shelf ? View.VISIBLE
				: View.GONE;
		img_edit.setVisibility(visableState);
		img_update.setVisibility(visableState);
		img_userinfo.setVisibility(visableState);
		img_bookcity.setVisibility(visableState);

		// The complete icon follows the _Edit state separately from the other four, so a state
		// that is neither _Shelf nor _Edit hides every icon.
		visableState = BookShelfConfig.curState == BookShelfConfig.BookShelfState._Edit ? View.VISIBLE
				: View.GONE;
		img_complete.setVisibility(visableState);

	}
}
