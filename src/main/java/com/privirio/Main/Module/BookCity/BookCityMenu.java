/*
 * Builds the book city's bottom tab bar of four labelled tabs and swaps the matching fragment into
 * layout_bookcity_content when a tab is pressed. create inflates the content layout into the
 * activity's layout_content and then builds the tabs. Each tab's view carries its MenuItem as its
 * tag, and the shared click listener walks menuItems to recolour every tab and to pick the
 * fragment by the tab's label. The first tab starts highlighted.
 */
package com.privirio.Main.Module.BookCity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.Main.Base.BaseFragment;
import com.privirio.R;

import java.util.ArrayList;
import java.util.List;

import panda.UI.UIAdaptive.LayoutAdapterManager;
import panda.UI.UIAdaptive.LayoutInformation;

public class BookCityMenu 
{
	private BookCityActivity mActivity;
	private LayoutInflater inflater;
	private LayoutAdapterManager adapterManager;
	/**
	 * The labels double as the keys compared in the click listener, so renaming one here needs the
	 * same change there, or that tab will recolour but show no fragment.
	 */
	String[] itemname = new String[]{"推荐","分类","排行","搜索"};
	
	private List<MenuItem> menuItems = new ArrayList<MenuItem>();
	
	/**
	 * Holds one tab's label view, underline view and label, so the listener can recolour tabs
	 * without looking views up again.
	 */
	public class MenuItem{
		TextView txt;
		View line;
		String tag;
	}
	
	public BookCityMenu(BaseActivity activity) 
	{
		// Because of this cast the menu only works with a BookCityActivity; any other BaseActivity
		// throws ClassCastException here.
		this.mActivity = (BookCityActivity)activity;

		inflater = LayoutInflater.from(mActivity);
		
		adapterManager = new LayoutAdapterManager().init(activity);
	}
	
	
	public void create()
	{
		View v = inflater.inflate(R.layout.android_reader_bookcity_content, null);
		RelativeLayout layout_content = (RelativeLayout)mActivity.findViewById(R.id.layout_content);
		// -1 is MATCH_PARENT, so the inflated content fills layout_content in both directions.
		layout_content.addView(v,new RelativeLayout.LayoutParams(-1, -1));
		
		LoadUI(v);
	}
	
	
	private void LoadUI(View v)
	{
		LinearLayout group_menu = (LinearLayout)v.findViewById(R.id.group_menu);
		adapterManager.add(new LayoutInformation(group_menu, -1, 35, 0, 0, LayoutInformation.L));
		
		
		for(int i=0;i<itemname.length;i++)
		{
			View item = LayoutInflater.from(mActivity).inflate(R.layout.android_reader_bookcity_bottommenu_item, null);
			
			MenuItem menuItem = new MenuItem();

			//---------------------------------txt--------------------------------------
			menuItem.txt = (TextView)item.findViewById(R.id.txt);
			menuItem.txt.setTextSize(adapterManager.getFontSize(15));
			menuItem.txt.setText(itemname[i]);
			menuItem.txt.setGravity(Gravity.CENTER);
			
            adapterManager.add(new LayoutInformation(menuItem.txt, 40, -2, 0, 0, LayoutInformation.L));
            
			//---------------------------------line--------------------------------------
            menuItem.line = item.findViewById(R.id.line);
            adapterManager.add(new LayoutInformation(menuItem.line, 30, 2, 0, 2, LayoutInformation.L));
            
            menuItem.tag = itemname[i];
            group_menu.addView(item);
            
            menuItems.add(menuItem);
            
            // The listener gets the MenuItem back from this tag, and its identity check against
            // menuItems decides which tab is selected.
            item.setTag(menuItem);
            
            item.setOnClickListener(clickListener);

            // Index 0 starts selected with an orange underline and orange text, while the others
            // get a fully transparent underline and a muted text colour, the same pair the
            // listener uses.
            menuItem.line.setBackgroundColor(i == 0 ? Color.parseColor("#da7f2e"):Color.parseColor("#00000000"));
            menuItem.txt.setTextColor(i==0?Color.parseColor("#da7f2e"):Color.parseColor("#a1856d"));
          
            mActivity.getSupportFragmentManager().beginTransaction()
			.replace(R.id.layout_bookcity_content, new BookCity_Tuijian())
			.commit();
            
            adapterManager.add(new LayoutInformation(item, 40, 35, 16, 0, 16, 0, LayoutInformation.L));
		}
	}
	
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			MenuItem menuItem = (MenuItem) v.getTag(); 
			
			for (MenuItem item : menuItems) 
			{
				item.line.setBackgroundColor(item == menuItem ? Color.parseColor("#da7f2e"):Color.parseColor("#00000000"));
				item.txt.setTextColor(item == menuItem ? Color.parseColor("#da7f2e"):Color.parseColor("#a1856d"));
				
				if(item == menuItem)
				{
					BaseFragment baseFragment = null;
					
					// A fresh fragment is created on every press, even for the tab already shown;
					// a label that matches none of the four leaves baseFragment null and keeps the
					// current fragment in place.
					if(item.tag.equals("推荐"))
					{
						baseFragment = new BookCity_Tuijian();
					}
					
					if(item.tag.equals("排行"))
					{
						baseFragment = new BookCity_Paihang();
					}
					
					if(item.tag.equals("分类"))
					{
						baseFragment = new BookCity_Fenlei();
					}
					
					if(item.tag.equals("搜索"))
					{
						baseFragment = new BookCity_Sousuo();
					}
					
					if(baseFragment!=null)
					mActivity.getSupportFragmentManager().beginTransaction()
					.replace(R.id.layout_bookcity_content, baseFragment)
					.commit();
				}
			}
		}
	};
	
	
}
