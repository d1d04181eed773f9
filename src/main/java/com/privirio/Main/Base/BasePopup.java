/*
 * Base popup for the book reading screen whose content comes from a layout id. The constructor
 * picks an adapter scaled to 480 by 320 in landscape and the default one otherwise. It also makes
 * the popup focusable and dismissable by touches outside it. setLayoutID does the real setup: it
 * inflates the view, applies the stored width and height, sets the content, then calls the
 * subclass's create followed by land or port.
 */
package com.privirio.Main.Base;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.privirio.Main.Manager.ReadConfig;
import com.privirio.Main.Module.BookRead.BookReadActivity;

import panda.UI.UIAdaptive.LayoutAdapterManager;

public abstract class BasePopup extends PopupWindow
{

    protected BookReadActivity mActivity;
    protected LayoutAdapterManager adapterManager;
    private View mView;
    private LayoutInflater inflater;
    private int layoutID;
    /**
     * Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT; gravity and top are used only by
     * showPos.
     */
    private int mWidth = -1, mHeight = -2, gravity = Gravity.BOTTOM, top = 0;
    // Swallows clicks so they do not fall through the popup
    protected android.view.View.OnClickListener nullclick = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
        }
    };

    public BasePopup(BookReadActivity activity)
    {
        super(activity);
        mActivity = activity;
        inflater = LayoutInflater.from(activity);
        if (ReadConfig.isLand())
            adapterManager = new LayoutAdapterManager().init(activity, 480, 320);
        else
            adapterManager = new LayoutAdapterManager().init(activity);
        setFocusable(true);
        // A background drawable is what lets the outside-touch setting dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    public abstract void land();

    public abstract void port();

    public void showPos(View v)
    {
        try
        {
            // Any exception while showing is swallowed, so a failed show leaves the popup hidden
            // with no error.
            showAtLocation(v, gravity, 0, top);
        } catch (Exception e)
        {
        }
    }

    public abstract void create();

    public void show(View v)
    {

        try
        {
            showAsDropDown(v);
        } catch (Exception e)
        {
        }
    }

    public View FindViewByID(int id)
    {
        // mView is null until setLayoutID runs, so calling this earlier throws.
        return mView.findViewById(id);
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
    }

    public View getmView()
    {
        return mView;
    }

    public void setmView(View mView)
    {
        this.mView = mView;
    }

    public int getLayoutID()
    {
        return layoutID;
    }

    public void setLayoutID(int layoutID)
    {
        // Width and height are read here, so setmWidth and setmHeight only take effect if called
        // before this; create runs after the view is set, so it can use FindViewByID.
        this.layoutID = layoutID;
        mView = inflater.inflate(layoutID, null);
        setWidth(mWidth);
        setHeight(mHeight);
        setContentView(mView);
        create();
        if (ReadConfig.isLand())
            land();
        else
            port();
    }

    public BookReadActivity getmActivity()
    {
        return mActivity;
    }

    public void setmActivity(BookReadActivity mActivity)
    {
        this.mActivity = mActivity;
    }

    public int getmWidth()
    {
        return mWidth;
    }

    public void setmWidth(int mWidth)
    {
        this.mWidth = mWidth;
    }

    public int getmHeight()
    {
        return mHeight;
    }

    public void setmHeight(int mHeight)
    {
        this.mHeight = mHeight;
    }

    public int getGravity()
    {
        return gravity;
    }

    public void setGravity(int gravity)
    {
        this.gravity = gravity;
    }

    public int getTop()
    {
        return top;
    }

    public void setTop(int top)
    {
        this.top = top;
    }
}
