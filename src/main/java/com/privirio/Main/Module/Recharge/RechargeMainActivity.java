/*
 * Builds the recharge menu screen as stacked panels, one per entry of an insertion-ordered map
 * from section title to icon drawables, each with a bold title bar and a row of equal-width icons.
 * loadUI gives every icon a sequential tag from the shared count field. The click listener turns
 * that tag into a target activity plus a "title" extra: tags 0–2 open RechargeSMSActivity, 3 opens
 * RechargeCardActivity and 4 opens RechargeAliPayActivity. Because tags follow map order, adding
 * or reordering map entries shifts every later tag and the switch must change with it.
 */
package com.privirio.Main.Module.Recharge;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import panda.UI.UIAdaptive.LayoutInformation;

public class RechargeMainActivity extends BaseActivity {

	public static String CHINAMOBILE="中国移动";
	public static String CHINAUNICOM="中国联通";
	public static String CHINATELECOM="中国电信";
	
	private LinearLayout layout_all;

	@Override
	public void LoadContent(RelativeLayout layout) {
		setLayout(R.layout.android_reader_rechargemain);
		loadUI();
	}

	/**
	 * Running icon index shared by loadUI and the tags; after a full load it equals the total icon
	 * count, here 5.
	 */
	private int count=0;
	
	private void loadUI()
	{		
		layout_all=(LinearLayout) findViewById(R.id.layout_all);
		adapterManager.add(new LayoutInformation(layout_all, -1, -1, 5, 0, 5, 5, LayoutInformation.L));
		
		// A LinkedHashMap keeps insertion order, which the tag numbering relies on; a plain
		// HashMap would iterate in an unspecified order and send icons to the wrong screens.
		HashMap<String,Integer[]> map=new LinkedHashMap<String, Integer[]>(){
			{
				put("短信充值", new Integer[]{
						R.drawable.android_reader_recharge_chinamobile,
						R.drawable.android_reader_recharge_chinaunicom,
						R.drawable.android_reader_recharge_chinatelecom
				});
				put("神州行卡充值", new Integer[]{
						R.drawable.android_reader_recharge_shenzhouxing
				});
				put("支付宝充值", new Integer[]{
						R.drawable.android_reader_recharge_alipay
				});
			}
		};		

		// Resetting here makes a repeated loadUI number icons from 0 again instead of continuing
		// past 4.
		count=0;
		Iterator<Map.Entry<String, Integer[]>> itr=map.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<String, Integer[]> e =itr.next();
			LinearLayout layout=new LinearLayout(self);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundResource(R.drawable.android_reader_rounded_rectangle_c4bca5);
			adapterManager.add(new LayoutInformation(layout, -1, -2, 10, 5, 10, 0, LayoutInformation.L));
			
			TextView tx_type=new TextView(self);
			tx_type.setText("    "+e.getKey());
			tx_type.setTextColor(Color.BLACK);
			tx_type.setGravity(Gravity.CENTER_VERTICAL);
			tx_type.getPaint().setFakeBoldText(true);
			tx_type.setBackgroundResource(R.drawable.android_reader_bookcity_paihang_type_title);
			tx_type.setTextSize(adapterManager.getFontSize(18));
			adapterManager.add(new LayoutInformation(tx_type, -1, 30, 0, 0, LayoutInformation.L));
			layout.addView(tx_type);
			
			LinearLayout layout_c=new LinearLayout(self);
			adapterManager.add(new LayoutInformation(layout_c, -1, 90, 5, 0, 5, 0, LayoutInformation.L));
			
			Integer[] type=e.getValue();
			for(int i=0;i<type.length;i++)
			{				
				ImageView img=new ImageView(self);
				// Zero width with weight 1 splits the row equally among the cells in it.
				adapterManager.add(new LayoutInformation(img, 0, -2, 5, 5, 5, 5, LayoutInformation.L).setWeight(1));
				img.setBackgroundResource(R.drawable.android_reader_recharge_chongzhi_bg);
				img.setOnClickListener(clickListener);
				// The tag is the boxed count value, so the first section gets 0–2, the second 3
				// and the third 4.
				img.setTag(count);
				img.setImageResource(type[i]);
				layout_c.addView(img);
				count++;
			}
			
			// pad each row to three cells so the icons keep the same width
			if(type.length<3)
			{
				// For a one-icon section, 3-1 = 2 blank weighted views are added, so its icon
				// takes one third of the row like each icon in the three-icon row.
				for(int i=0;i<(3-type.length);i++)
				{
					View v=new View(self);
					adapterManager.add(new LayoutInformation(v, 0, -2, 5, 5, 5, 5, LayoutInformation.L).setWeight(1));
					layout_c.addView(v);					
				}
			}
			
			layout.addView(layout_c);
			layout_all.addView(layout);
		}
	}
	
	View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// the tag is the running index of the icon in the order it was added in loadUI
			int tag=(Integer)v.getTag();
			Intent intent=new Intent();
			switch (tag) {
			// Each case supplies both the title extra and the target class; the three SMS cases
			// differ only in the title passed.
			case 0:
			{
				intent.putExtra("title", CHINAMOBILE);
				intent.setClass(RechargeMainActivity.this, RechargeSMSActivity.class);
			}
				break;
			case 1:
			{
				intent.putExtra("title", CHINAUNICOM);
				intent.setClass(RechargeMainActivity.this, RechargeSMSActivity.class);
			}
				break;
			case 2:
			{
				intent.putExtra("title", CHINATELECOM);
				intent.setClass(RechargeMainActivity.this, RechargeSMSActivity.class);
			}
				break;
			case 3:
			{
				intent.putExtra("title", "神州行卡充值");
				intent.setClass(RechargeMainActivity.this, RechargeCardActivity.class);
			}
				break;
			case 4:
			{
				intent.putExtra("title", "支付宝充值");
				intent.setClass(RechargeMainActivity.this, RechargeAliPayActivity.class);
			}
				break;
			default:
				break;
			}
			startActivity(intent);
		}
	};
	
	
	@Override
	public void LoadTitle(RelativeLayout layout) {
		// Sets the header text and adds the back button to the title bar.
		setTitle("我要充值");
		LoadBackButton();
	}
	
	
}
