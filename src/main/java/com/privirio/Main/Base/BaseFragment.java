/*
 * Gives each page fragment its hosting BaseActivity, the inflater and a LayoutAdapterManager bound
 * to that activity, then has the subclass build its root view and fill it, all within one
 * onCreateView call.
 */
package com.privirio.Main.Base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import panda.UI.UIAdaptive.LayoutAdapterManager;

/**
 * Base page. baseActivity, inflater and adapterManager are set before createView, and LoadUI runs
 * once its view is in place.
 */
public abstract class BaseFragment extends Fragment {

	protected View view;
	protected LayoutAdapterManager adapterManager;
	protected LayoutInflater inflater;
	protected BaseActivity baseActivity;

	public abstract View createView(LayoutInflater inflater, ViewGroup container);

	public abstract void LoadUI();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast requires every host activity to be a BaseActivity; any other host throws
		// ClassCastException here.
		baseActivity = (BaseActivity) getActivity();
		this.inflater = inflater;
		adapterManager = new LayoutAdapterManager().init(baseActivity);
		// The returned view is stored before LoadUI runs, so LoadUI can reach its widgets through
		// findByid.
		view = createView(inflater, container);
		LoadUI();
		return view;
	}

	/**
	 * Searches only inside this fragment's root view, so it works only after createView has
	 * returned.
	 */
	protected View findByid(int id) {
		return view.findViewById(id);
	}
}
