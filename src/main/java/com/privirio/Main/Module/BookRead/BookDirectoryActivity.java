/*
 * Shows a book's chapter directory on its own screen. LoadContent inflates the layout, registers
 * the fragment container with adapterManager, then hosts a BookDetails_Mulu fragment built from
 * the "bookid" and "currentchapterid" intent extras. A receiver registered on resume closes the
 * screen when a "mulu" broadcast arrives.
 */
package com.privirio.Main.Module.BookRead;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.Main.Module.BookDetails.Directory.BookDetails_Mulu;
import com.privirio.R;

import panda.UI.UIAdaptive.LayoutInformation;
import panda.utils.FragmentUtils;

public class BookDirectoryActivity extends BaseActivity{
	FragmentUtils fragmentUtils;
	@Override
	public void LoadContent(RelativeLayout layout) {
		layout.addView(inflater.inflate(R.layout.android_reader_bookread_bookdirect, null), new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		LinearLayout layout_reader= (LinearLayout) findViewById(R.id.layout_fragment);
		adapterManager.add(new LayoutInformation(layout_reader, -1, -1, 0, 0, 0, 8, LayoutInformation.L));
		
		// Missing extras default to 0, which is passed to the fragment unchanged.
		int bookid=getIntent().getIntExtra("bookid", 0);
		int currentchapterid=getIntent().getIntExtra("currentchapterid", 0);
		fragmentUtils = new FragmentUtils(self);
		fragmentUtils.addFragment("mulu", new BookDetails_Mulu("TYPEREAD", null, bookid, currentchapterid, null, null));
		// The container id is set before replaceFragment, which shows the fragment stored under
		// the same "mulu" key given to addFragment.
		fragmentUtils.setLayoutID(R.id.layout_fragment);
		fragmentUtils.replaceFragment("mulu");
	}

	@Override
	public void LoadTitle(RelativeLayout layout) {
		LoadBackButton();
	}
	
	// Closes this screen when a "mulu" broadcast asks it to finish
	BroadcastReceiver broadcastReceiver =new BroadcastReceiver() {		
		@Override
		public void onReceive(Context context, Intent intent) {
			String key=intent.getStringExtra("key");
			if("finish".equals(key)){
				finish();
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter=new IntentFilter("mulu");			
		// Nothing unregisters the receiver in onPause, so it keeps listening until onDestroy.
		registerReceiver(broadcastReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver was never registered, such as when the
		// activity is destroyed before its first resume, so the exception is caught and logged.
		try {
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}						
	}
	
	
}
