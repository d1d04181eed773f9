/*
 * Builds one gift row per CommentType into layout_comment and reports a row's send click to the
 * CommentClick set by the host. The first three rows are steppers: a number field with down and up
 * buttons that clamp the value to the row's Entity limits. The last two rows use a MultiRadioGroup
 * instead. Every button carries its row's Entity as a tag, so the shared listeners read row state
 * straight from the clicked view. create must run after the activity has set a layout that
 * contains layout_comment.
 */
package com.privirio.Main.Module.Comment;

import android.graphics.Color;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.R;
import com.privirio.Utils.Utils;

import panda.UI.UIAdaptive.LayoutAdapterManager;
import panda.UI.UIAdaptive.LayoutInformation;
import panda.view.MultiRadioGroup;

public class CommentUI {
	LinearLayout layout_comment;
	private LayoutAdapterManager adapterManager;
	private BaseActivity mActivity;
	/**
	 * initControl walks values() by index, so this order must match the order of icon_ids, txts
	 * and sendtxts.
	 */
	public enum CommentType{_zuanshi,_xianhua,_yuepiao,_pingjia,_dashang};
	int[] icon_ids={R.drawable.android_reader_comment_zuanshi,R.drawable.android_reader_comment_xianhua,R.drawable.android_reader_comment_yuepiao,R.drawable.android_reader_comment_pingjia,R.drawable.android_reader_comment_dashang};
	/**
	 * Only read for index 3 and 4; the stepper rows take their text from sendtxts alone.
	 */
	String[] txts={"","","","请您做出对本书最合适的评价","喜欢本书就给作者送个红包吧！"};
	String[] sendtxts={"说明：每赠送一颗钻石消费100潇湘币。","说明：每赠送一朵鲜花消费20潇湘币。","说明：每订阅消费满10元即可获赠1张月票，当月有效！","(每次评价需消耗200点潇湘币)","(以上数字单位为潇湘币)"};
	/**
	 * Per-row state: et_num is set only for stepper rows and multi only for rows 3 and 4, so the
	 * dispatch in clickListener depends on the row type.
	 */
	class Entity{
		CommentType commentType;
		int value;
		EditText et_num;
		int max;
		int min;
		MultiRadioGroup multi;
	}
	public CommentUI(BaseActivity activity) {
		mActivity=activity;
		// Every size passed to adapterManager below is in its design units and scaled for the
		// device, such as the 15 used for the side padding.
		adapterManager=new LayoutAdapterManager().init(mActivity);
		
	}
	public void create()
	{
		initControl();
	}
	private void initControl() {
		layout_comment=(LinearLayout)mActivity.findViewById(R.id.layout_comment);
		int padding=adapterManager.CalcWidth(15);
		layout_comment.setPadding(padding, 0, padding, 0);
		for (int index = 0; index < CommentType.values().length; index++) {
			final Entity entity = new Entity();
			entity.commentType = CommentType.values()[index];
			// Every row starts at 1, which is also the text first put into its field.
			entity.value = 1;
			LayoutInflater inflater = LayoutInflater.from(mActivity);
			if(index<3){
				View itemView = inflater.inflate(R.layout.android_reader_comment_item, null);
				LinearLayout layout_2 = (LinearLayout) itemView.findViewById(R.id.layout_2);
				adapterManager.add(new LayoutInformation(layout_2, 0, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 5, 0, LayoutInformation.L).setWeight(1));
				// Rows 0 and 1 cap at 10000, and row 2 caps at 100.
				if(index==0||index==1)
					entity.max = 10000;
				else if(index==2||index==3)
					entity.max = 100;
				entity.min = 1;
				ImageView img = (ImageView) itemView.findViewById(R.id.img);
				img.setImageResource(icon_ids[index]);
				adapterManager.add(new LayoutInformation(img,30,30,0,0,LayoutInformation.L));
				Button btn_down = (Button) itemView.findViewById(R.id.btn_down);
				btn_down.setTextSize(adapterManager.getFontSize(20));
				adapterManager.add(new LayoutInformation(btn_down,50,28,0,0,LayoutInformation.L));
				btn_down.setTag(entity);
				btn_down.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Entity entity = (Entity) v.getTag();
						// The step starts from the number in the field, which the user may have typed.
						entity.value = Utils.StringToInt(entity.et_num.getText().toString()) - 1;
						// Below 1 falls to min, above max falls to max; for example, field "1"
						// gives 0 and becomes 1, and "20000" on row 0 gives 19999 and becomes
						// 10000.
						entity.value = entity.value < 1 ? entity.min
								: entity.value > entity.max ? entity.max
										: entity.value;
						entity.et_num.setText(String.format("%s", entity.value));
					}
				});
				Button btn_up = (Button) itemView.findViewById(R.id.btn_up);
				btn_up.setTextSize(adapterManager.getFontSize(20));
				adapterManager.add(new LayoutInformation(btn_up,50,28,0,0,LayoutInformation.L));
				btn_up.setTag(entity);
				btn_up.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Entity entity = (Entity) v.getTag();
						// Same clamp upward; for example, "10000" on row 0 gives 10001 and stays
						// 10000, and "99" on row 2 gives 100.
						entity.value = Utils.StringToInt(entity.et_num.getText().toString()) + 1;
						entity.value = entity.value < 1 ? 1
								: entity.value > entity.max ? entity.max
										: entity.value;
						entity.et_num.setText(String.format("%s", entity.value));
					}
				});
				EditText et_num = (EditText) itemView.findViewById(R.id.et_num);
				// Limits the keyboard to digits; the typed number is still not clamped until a
				// stepper button is pressed.
				et_num.setInputType(InputType.TYPE_CLASS_NUMBER);
				et_num.setText(String.format("%s", entity.value));
				et_num.setTextSize(adapterManager.getFontSize(15));
				et_num.setTextColor(mActivity.getResources().getColor(R.color.black));
				adapterManager.add(new LayoutInformation(et_num,80,28,0,0,LayoutInformation.L));
				// Kept on the Entity so the steppers and the send button read the field's current
				// text, not entity.value.
				entity.et_num = et_num;
				layout_comment.addView(itemView);
				
				// All send buttons share clickListener; only row 2 gets its own label.
				Button btn=(Button)itemView.findViewById(R.id.btn_send);
				btn.setTextSize(adapterManager.getFontSize(15));
				if(index==2)
					btn.setText("投票");
				btn.setTag(entity);
				btn.setOnClickListener(clickListener);
				adapterManager.add(new LayoutInformation(btn,50,28,10,0,LayoutInformation.L));
				LinearLayout layout_pingjia=(LinearLayout)itemView.findViewById(R.id.layout_pingjia);
				// Stepper rows get their note as a new TextView; the other layout supplies
				// send_txt itself.
				TextView send_txt=new TextView(mActivity);
				send_txt.setText(sendtxts[index]);
				send_txt.setTextColor(Color.parseColor("#666666"));
				send_txt.setTextSize(adapterManager.getFontSize(12));
				adapterManager.add(new LayoutInformation(send_txt,-1,AbsoluteLayout.LayoutParams.WRAP_CONTENT,0,0,LayoutInformation.L));
				layout_pingjia.addView(send_txt);
			}else{
				View itemView = inflater.inflate(R.layout.android_reader_comment_item2, null);
				ImageView img = (ImageView) itemView.findViewById(R.id.img);
				img.setImageResource(icon_ids[index]);
				adapterManager.add(new LayoutInformation(img,30,30,0,0,LayoutInformation.L));
				TextView txt=(TextView)itemView.findViewById(R.id.txt);
				txt.setText(txts[index]);
				txt.setTextColor(Color.parseColor("#666666"));
				txt.setTextSize(adapterManager.getFontSize(16));
				adapterManager.add(new LayoutInformation(txt,-1,30,5,0,5,0,LayoutInformation.L));
				if(index==3){
					// Rating group with the labels from multi.ratings and index 4 checked at
					// start; setRowNum gets index, which is 3 here.
					MultiRadioGroup multi=new MultiRadioGroup(mActivity);
					multi.setSelectBackground(R.drawable.android_reader_rounded_rectangle_148b0e);
					multi.setNormalBackground(R.drawable.login_btn_normal);
					multi.setTextColor(Color.BLACK);
					multi.setRowNum(index);
					multi.setLabels(multi.ratings);
					multi.setCheck(4);
					LinearLayout layout_pingjia=(LinearLayout)itemView.findViewById(R.id.layout_pingjia);
					adapterManager.add(new LayoutInformation(multi,-1,AbsoluteLayout.LayoutParams.WRAP_CONTENT,0,0,0,0,LayoutInformation.L));
					layout_pingjia.addView(multi);
					entity.multi=multi;
				}
				if(index==4){
					// Five fixed amounts in one row, with none checked at start.
					MultiRadioGroup multi=new MultiRadioGroup(mActivity);
					multi.setSelectBackground(R.drawable.android_reader_rounded_rectangle_148b0e);
					multi.setNormalBackground(R.drawable.login_btn_normal);
					multi.setTextColor(Color.BLACK);
					multi.setRowNum(5);
					multi.setLabels(new String[]{"188","388","888","1888","8888"});
					adapterManager.add(new LayoutInformation(multi,-1,AbsoluteLayout.LayoutParams.WRAP_CONTENT,0,0,0,0,LayoutInformation.L));
					LinearLayout layout_pingjia=(LinearLayout)itemView.findViewById(R.id.layout_pingjia);
					layout_pingjia.addView(multi);
					entity.multi=multi;
				}
				LinearLayout layout_send=(LinearLayout)itemView.findViewById(R.id.layout_seng);
				adapterManager.add(new LayoutInformation(layout_send,-1,AbsoluteLayout.LayoutParams.WRAP_CONTENT,0,5,LayoutInformation.L));
				Button btn=(Button)itemView.findViewById(R.id.btn_send);
				btn.setTextSize(adapterManager.getFontSize(15));
				if(index==3)
					btn.setText("评价");
				btn.setTag(entity);
				btn.setOnClickListener(clickListener);
				adapterManager.add(new LayoutInformation(btn,50,28,0,0,LayoutInformation.L));
				TextView send_txt=(TextView)itemView.findViewById(R.id.send_txt);
				send_txt.setText(sendtxts[index]);
				send_txt.setTextColor(Color.parseColor("#666666"));
				send_txt.setTextSize(adapterManager.getFontSize(16));
				adapterManager.add(new LayoutInformation(send_txt,-1,AbsoluteLayout.LayoutParams.WRAP_CONTENT,5,0,5,0,LayoutInformation.L));
				layout_comment.addView(itemView);
			}
			// A separator goes between rows but not after the last one.
			if(index != CommentType.values().length - 1){
				View line = new View(mActivity);
				line.setBackgroundColor(Color.parseColor("#6e6e6c"));
				adapterManager.add(new LayoutInformation(line,-1,1,0,5,0,5,LayoutInformation.L));
				layout_comment.addView(line);
			}
		}
		
	}
	
	/**
	 * Does nothing while no CommentClick is set. Stepper rows pass the field text unchanged,
	 * pingjia always passes 1 with the group's getValue, and dashang passes getSelect.
	 */
	View.OnClickListener clickListener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(commentClick!=null)
			{
				Entity entity=(Entity)v.getTag();
				switch(entity.commentType){
				case _zuanshi:commentClick.zuanshi(entity.et_num.getText().toString());break;
				case _xianhua:commentClick.xianhua(entity.et_num.getText().toString());break;
				case _yuepiao:commentClick.yuepiao(entity.et_num.getText().toString());break;
				case _pingjia:commentClick.pingjia(1,entity.multi.getValue());break;
				case _dashang:commentClick.dashang(entity.multi.getSelect());break;
				default:break;
				}
			}
		}
	};
	public interface CommentClick{
		/**
		 * 赠送钻石
		 * @param value
		 */
		void zuanshi(String value);
		/**
		 * 赠送鲜花
		 * @param value
		 */
		void xianhua(String value);
		/**
		 * 赠送打赏
		 * @param txt
		 */
		void dashang(String txt);
		/**
		 * 赠送月票
		 * @param value
		 */
		void yuepiao(String value);
		/**
		 * 评价
		 * @param value 分数值
		 * @param txt 评价内容
		 */
		void pingjia(int value,String txt);
	}
	/**
	 * Null until setCommentClick is called, and clickListener checks for that.
	 */
	private CommentClick commentClick;

	public CommentClick getCommentClick() {
		return commentClick;
	}

	public void setCommentClick(CommentClick commentClick) {
		this.commentClick = commentClick;
	}
}
