/*
 * Shows the logged-in user's name and account balance, fetched by a signed GetHyuser request,
 * above a seven-entry menu built in code. Each menu row stores its index as its tag, and
 * menuClickListener maps that index to change password, bookshelf, recharge, recharge history,
 * feedback, cache clearing or update check. The refresh button re-runs initUserInfo. The title's
 * logout button asks for confirmation, resets the stored user id and name, and returns to
 * LoginActivity. When started with extra "register" equal to "register", no request is made and a
 * balance of 0 is shown.
 */
package com.privirio.Main.Module;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;
import com.privirio.Main.Base.BaseActivity;
import com.privirio.Main.Module.BookShelf.BookShelfActivity;
import com.privirio.Main.Module.Recharge.RechargeListActivity;
import com.privirio.Main.Module.Recharge.RechargeMainActivity;
import com.privirio.R;
import com.privirio.ReadApplication;
import com.privirio.Utils.JsonUtils;
import com.privirio.Utils.UpdateManager;
import com.privirio.Utils.Utils;
import com.privirio.db.DatabaseHelper;
import com.privirio.json.JsonCommon;
import com.privirio.json.model.GetHyuser;
import com.privirio.json.operation.OperationBuilder;
import com.privirio.json.operation.impl.GetHyuserOp;
import com.privirio.view.Toast;

import java.util.List;

import panda.UI.UIAdaptive.LayoutInformation;

public class UserInfoActivity extends BaseActivity {

	TextView tx_username;
	TextView tx_money;
	Button btn_money;
	ListView list_userinfo;
	ListView list_userinfo_change;
	View parentView;
	DatabaseHelper dbhelper;

//	用户信息页面
	@Override
	public void LoadContent(RelativeLayout layout) {
		// dbhelper comes from the application instance and is used only by the cache-clearing
		// entry.
		dbhelper = ReadApplication.getInstance().getDB();
		parentView = inflater.inflate(R.layout.android_reader_userinfo, null);
		layout.addView(parentView);
		// The content view is inflated and added to the given layout here instead of through
		// setLayout, then registered to fill that layout.
		adapterManager.add(new LayoutInformation(parentView, -1, -1, 0, 0, LayoutInformation.R));
		initControl();
	}
	
//在用户信息页面的   头部注销区域
	@Override
	public void LoadTitle(RelativeLayout layout) {
		LoadBackButton();
		Button button = LoadRightBtn("注销");
		// clickListener identifies this button by its tag rather than its id, because the same
		// listener also serves btn_money by id.
		button.setTag("注销");
		button.setOnClickListener(clickListener);
	}
	
//注销、刷新按钮在单击事件中的执行体
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// btn_money only refreshes the balance. Every other view using this listener must
			// carry a tag, since getTag().toString() is called on it.
			if (v.getId() == R.id.btn_money) {
				initUserInfo();
			} else {
				String tag = v.getTag().toString();
				if ("注销".equals(tag)) {
					AlertDialog.Builder builder=new AlertDialog.Builder(self).setTitle("是否注销当前用户？");
					builder.setPositiveButton("是",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Logout marks the next load as the first, raises the bookshelf sync
							// flag, and stores user id "0" and an empty name.
							Utils.setFirstLoad(self,true);
							BookShelfActivity.synchronous = 1;
							Utils.setUserId(self,"0");
							Utils.setUserName(self,"");
							Intent intent = new Intent();
							intent.setClass(self, LoginActivity.class);
							startActivity(intent);
							// Finishing here means going back from the login screen does not
							// return to this page.
							finish();
						}
					});
					builder.setNegativeButton("否",null);
					builder.show();
				}
				// A view tagged "返回" also just finishes the activity.
				if ("返回".equals(tag)) {
					finish();
				}
			}
		}
	};
	
//用户信息初始化
	private void initControl() {
		LinearLayout layout_all = (LinearLayout) findViewById(R.id.layout_all);
		adapterManager.add(new LayoutInformation(layout_all, -1, -2, 10, 10, 15, 0,
				LayoutInformation.L));

		LinearLayout layout_menu = (LinearLayout) findViewById(R.id.layout_menu);
		adapterManager.add(new LayoutInformation(layout_menu, -1, -2, 15, 10, 15, 0,
				LayoutInformation.L));
		
		tx_username = (TextView) findViewById(R.id.tx_username);
		tx_username.setTextSize(adapterManager.getFontSize(20));
		adapterManager.add(new LayoutInformation(tx_username, -1, 30, 5, 5, 5, 5, LayoutInformation.L));
		
		View line = findViewById(R.id.line);
		adapterManager.add(new LayoutInformation(line, -1, 1, 5, 0, 5, 0, LayoutInformation.L));
		
		tx_money = (TextView) findViewById(R.id.tx_money);
		tx_money.setTextSize(adapterManager.getFontSize(20));
		// Weight 1 with zero width lets the balance text fill the space on the row beside
		// btn_money.
		adapterManager.add(new LayoutInformation(tx_money, 0, 30, 5, 5, 5, 5, LayoutInformation.L).setWeight(1));
		
		btn_money = (Button) findViewById(R.id.btn_money);
		btn_money.setOnClickListener(clickListener);
		adapterManager.add(new LayoutInformation(btn_money,adapterManager.CalcWidth(30, 288, 97), 30,5,0,5,0,LayoutInformation.L));
		
		// The order of this array matters: menuClickListener switches on the array index stored in
		// each row's tag. Reordering or inserting names needs the switch changed to match.
		final String[] names = new String[]{"修改密码","我的书架","我要充值","充值记录","建议投诉","清除所有数据缓存","新版本检测"};
		for (int i = 0; i < names.length; i++) {
			LayoutInflater inflater = LayoutInflater.from(self);
			View convertView = inflater.inflate(R.layout.android_reader_gongnenglist_item, null);
			LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout);
			layout.setTag(i);
			layout.setOnClickListener(menuClickListener);
			layout.setGravity(Gravity.CENTER);
			TextView textView = (TextView) convertView.findViewById(R.id.txt);
			textView.setText(names[i]);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTextSize(adapterManager.getFontSize(20));
			textView.setTextColor(getResources().getColor(R.color.userinfo_txt_color));
			adapterManager.add(new LayoutInformation(textView, -1, -2, 0, 0, LayoutInformation.L));
			// Only the second-to-last entry, index 5 (clearing the cache), gets the extra hint
			// line under its title.
			if (i==names.length-2) {
				TextView txt2 = (TextView) convertView.findViewById(R.id.txt2);
				txt2.setVisibility(View.VISIBLE);
				txt2.setText("(如占用太多空间，可点此按钮清除数据)");
				txt2.setGravity(Gravity.CENTER_VERTICAL);
				txt2.setTextSize(adapterManager.getFontSize(12));
				txt2.setTextColor(getResources().getColor(R.color.userinfo_txt_color));
				adapterManager.add(new LayoutInformation(txt2, -1, -2, 0, 0, LayoutInformation.L));
			}
			LinearLayout layout_txt = (LinearLayout) convertView.findViewById(R.id.layout_txt);
			adapterManager.add(new LayoutInformation(layout_txt, 0, -2, 5, 5, 0, 5, LayoutInformation.L).setWeight(1));
			ImageView imageView = (ImageView) convertView.findViewById(R.id.img);
			imageView.setImageResource(R.drawable.arrows_right_gray);
			adapterManager.add(new LayoutInformation(imageView, 10, 10, 0, 15, 5, 15, LayoutInformation.L));
			layout_menu.addView(convertView);
			// A divider is added after every row except the last, so seven rows give six dividers.
			if (i!=names.length-1) {
				View line1 = new View(self);
				line1.setBackgroundColor(getResources().getColor(R.color.userinfo_txt_color));
				adapterManager.add(new LayoutInformation(line1, -1, 1, 5, 0, 5, 0,
						LayoutInformation.L));
				layout_menu.addView(line1);
			}
		}
		
		// The balance is fetched only after the views exist, because its callback writes into
		// tx_username and tx_money.
		initUserInfo();
	}
	
	View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tags were set as Integer values in initControl, so toString followed by parseInt
			// gets back the index 0 to 6.
			int value = Integer.parseInt(v.getTag().toString());
			Intent intent;
			switch (value) {
			case 0:
				intent = new Intent(self, ChangePswActivity.class);
				startActivity(intent);
				break;
			case 1:
				// The bookshelf entry only finishes this activity, returning to the screen below
				// it; no new activity is started.
				finish();
				break;
			case 2:
				intent = new Intent(self, RechargeMainActivity.class);
				startActivity(intent);
				break;
			case 3:
				intent = new Intent(self, RechargeListActivity.class);
				startActivity(intent);
				break;
			case 4:
				FeedbackAgent agent = new FeedbackAgent(self);
	            agent.startFeedbackActivity();	
				break;
			case 5:
				AlertDialog.Builder builder=new AlertDialog.Builder(self).setMessage("是否进行清理？");
				builder.setPositiveButton("是",new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deletes stored chapters, bookmarks and notices, then sets the same
						// first-load and sync flags as logout, but the user stays logged in.
						dbhelper.deleteAllChapter();
						dbhelper.deleteAllBookMark();
						dbhelper.deleteAllNotice();
						Utils.setFirstLoad(self,true);
						BookShelfActivity.synchronous = 1;
						new Toast(self,"清空成功！").show();
					}
				});
				builder.setNegativeButton("否", null);
				builder.show();
				break;
			case 6:
				UpdateManager manager = new UpdateManager(self);
                // 检查软件更新
                manager.checkUpdate("CHECK");
				break;
			}
		}
	};

	private void initUserInfo() {
		// A "register" extra with value "register" short-circuits the lookup: the stored name and
		// a balance of 0 are shown without a request.
		String register = getIntent().getStringExtra("register");
		if (register!=null && register.equals("register")) {
			tx_username.setText(String.format("用户名：%s", Utils.getUserName(self)));
			tx_money.setText(String.format("帐    户：%s", "0"));
			return;
		}
		
		final String username = Utils.getUserName(self);
		// The stored user id must parse as an int for the request below; after logout it is "0".
		String userid = Utils.getUserId(self);
		
		JsonUtils jsonUtils = new JsonUtils();
    	String key = jsonUtils.getKey();
		String check = jsonUtils.getCheck();


		GetHyuser getHyuser = new GetHyuser();
		getHyuser.setUserid(Integer.parseInt(userid));
		// The sign is the 32-form MD5 of the decimal user id followed by the key. For example, id
		// "42" with key K gives Md5(32, "42" + K).
		getHyuser.setSign(jsonUtils.Md5(32, userid+key));
		getHyuser.setKey(key);
		getHyuser.setCheck(check);

		OperationBuilder builder = new OperationBuilder().append(new GetHyuserOp(), getHyuser);

		JsonCommon.OnOperationListener listener = new JsonCommon.OnOperationListener() {
			@Override
			public void onOperationFinished(List<Object> resList) {
				// Replies are ignored once the activity is finishing, and a null list means the
				// request never got a response.
				if (!self.isFinishing()) {
					if (resList == null) {
						new Toast(self, "未连接网络或网络异常！").show();
					} else {
						GetHyuser getHyuser = (GetHyuser) resList.get(0);
						if (getHyuser.getResult().equals("0000")) {
							// The name shown is the one read before the request, not a value from
							// the reply; only the account balance comes from the server.
							String account = Integer.toString(getHyuser.getAccount());
							tx_username.setText(String.format("用户名：%s", username));
							tx_money.setText(String.format("帐    户：%s", account));
						} else {
							new Toast(self, "获取用户信息失败！").show();
						}
					}
				}
			}
			@Override
			public void onOperationError(Exception e) {
				e.printStackTrace();
				if (!self.isFinishing())
					new Toast(self, "获取用户信息失败！").show();
			}
		};
		// The refresh button runs initUserInfo again, and each run starts a new task showing this
		// wait message.
		JsonCommon task = new JsonCommon(this, builder, listener, "正在查询，请稍等......");
		task.execute();
	}
}
