/*
 * Fragment with a registration form for username, password typed twice, and email. initControl
 * finds the form views in the inflated layout and registers their scaled sizes. The register
 * button's handler checks the input, builds a Register request with a hashed password and a
 * signature, and runs it through a JsonCommon task. On success the listener stores the username
 * and user id, opens UserInfoActivity, broadcasts "finish" to the login screen and closes the host
 * activity.
 */
package com.privirio.Main.Module.Register;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privirio.Main.Base.BaseFragment;
import com.privirio.Main.Module.UserInfoActivity;
import com.privirio.R;
import com.privirio.Utils.JsonUtils;
import com.privirio.Utils.Utils;
import com.privirio.json.JsonCommon;
import com.privirio.json.model.Register;
import com.privirio.json.operation.OperationBuilder;
import com.privirio.json.operation.impl.RegisterOp;
import com.privirio.view.Toast;

import java.util.List;

import panda.UI.UIAdaptive.LayoutInformation;

public class OtherFragment extends BaseFragment {
	
	EditText et_username,et_psw,et_psw2,et_mail;
	
	Button btn_register;
	
	TextView tv_registerinfo;
	
	Button btn_getsmscode;
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.android_reader_register_other, container, false);
	}

	@Override
	public void LoadUI() {
		initControl();
	}

	private void initControl()
	{		
		LinearLayout layout_all=(LinearLayout) view.findViewById(R.id.layout_all);
		// Fixed block height of 425 for the form; its children are placed with their own heights
		// and top margins.
		adapterManager.add(new LayoutInformation(layout_all, -1, 425, 5, 0, 5, 0, LayoutInformation.L));
		
		et_username=(EditText) view.findViewById(R.id.et_username);	
		et_username.setTextSize(adapterManager.getFontSize(20));
		adapterManager.add(new LayoutInformation(et_username, -1, 40, 10, 20, 10, 0, LayoutInformation.L));
		
		et_psw=(EditText) view.findViewById(R.id.et_psw);
		et_psw.setTextSize(adapterManager.getFontSize(20));		
		adapterManager.add(new LayoutInformation(et_psw, -1, 40, 10, 10, 10, 0, LayoutInformation.L));
		
		et_psw2=(EditText) view.findViewById(R.id.et_psw2);
		et_psw2.setTextSize(adapterManager.getFontSize(20));		
		adapterManager.add(new LayoutInformation(et_psw2, -1, 40, 10, 10, 10, 0, LayoutInformation.L));
		
		et_mail=(EditText) view.findViewById(R.id.et_mail);
		et_mail.setTextSize(adapterManager.getFontSize(20));
		adapterManager.add(new LayoutInformation(et_mail, -1, 40, 10, 10, 10, 0, LayoutInformation.L));
		
		btn_register=(Button) view.findViewById(R.id.btn_register);
		btn_register.setTextSize(adapterManager.getFontSize(20));		
		adapterManager.add(new LayoutInformation(btn_register, -1, 40, 10, 20, 10, 0, LayoutInformation.L));
		btn_register.setOnClickListener(clickListener);
				
		tv_registerinfo=(TextView) view.findViewById(R.id.tv_registerinfo);
		tv_registerinfo.setTextSize(adapterManager.getFontSize(14));
		adapterManager.add(new LayoutInformation(tv_registerinfo, -1, -2, 4, 0, 4, 0, LayoutInformation.L));
		// Padding goes through CalcWidth/CalcHeight so it scales the same way as the registered
		// layout values.
		tv_registerinfo.setPadding(adapterManager.CalcWidth(10), adapterManager.CalcHeight(15), adapterManager.CalcWidth(10), adapterManager.CalcHeight(5));
	}
	
	private View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
					switch (v.getId()) {
					case R.id.btn_register:{
						// Inputs are trimmed, so a field holding only spaces counts as empty; the
						// values used later in the async listener are final so the inner class can
						// read them.
						final String username=et_username.getText().toString().trim();
						final String psw=et_psw.getText().toString().trim();
						String psw2=et_psw2.getText().toString().trim();
						final String mail=et_mail.getText().toString().trim();
						// Checks run in order: empty fields, password mismatch, then email format;
						// the first failure shows a toast and stops before any request is built.
						if(username.equals("")||psw.equals("")
						||psw2.equals("")||mail.equals(""))
						{
							new Toast(getActivity(), "信息填写不全！").show();
							return;
						}
						if(!psw.equals(psw2))
						{
							new Toast(getActivity(), "两次密码不同！").show();
							return;
						}
						if(!Utils.checkMail(mail))
						{
							new Toast(getActivity(), "邮箱格式不正确！").show();
							return;
						}
											
						// The key and check from JsonUtils travel with the request, and the key
						// also feeds the signature.
						JsonUtils jutils=new JsonUtils();
						String key=jutils.getKey();
						String check=jutils.getCheck();
						
						Register register=new Register();
						register.setUsername(username);
						// The password is sent as Md5(16, psw) rather than as typed, while the
						// signature uses Md5(32, username + key).
						String pwd = jutils.Md5(16, psw);
						register.setMail(mail);
						register.setPwd(pwd);
						register.setYzm("");
						register.setSign(jutils.Md5(32, username + key));
						register.setKey(key);
						register.setCheck(check);
						
						// The request is queued as a single RegisterOp with the Register model, so
						// the reply list holds one object at index 0.
						OperationBuilder builder=new OperationBuilder().append(new RegisterOp(false), register);
						JsonCommon.OnOperationListener operationListener=new JsonCommon.OnOperationListener() {
							
							@Override
							public void onOperationFinished(List<Object> objs) {
								// A reply that arrives after the host activity started finishing
								// is ignored, so no toast or navigation runs on a closing screen.
								if(baseActivity.isFinishing())
									return;
								
								// A null result list is treated as no network or a network error.
								if(objs==null)
								{
									new Toast(getActivity(), "未连接网络或网络异常！").show();
									return;
								}
								
								Register register=(Register) objs.get(0);
								// Only the result code "0000" takes the success path; either way
								// the server's error text is shown to the user.
								if(register.getResult().equals("0000"))
								{
									Utils.setUserName(getActivity(), username);
						    		Utils.setUserId(getActivity(), Integer.toString(register.getGetHyuser().getUserid()));
									new Toast(getActivity(), register.getError()).show();
									
									// Only the first password field is cleared.
									et_psw.setText("");
									
									Intent intent=new Intent();
									// The "register" extra tells UserInfoActivity it was opened
									// right after sign-up.
									intent.putExtra("register", "register");
									intent.setClass(getActivity(), UserInfoActivity.class);
									startActivity(intent);
									
									// tell the login screen to close itself
									Intent rel_intent=new Intent("login");
									// Receivers of the "login" action get key "finish" in the
									// broadcast.
									rel_intent.putExtra("key", "finish");
									getActivity().sendBroadcast(rel_intent);
									// Closing the host activity keeps Back from returning to the
									// filled-in form.
									getActivity().finish();							
								}
								else {
									new Toast(getActivity(), register.getError()).show();
								}
							}
							
							@Override
							public void onOperationError(Exception e) {
								// Errors are only printed to the log; the user gets no toast on
								// this path.
								e.printStackTrace();
							}
						};
						// The message is passed to JsonCommon together with the operation builder
						// and the listener, and execute starts the request.
						JsonCommon task=new JsonCommon(getActivity(), builder, operationListener,"正在处理，请稍等......");
						task.execute();
						
					}			
						break;
					default:
						break;
					}
		}
	};



}
