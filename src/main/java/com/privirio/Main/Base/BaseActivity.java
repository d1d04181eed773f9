/*
 * Base screen that gives each subclass a title bar and a content area inside one shared layout,
 * registering views with a LayoutAdapterManager for sizing. onCreate sets the layout and calls
 * initAllView, which builds the inflater and adapter and sets up the title. It then calls the
 * subclass's LoadTitle, sets up the content area and calls LoadContent. Subclasses fill the title
 * bar in LoadTitle and their screen in LoadContent, usually through setLayout. The resume, pause
 * and destroy callbacks forward to the analytics agent and the image loader.
 */
package com.privirio.Main.Base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.privirio.R;

import net.tsz.afinal.FinalActivity;

import panda.FinalBitmap;
import panda.UI.UIAdaptive.LayoutAdapterManager;
import panda.UI.UIAdaptive.LayoutInformation;

public abstract class BaseActivity extends FinalActivity
{

    protected LayoutAdapterManager adapterManager;
    protected LayoutInflater inflater;
    protected TextView tx_title;
    protected static final int Lin = LayoutInformation.L;
    protected static final int Rel = LayoutInformation.R;
    /**
     * Root of the subclass layout, set only by setLayout and read by findByID.
     */
    View parentView;
    protected RelativeLayout layout_title, layout_content;
    protected BaseActivity self;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MobclickAgent.onError(this);
        self = this;
        // Must come before initAllView, which looks up the title and content views in this layout.
        setContentView(R.layout.android_reader_base_activity);

        initAllView();
    }


    /**
     * Needs inflater and layout_content, so call it from LoadContent or later; the inflated view
     * fills the content area in both directions, as -1 is MATCH_PARENT.
     */
    public void setLayout(int layoutID)
    {
        parentView = inflater.inflate(layoutID, null);
        layout_content.addView(parentView, new RelativeLayout.LayoutParams(-1, -1));
    }

    public abstract void LoadTitle(RelativeLayout parentlayout);

    public View findByID(int id)
    {
        // Searches only the view from setLayout; before setLayout, parentView is null and this
        // throws.
        return parentView.findViewById(id);
    }

    public void LoadBackButton()
    {
        float width = 48, height = 96, margin = 10, margintop = 5;
        // The 96 set above is replaced by the adapter's computed height before it is used.
        height = adapterManager.CalcHeight(48, 96, 58);

        Button btnback = new Button(self);
        btnback.setGravity(Gravity.CENTER);
        btnback.setText("返回");
        btnback.setTextSize(adapterManager.getFontSize(15));
        btnback.setTextColor(Color.WHITE);

        btnback.setBackgroundResource(R.drawable.android_reader_bookcity_title_bookshelf);
        btnback.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // layout_title must already be set, so call this from LoadTitle or later.
        layout_title.addView(btnback);
        adapterManager.add(new LayoutInformation(btnback, width, height, margin, margintop, Rel));
    }

    /**
     * Same sizing as the back button but with a left margin of 262 instead of 10; no listener is
     * set, so the caller attaches one to the returned button.
     */
    public Button LoadRightBtn(String text)
    {
        float width = 48, height = 96, margin = 262, margintop = 5;

        height = adapterManager.CalcHeight(48, 96, 58);

        Button btnright = new Button(self);
        layout_title.addView(btnright);
        btnright.setText(text);
        btnright.setGravity(Gravity.CENTER);
        btnright.setTextColor(Color.WHITE);
        btnright.setTextSize(adapterManager.getFontSize(15));
        btnright.setBackgroundResource(R.drawable.android_reader_bookcity_title_bookshelf);
        adapterManager.add(new LayoutInformation(btnright, width, height, margin, margintop, Rel));
        return btnright;
    }

    public abstract void LoadContent(RelativeLayout parentlayout);


    public void initAllView()
    {
        inflater = LayoutInflater.from(self);
        adapterManager = new LayoutAdapterManager().init(self);

        tx_title = (TextView) findViewById(R.id.tx_title);
        tx_title.setTextSize(adapterManager.getFontSize(20));
        adapterManager.add(new LayoutInformation(tx_title, -1, -2, 0, 5, Rel));

        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        layout_title.setBackgroundResource(R.drawable.android_reader_bookshelf_title_bg);
        float height = adapterManager.CalcHeight(48, 96, 58);
        adapterManager.add(new LayoutInformation(layout_title, 320, height + 10, 0, 0, Lin));
        // Called before layout_content is looked up, so LoadTitle must not touch the content area.
        LoadTitle(layout_title);

        layout_content = (RelativeLayout) findViewById(R.id.layout_content);
        layout_content.setPadding(0, adapterManager.CalcHeight(5), 0, 0);
        layout_content.setBackgroundResource(R.drawable.android_reader_bookshelf_bg);
        adapterManager.add(new LayoutInformation(layout_content, 320, -1, 0, 0, Lin));
        LoadContent(layout_content);
    }

    /**
     * Overload taking a String, so a String argument lands here and changes the title text view
     * rather than the window title; before initAllView it does nothing.
     */
    public void setTitle(String title)
    {
        if (tx_title != null)
            tx_title.setText(title);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        FinalBitmap.create(self).onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
        FinalBitmap.create(self).onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        FinalBitmap.create(self).onDestroy();
    }
}
