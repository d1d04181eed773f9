/*
 * Switches which fragment is visible in one container of a BaseActivity. Fragments are registered
 * by key with addFragment, and setLayoutID must set the container before the first
 * replaceFragment. That method reuses a fragment the manager already holds under the key as its
 * tag, or else adds the registered one with the key as tag. It then hides the previously shown
 * fragment and shows the new one in the same transaction.
 */
package panda.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.Main.Base.BaseFragment;

import java.util.HashMap;

public class FragmentUtils {

	private BaseActivity mActivity;
	private int layoutID;
	HashMap<String, BaseFragment> fragmentHashMap = new HashMap<String, BaseFragment>();
	private Fragment curFragment;

	public FragmentUtils(BaseActivity activity) {
		mActivity = activity;
	}

	public void replaceFragment(String key) {
		FragmentTransaction ft = mActivity.getSupportFragmentManager()
				.beginTransaction();
		Fragment fragment =  mActivity.getSupportFragmentManager().findFragmentByTag(key);
		if (fragment == null) {
			fragment = fragmentHashMap.get(key);
			if (fragment != null) {

				ft.add(layoutID, fragment, key);

				ft.setTransition(FragmentTransaction.TRANSIT_ENTER_MASK);
			}
			
		}
		if(curFragment != null) {
			ft.hide(curFragment);
			ft.show(fragment);
		}
		try {
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
		}
		// Remembered so the next switch knows which fragment to hide.
		curFragment = fragment;
	}

	public void addFragment(String key, BaseFragment fragment) {
		fragmentHashMap.put(key, fragment);
	}

	public HashMap<String, BaseFragment> getFragmentHashMap() {
		return fragmentHashMap;
	}

	public void setFragmentHashMap(HashMap<String, BaseFragment> fragmentHashMap) {
		this.fragmentHashMap = fragmentHashMap;
	}

	public int getLayoutID() {
		return layoutID;
	}

	public void setLayoutID(int layoutID) {
		this.layoutID = layoutID;
	}
}
