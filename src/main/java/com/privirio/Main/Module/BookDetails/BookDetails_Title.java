/*
 * Builds the title bar for book details from the shared public title layout. Two image views in it
 * are shown, given backgrounds and tagged _bookshelf and _home, and sized through the inherited
 * adapterManager. One listener forwards the clicked view's ClickType to the TitleClick passed in,
 * if any. The finished view is added to the inherited parentLayout.
 */
package com.privirio.Main.Module.BookDetails;

import android.view.View;
import android.widget.ImageView;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.Main.Base.BaseTitle;
import com.privirio.Main.Base.TitleClick;
import com.privirio.R;

import panda.UI.UIAdaptive.LayoutInformation;

public class BookDetails_Title extends BaseTitle {
	public BookDetails_Title(BaseActivity activity, TitleClick click) {
		super(activity, click);
	}

	@Override
	public void create() {
		float width = 48, top = 5;
		float height = this.adapterManager.CalcHeight(48f, 96f, 58f);

		View titleView = inflater.inflate(R.layout.android_reader_public_title,null);

		// The bar's height is the scaled button height plus 10.
		adapterManager.add(new LayoutInformation(titleView, 320f,
				(height + 10), 0f, 0f, LayoutInformation.R));

		// The tag cast assumes only views tagged with a ClickType get this listener.
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (click != null) {
					click.Cilck((TitleClick.ClickType) v.getTag());
				}
			}
		};

		// The view with id img_bookcity serves as the bookshelf button.
		ImageView img_bookshelf = (ImageView) titleView
				.findViewById(R.id.img_bookcity);
		img_bookshelf.setVisibility(View.VISIBLE);
		img_bookshelf.setTag(TitleClick.ClickType._bookshelf);
		img_bookshelf.setBackgroundResource(R.drawable.android_reader_bookcity_title_bookshelf);
		adapterManager.add(new LayoutInformation(img_bookshelf, width, height,
				262.0F, top,
				LayoutInformation.R));

		// The view with id img_userinfo serves as the home button.
		ImageView img_userinfo = (ImageView) titleView
				.findViewById(R.id.img_userinfo);
		img_userinfo.setVisibility(View.VISIBLE);		
		img_userinfo.setBackgroundResource(R.drawable.android_reader_bookshelf_title_home);
		img_userinfo.setTag(TitleClick.ClickType._home);
		adapterManager.add(new LayoutInformation(img_userinfo, width, height,
				214.0F, top,
				LayoutInformation.R));

		img_bookshelf.setOnClickListener(clickListener);
		img_userinfo.setOnClickListener(clickListener);
		

		// Added last, after both buttons are configured and registered with the adapter.
		parentLayout.addView(titleView);
	}
}
