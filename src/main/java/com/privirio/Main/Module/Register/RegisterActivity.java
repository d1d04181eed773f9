/*
 * Shows the registration screen as two tabs, each backed by its own fragment that FragmentUtils
 * swaps into layout_fragment. Both fragments are registered under "sms" and "other", the container
 * id is set, and "sms" is shown first. After that, the RadioGroup listener replaces the fragment
 * whenever the checked tab changes.
 */
package com.privirio.Main.Module.Register;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.R;

import panda.UI.UIAdaptive.LayoutInformation;
import panda.utils.FragmentUtils;

/**
 * 注册：手机注册与用户名注册两个页签
 */
public class RegisterActivity extends BaseActivity {
	FragmentUtils fragmentUtils;

	@Override
	public void LoadTitle(RelativeLayout layout) {
		LoadBackButton();
		setTitle("注册");
	}

	@Override
	public void LoadContent(RelativeLayout layout) {
		setLayout(R.layout.android_reader_register);

		RadioGroup group_tab = (RadioGroup) findViewById(R.id.group_tab);
		adapterManager.add(new LayoutInformation(group_tab, -1, 40, 10, 5, 10, 0, Lin));
		RadioButton tab_sms = (RadioButton) findViewById(R.id.tab_sms);
		tab_sms.setTextSize(adapterManager.getFontSize(18));
		adapterManager.add(new LayoutInformation(tab_sms, 0, -1, 0, 0, Lin).setWeight(1));
		RadioButton tab_other = (RadioButton) findViewById(R.id.tab_other);
		tab_other.setTextSize(adapterManager.getFontSize(18));
		adapterManager.add(new LayoutInformation(tab_other, 0, -1, 0, 0, Lin).setWeight(1));

		LinearLayout layout_fragment = (LinearLayout) findViewById(R.id.layout_fragment);
		adapterManager.add(new LayoutInformation(layout_fragment, -1, -1, 0, 0, Lin));

		fragmentUtils = new FragmentUtils(self);
		fragmentUtils.addFragment("sms", new SMSFragment());
		fragmentUtils.addFragment("other", new OtherFragment());
		fragmentUtils.setLayoutID(R.id.layout_fragment);
		fragmentUtils.replaceFragment("sms");

		group_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than tab_sms shows "other", so a third tab added to the
				// group would show it too.
				fragmentUtils.replaceFragment(checkedId == R.id.tab_sms ? "sms" : "other");
			}
		});
	}
}
