/*
 * Hosts the book city screen: BookCityMenu fills the content area, and the title bar gets a
 * background and a right-hand bookshelf button. A click on that button travels through the view's
 * tag to titleClick, which opens the bookshelf. A broadcast receiver lets other code close this
 * screen.
 */
package com.privirio.Main.Module.BookCity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.Main.Base.TitleClick;
import com.privirio.Main.Manager.NavigationManager;
import com.privirio.R;

public class BookCityActivity extends BaseActivity{
	BookCityMenu bookCityMenu;
	
	
	@Override
	public void LoadContent(RelativeLayout layout) {
		// BookCityMenu looks up layout_content through this activity, so the activity's layout
		// must already be in place when this runs.
		bookCityMenu = new BookCityMenu(self);
		bookCityMenu.create();
	}

	@Override
	public void LoadTitle(RelativeLayout layout) {
		
		//给书城标题设置背景
		setTitleBackGround(R.drawable.android_reader_bookshelf_title_bg);
		
		Button btn_bookshelf = LoadRightBtn("书架");
		// The tag carries the click type, so the shared listener below can forward it without
		// knowing which button was pressed.
		btn_bookshelf.setTag(TitleClick.ClickType._bookshelf);
		
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(titleClick != null)
				{
					titleClick.Cilck((TitleClick.ClickType)v.getTag());
				}
			}
		};
		
		btn_bookshelf.setOnClickListener(clickListener);	
	}
	
	public void setTitleBackGround(int id)
	{
		layout_title.setBackgroundResource(id);
	}
	
	
	TitleClick titleClick = new TitleClick() {
		@Override
		public void Cilck(ClickType clickType) {
			if(clickType == ClickType._bookshelf)
			{
				NavigationManager.go2Bookshelf(self);
			}
		}
	};
	
	
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getStringExtra("key");

			// Comparing from the literal side keeps a broadcast with no key extra from throwing;
			// that broadcast is just ignored.
			if("finish".equals(action))
			{
				BookCityActivity.this.finish();
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// 注册广播
		IntentFilter filter = new IntentFilter("bookcity");

		registerReceiver(broadcastReceiver, filter);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, and the catch keeps teardown from crashing in that case.
		try{
			unregisterReceiver(broadcastReceiver);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

}
