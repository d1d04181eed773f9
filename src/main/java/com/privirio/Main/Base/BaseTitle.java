/*
 * Base for title bar builders: the constructor collects the activity, click callback, adapter,
 * inflater and the activity's title layout, then calls create to fill it.
 */
package com.privirio.Main.Base;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.privirio.R;

import panda.UI.UIAdaptive.LayoutAdapterManager;

public abstract class BaseTitle
{

    protected BaseActivity mActivity;
    protected LayoutAdapterManager adapterManager;
    protected RelativeLayout parentLayout;
    protected TitleClick click;
    protected LayoutInflater inflater;

    public BaseTitle(BaseActivity activity, TitleClick click)
    {
        mActivity = activity;
        this.click = click;
        adapterManager = new LayoutAdapterManager().init(activity);
        parentLayout = (RelativeLayout) activity.findViewById(R.id.layout_title);
        inflater = LayoutInflater.from(activity);
        // create runs inside this constructor, before a subclass's own field initializers have
        // run.
        create();
    }

    public abstract void create();


}
