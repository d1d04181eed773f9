/*
 * Builds a gifting screen for the book and author ids in the intent and turns each send click from
 * CommentUI into one server request through setprops. Each callback maps its row to a type code
 * from "1" to "5", and the counted rows refuse "0" with a toast before sending. setprops fills an
 * OtherKeepProps, runs it through JsonCommon, and toasts the server's message or a network error
 * when the request ends. bookid and authorid are read in LoadContent before any click can reach
 * setprops.
 */
package com.privirio.Main.Module.Comment;

import android.widget.RelativeLayout;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.R;
import com.privirio.Utils.JsonUtils;
import com.privirio.Utils.Utils;
import com.privirio.json.JsonCommon;
import com.privirio.json.model.OtherKeepProps;
import com.privirio.json.operation.OperationBuilder;
import com.privirio.json.operation.impl.OtherKeepPropsOp;
import com.privirio.view.Toast;

import java.util.List;

public class CommentActivity extends BaseActivity {
	CommentUI commentUI;
	String bookid;
	String authorid;
	@Override
	public void LoadContent(RelativeLayout contentView) {
		setLayout(R.layout.android_reader_comment);
		bookid=getIntent().getStringExtra("bookid");
		authorid=getIntent().getStringExtra("authorid");
		commentUI=new CommentUI(self);
		commentUI.setCommentClick(commentClick);
		commentUI.create();
	}

	@Override
	public void LoadTitle(RelativeLayout titleView) {
		setTitle("赠送");
		LoadBackButton();
	}

	CommentUI.CommentClick commentClick=new CommentUI.CommentClick() {
		// Only the exact text "0" is refused; any other text, including an empty field, goes to
		// setprops as typed.
		public void zuanshi(String value) {
			// 钻石
			if(value.equals("0"))
	    		new Toast(self, "赠送不能为0！").show();
			else
				setprops("1",value,null);
		}
		public void xianhua(String value) {
			// 鲜花
			if(value.equals("0"))
	    		new Toast(self, "赠送不能为0！").show();
			else
				setprops("2",value,null);
		}
		public void dashang(String txt) {
			// 打赏
			setprops("3",txt,null);
		}
		public void yuepiao(String value) {
			// 月票
			if(value.equals("0"))
	    		new Toast(self, "赠送不能为0！").show();
			else
				setprops("4",value,null);
		}
		// The score travels as the count, and the text travels in the inegral field.
		public void pingjia(int value, String txt) {
			// 评价
			setprops("5",Integer.toString(value),txt);
		}
	};
	
	/**
	 * key, check and sign all come from the same JsonUtils instance; the sign is json.Md5(32, …)
	 * over the method name followed by that key.
	 */
	private void setprops(final String propstype,final String count,String inegral)
	{
		JsonUtils json=new JsonUtils();
		String key=json.getKey();
		String check=json.getCheck();
		OtherKeepProps ok=new OtherKeepProps();
		String userid=Utils.getUserId(self);
		String method="user.props";
		// inegral is left unset for every type except "5", which passes it.
		if(inegral!=null)
			ok.setInegral(inegral);
		ok.setUserid(userid);
		ok.setBookid(bookid);
		ok.setType(propstype);
		ok.setAuthorid(authorid);
		ok.setCount(count);
		ok.setMethod(method);
		ok.setSign(json.Md5(32,method+key));
		ok.setKey(key);
		ok.setCheck(check);
		
		OperationBuilder build=new OperationBuilder().append(new OtherKeepPropsOp(),ok);
		JsonCommon.OnOperationListener listener=new JsonCommon.OnOperationListener() {
			
			@Override
			public void onOperationFinished(List<Object> object) {
				// Skipped once the activity is finishing, so no toast is shown against a closed
				// screen.
				if(!self.isFinishing()){
					// A null list is read as no connection.
					if(object==null)
						new Toast(self, "未连接网络或网络异常！").show();
					else{
						// The first element is the parsed reply; its error text is shown whatever
						// the result code is.
						OtherKeepProps ok=(OtherKeepProps)object.get(0);
						if(ok.getResult().equals("0000"))
							new Toast(self, ok.getError()).show();
						else
							new Toast(self, ok.getError()).show();
						
					}	
				}
				
			}
			
			@Override
			public void onOperationError(Exception e) {
				// Failures are only printed, so the user gets no toast here.
				e.printStackTrace();
				
				
			}
		};
		// Runs the queued operation and shows the progress text while it works.
		new JsonCommon(self, build, listener, "正在处理，请稍等......").execute();	
	}
}
