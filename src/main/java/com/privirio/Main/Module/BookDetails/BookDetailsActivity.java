/*
 * Book detail screen: the content is built by a BookDetails_Content created from this activity.
 * The title bar gets a back button, a right "书架" button and a home image button. Title clicks
 * carry a ClickType tag, which clickListener hands to titleClick for navigation. While resumed,
 * "bookdetails" broadcasts can close the screen or switch to the cover tab.
 */
package com.privirio.Main.Module.BookDetails;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.Main.Base.TitleClick;
import com.privirio.Main.Manager.NavigationManager;
import com.privirio.R;

import panda.UI.UIAdaptive.LayoutInformation;

public class BookDetailsActivity extends BaseActivity {

	BookDetails_Content details_Content;

	@Override
	public void LoadContent(RelativeLayout layout) {

		// The content object reads "bookid" from this activity's intent and adds its own view to
		// the content area once both requests succeed.
		details_Content = new BookDetails_Content(self);

	}

	@Override
	public void LoadTitle(RelativeLayout layout) {

		getIntent().putExtra("sign", 1);
		LoadBackButton();
		
		Button button = LoadRightBtn("书架");
		// The tag must be a TitleClick.ClickType, because clickListener casts it before
		// dispatching.
		button.setTag(TitleClick.ClickType._bookshelf);
		button.setOnClickListener(clickListener);
		
		float width = 48, top = 5;
		float height = this.adapterManager.CalcHeight(48f, 96f, 58f);
		
		ImageButton btn = new ImageButton(self);
		// Added to layout_title first and then sized and placed through adapterManager.
		layout_title.addView(btn);
		btn.setImageResource(R.drawable.android_reader_bookshelf_title_home);
		btn.setScaleType(ImageView.ScaleType.FIT_CENTER);
		btn.setBackgroundResource(R.drawable.android_reader_bookcity_title_bookshelf);
		btn.setTag(TitleClick.ClickType._home);
		btn.setOnClickListener(clickListener);
		
		int padding = this.adapterManager.CalcHeight(5);
		
		btn.setPadding(0, padding, 0, padding);
		
		adapterManager.add(new LayoutInformation(btn, width, height,
				213.0F, top, LayoutInformation.R));		
		
	}

	/**
	 * Shared by both title buttons; the tag alone selects the action.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (titleClick != null) {
				titleClick.Cilck((TitleClick.ClickType) v.getTag());
			}
		}
	};

	/**
	 * _bookshelf and _home go through NavigationManager, and _back closes this activity.
	 */
	TitleClick titleClick = new TitleClick() {

		@Override
		public void Cilck(TitleClick.ClickType clickType) {

			// 书架
			if (clickType == TitleClick.ClickType._bookshelf) {
				NavigationManager.go2Bookshelf(self);
			}

			// 返回
			if (clickType == TitleClick.ClickType._back) {
				finish();
			}
			
			// 主页
			if (clickType == TitleClick.ClickType._home) {
				NavigationManager.go2Bookcity(self);
			}

		}
	};

	final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String key = intent.getStringExtra("key");
			if ("finish".equals(key)) {
				finish();
			}
			// "fm" selects the cover tab by checking its radio button, which makes the content's
			// change listener swap to the cover fragment.
			if("fm".equals(key)){//用于跳转到书籍详情的封面信息界面
				details_Content.replace2Fm();
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter("bookdetails");
		registerReceiver(broadcastReceiver, filter); 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver was never registered, so the failure is only
		// logged.
		try {
			unregisterReceiver(broadcastReceiver); 			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
