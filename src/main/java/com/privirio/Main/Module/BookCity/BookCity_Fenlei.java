/*
 * Shows the categories as two side-by-side columns of text cells and opens BookCity_TypeActivity
 * for the pressed category. LoadUI builds one column from each name array. Each cell is marked
 * with its column in the tag and its position as the view id, and the click listener uses both to
 * look up the name and compute the classid extra.
 */
package com.privirio.Main.Module.BookCity;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privirio.Main.Base.BaseFragment;
import com.privirio.R;

import panda.UI.UIAdaptive.LayoutInformation;

public class BookCity_Fenlei extends BaseFragment 
{
	String[] classname1 = new String[]{"穿越","架空","都市","青春","魔幻","玄幻"};
	/**
	 * The trailing empty name pads the second column to the same six cells as the first, and it
	 * gets no click listener below.
	 */
	String[] classname2 = new String[]{"豪门","历史","异能","短篇","耽美",""};
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) 
	{
		return inflater.inflate(R.layout.android_reader_bookcity_fenlei, container, false);
	}

	
	@Override
	public void LoadUI() 
	{
		LinearLayout listLayout = (LinearLayout)findByid(R.id.layout_list);
		adapterManager.add(new LayoutInformation(listLayout,0, -2, 20, 10, 10, 10, LayoutInformation.L).setWeight(1));

		
		LinearLayout listLayout2 = (LinearLayout)findByid(R.id.layout_list2);
		adapterManager.add(new LayoutInformation(listLayout2,0, -2, 10, 10, 20, 10, LayoutInformation.L).setWeight(1));
		int i=0;
		for(i=0;i<classname1.length;i++)
		{
			TextView textView = new TextView(baseActivity);
			// The first cell gets the top drawable, the last gets the bottom one and every cell
			// between gets the centre one, so each column reads as one block.
			textView.setBackgroundResource(i==0?R.drawable.android_reader_bookcity_type_up:
			 ( 	i == classname1.length-1 ? R.drawable.android_reader_bookcity_type_bottom:R.drawable.android_reader_bookcity_type_center));
			textView.setText(classname1[i]);
			textView.setTag("1");
			textView.setId(i);
			
			textView.setOnClickListener(clickListener);
			
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(adapterManager.getFontSize(20));
			textView.setTextColor(Color.BLACK);
	        listLayout.addView(textView);

	        adapterManager.add(new LayoutInformation(textView, -1, 50, 0, 0, LayoutInformation.L));
		}
		
		
		for(i=0;i<classname2.length;i++)
		{
			TextView textView = new TextView(baseActivity);
			textView.setBackgroundResource(i==0?R.drawable.android_reader_bookcity_type_up:
		 ( 	i == classname2.length-1 ? R.drawable.android_reader_bookcity_type_bottom:R.drawable.android_reader_bookcity_type_center));
			textView.setText(classname2[i]);
			// Column one is tagged with the string "1" but column two with the Integer 2; the
			// listener's equals("1") check is false for the Integer, which is how it tells the
			// columns apart.
			textView.setTag(2);
			textView.setId(i);
			
			if(!classname2[i].equals(""))
			{
				textView.setOnClickListener(clickListener);
			}
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(adapterManager.getFontSize(20));
			textView.setTextColor(Color.BLACK);
			listLayout2.addView(textView);

			adapterManager.add(new LayoutInformation(textView, -1, 50, 0, 0, LayoutInformation.L));
		}

        
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			Intent intent = new Intent(baseActivity, BookCity_TypeActivity.class);
			intent.putExtra("classname", v.getTag().equals("1")?classname1[v.getId()]:classname2[v.getId()]);
			
			int id = v.getId();
			// Column two's ids continue after column one's six. Example: 都市 in column one has id
			// 2, so its classid is 2+1 = 3; 豪门 in column two has id 0, so its classid is 0+6+1 =
			// 7.
			id+=(v.getTag().equals("1")?1:classname1.length+1);
			intent.putExtra("classid", String.valueOf(id));
			
			startActivity(intent);
		}
	};
	
	
}
