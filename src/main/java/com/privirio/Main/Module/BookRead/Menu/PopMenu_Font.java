/*
 * Builds the reader's font popup, which holds a portrait copy and a landscape copy of the same
 * controls: two buttons that step the text size and three rows that choose the typeface. create()
 * looks up every view, sets label text sizes and wires both copies to the same two listeners.
 * Because of that, a tap in either orientation updates the indicators of both copies and calls
 * into the owning BookReadActivity. port() and land() show one copy, hide the other and register
 * layout entries with the inherited adapterManager. They read the fields create() fills, so they
 * rely on it having run first.
 */
package com.privirio.Main.Module.BookRead.Menu;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privirio.Main.Base.BasePopup;
import com.privirio.Main.Manager.ReadConfig;
import com.privirio.Main.Module.BookRead.BookReadActivity;
import com.privirio.R;

import panda.UI.UIAdaptive.LayoutInformation;

public class PopMenu_Font extends BasePopup {

    /**
     * Containers for the two orientation copies; port() and land() make exactly one of them
     * visible.
     */
    LinearLayout layout_font_land;
    LinearLayout layout_font_port;
    LinearLayout layout_menu_font;

    TextView label_port_1, label_port_2;
    ImageView btn_port_font_cute;
    ImageView btn_port_font_add;

    TextView label_land_1, label_land_2;
    ImageView btn_land_font_cute;
    ImageView btn_land_font_add;

    /**
     * Each typeface row has a label and an indicator image, and the indicator shows either the
     * select or the noselect drawable.
     */
    TextView label_port_systemfont;
    TextView label_port_fangzhenglanting;
    TextView label_port_fangzhengbeiwei;
    ImageView btn_port_font_systemfont;
    ImageView btn_port_font_fangzhenglanting;
    ImageView btn_port_font_fangzhengbeiwei;

    TextView label_land_systemfont;
    TextView label_land_fangzhenglanting;
    TextView label_land_fangzhengbeiwei;
    ImageView btn_land_font_systemfont;
    ImageView btn_land_font_fangzhenglanting;
    ImageView btn_land_font_fangzhengbeiwei;


    /**
     * Shared by the size buttons of both copies. Either minus button passes -2 to Readfontsize and
     * either plus button passes 2. Any other view id matches no case and does nothing.
     */
    View.OnClickListener fontSizeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_port_font_cute:
                case R.id.btn_land_font_cute:
                    mActivity.Readfontsize(-2);
                    break;
                case R.id.btn_port_font_add:
                case R.id.btn_land_font_add:
                    mActivity.Readfontsize(2);
                    break;
            }
        }
    };

    /**
     * Shared by the typeface rows of both copies. Each case sets all six indicators, not just
     * those of the tapped copy, so the hidden copy shows the same choice after a rotation. Only
     * then does it pass the typeface key to ReadfontTTF. The system row passes the empty string,
     * the same value create() compares ReadConfig.getTypeface() against.
     */
    View.OnClickListener fontttfClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_port_systemfont:
                case R.id.layout_land_systemfont:
                    btn_port_font_systemfont.setImageResource(R.drawable.android_reader_bookread_font_select);
                    btn_port_font_fangzhenglanting.setImageResource(R.drawable.android_reader_bookread_font_noselect);
                    btn_port_font_fangzhengbeiwei.setImageResource(R.drawable.android_reader_bookread_font_noselect);
                    btn_land_font_systemfont.setImageResource(R.drawable.android_reader_bookread_font_select);
                    btn_land_font_fangzhenglanting.setImageResource(R.drawable.android_reader_bookread_font_noselect);
                    btn_land_font_fangzhengbeiwei.setImageResource(R.drawable.android_reader_bookread_font_noselect);
                    mActivity.ReadfontTTF("");
                    break;
                case R.id.layout_port_fangzhenglanting:
                case R.id.layout_land_fangzhenglanting:
                    btn_port_font_systemfont.setImageResource(R.drawable.android_reader_bookread_font_noselect);
                    btn_port_font_fangzhenglanting.setImageResource(R.drawable.android_reader_bookread_font_select);
                    btn_port_font_fangzhengbeiwei.setImageResource(R.drawable.android_reader_bookread_font_noselect);
                    btn_land_font_systemfont.setImageResource(R.drawable.android_reader_bookread_font_noselect);
                    btn_land_font_fangzhenglanting.setImageResource(R.drawable.android_reader_bookread_font_select);
                    btn_land_font_fangzhengbeiwei.setImageResource(R.drawable.android_reader_bookread_font_noselect);
                    mActivity.ReadfontTTF(ReadConfig.FZLT);
                    break;
                case R.id.layout_port_fangzhengbeiwei:
                case R.id.layout_land_fangzhengbeiwei:
                    btn_port_font_systemfont.setImageResource(R.drawable.android_reader_bookread_font_noselect);
                    btn_port_font_fangzhenglanting.setImageResource(R.drawable.android_reader_bookread_font_noselect);
                    btn_port_font_fangzhengbeiwei.setImageResource(R.drawable.android_reader_bookread_font_select);
                    btn_land_font_systemfont.setImageResource(R.drawable.android_reader_bookread_font_noselect);
                    btn_land_font_fangzhenglanting.setImageResource(R.drawable.android_reader_bookread_font_noselect);
                    btn_land_font_fangzhengbeiwei.setImageResource(R.drawable.android_reader_bookread_font_select);
                    mActivity.ReadfontTTF(ReadConfig.FZBW);
                    break;
            }
        }
    };

    /**
     * Only the layout resource is recorded here; the views are looked up in create().
     */
    public PopMenu_Font(BookReadActivity activity) {
        super(activity);
        setLayoutID(R.layout.android_reader_bookread_popfont);
    }

    @Override
    public void create() {

        // The panel gets the inherited nullclick as its click listener and a dark backdrop. In
        // #dd000000 the alpha byte 0xdd is 221 of 255, so the backdrop is black at about 87%
        // opacity.
        layout_menu_font = (LinearLayout) FindViewByID(R.id.layout_menu_font);
        layout_menu_font.setOnClickListener(nullclick);
        layout_menu_font.setBackgroundColor(Color.parseColor("#dd000000"));

        layout_font_land = (LinearLayout) FindViewByID(R.id.layout_font_land);
        layout_font_port = (LinearLayout) FindViewByID(R.id.layout_font_port);

        label_port_1 = (TextView) FindViewByID(R.id.label_port_1);
        // Text sizes go through adapterManager.getFontSize and are set only here, for both copies,
        // so port() and land() never change them.
        label_port_1.setTextSize(adapterManager.getFontSize(15));
        label_port_2 = (TextView) FindViewByID(R.id.label_port_2);
        label_port_2.setTextSize(adapterManager.getFontSize(15));

        btn_port_font_cute = (ImageView) FindViewByID(R.id.btn_port_font_cute);
        // Both portrait size buttons share fontSizeClickListener, which tells them apart by view
        // id.
        btn_port_font_cute.setOnClickListener(fontSizeClickListener);
        btn_port_font_add = (ImageView) FindViewByID(R.id.btn_port_font_add);
        btn_port_font_add.setOnClickListener(fontSizeClickListener);

        label_port_systemfont = (TextView) FindViewByID(R.id.label_port_systemfont);
        // Portrait typeface labels use size 20, while the landscape ones below use 15.
        label_port_systemfont.setTextSize(adapterManager.getFontSize(20));
        label_port_fangzhenglanting = (TextView) FindViewByID(R.id.label_port_fangzhenglanting);
        label_port_fangzhenglanting.setTextSize(adapterManager.getFontSize(20));
        label_port_fangzhengbeiwei = (TextView) FindViewByID(R.id.label_port_fangzhengbeiwei);
        label_port_fangzhengbeiwei.setTextSize(adapterManager.getFontSize(20));

        // The indicators get no listener of their own; taps are caught by the enclosing row
        // layouts found further down.
        btn_port_font_systemfont = (ImageView) FindViewByID(R.id.btn_port_font_systemfont);
        btn_port_font_fangzhenglanting = (ImageView) FindViewByID(R.id.btn_port_font_fangzhenglanting);
        btn_port_font_fangzhengbeiwei = (ImageView) FindViewByID(R.id.btn_port_font_fangzhengbeiwei);

        /////*************************横屏*******************************///////////

        label_land_1 = (TextView) FindViewByID(R.id.label_land_1);
        label_land_1.setTextSize(adapterManager.getFontSize(15));
        label_land_2 = (TextView) FindViewByID(R.id.label_land_2);
        label_land_2.setTextSize(adapterManager.getFontSize(15));

        btn_land_font_cute = (ImageView) FindViewByID(R.id.btn_land_font_cute);
        btn_land_font_cute.setOnClickListener(fontSizeClickListener);
        btn_land_font_add = (ImageView) FindViewByID(R.id.btn_land_font_add);
        btn_land_font_add.setOnClickListener(fontSizeClickListener);

        label_land_systemfont = (TextView) FindViewByID(R.id.label_land_systemfont);
        label_land_systemfont.setTextSize(adapterManager.getFontSize(15));
        label_land_fangzhenglanting = (TextView) FindViewByID(R.id.label_land_fangzhenglanting);
        label_land_fangzhenglanting.setTextSize(adapterManager.getFontSize(15));
        label_land_fangzhengbeiwei = (TextView) FindViewByID(R.id.label_land_fangzhengbeiwei);
        label_land_fangzhengbeiwei.setTextSize(adapterManager.getFontSize(15));

        btn_land_font_systemfont = (ImageView) FindViewByID(R.id.btn_land_font_systemfont);
        btn_land_font_fangzhenglanting = (ImageView) FindViewByID(R.id.btn_land_font_fangzhenglanting);
        btn_land_font_fangzhengbeiwei = (ImageView) FindViewByID(R.id.btn_land_font_fangzhengbeiwei);


        // The row layouts are kept as locals. Only their listener registration and the initial
        // performClick below use them, and the listener identifies each row by id, not by
        // reference.
        LinearLayout layout_port_systemfont = (LinearLayout) FindViewByID(R.id.layout_port_systemfont);
        LinearLayout layout_port_fangzhenglanting = (LinearLayout) FindViewByID(R.id.layout_port_fangzhenglanting);
        LinearLayout layout_port_fangzhengbeiwei = (LinearLayout) FindViewByID(R.id.layout_port_fangzhengbeiwei);

        layout_port_systemfont.setOnClickListener(fontttfClickListener);
        layout_port_fangzhenglanting.setOnClickListener(fontttfClickListener);
        layout_port_fangzhengbeiwei.setOnClickListener(fontttfClickListener);

        LinearLayout layout_land_systemfont = (LinearLayout) FindViewByID(R.id.layout_land_systemfont);
        LinearLayout layout_land_fangzhenglanting = (LinearLayout) FindViewByID(R.id.layout_land_fangzhenglanting);
        LinearLayout layout_land_fangzhengbeiwei = (LinearLayout) FindViewByID(R.id.layout_land_fangzhengbeiwei);

        layout_land_systemfont.setOnClickListener(fontttfClickListener);
        layout_land_fangzhenglanting.setOnClickListener(fontttfClickListener);
        layout_land_fangzhengbeiwei.setOnClickListener(fontttfClickListener);

        // mark the currently configured typeface as selected
        if(ReadConfig.getTypeface().equals("")){
            // performClick calls fontttfClickListener directly, so the listeners and all six
            // indicator fields above must already be set. Each call also hands the typeface
            // already stored in ReadConfig to ReadfontTTF. Since either click updates both copies,
            // the pair calls ReadfontTTF twice with the same value. A stored typeface equal to
            // none of the three keys leaves the indicators as the layout defines them, and a null
            // one would throw on equals.
            layout_port_systemfont.performClick();
            layout_land_systemfont.performClick();
        }else if(ReadConfig.getTypeface().equals(ReadConfig.FZLT)){
            layout_port_fangzhenglanting.performClick();
            layout_land_fangzhenglanting.performClick();
        }else if(ReadConfig.getTypeface().equals(ReadConfig.FZBW)){
            layout_port_fangzhengbeiwei.performClick();
            layout_land_fangzhengbeiwei.performClick();
        }
    }

    @Override
    public void port() {
        // The menu panel is registered with height 150 here, against 80 in land().
        adapterManager.add(new LayoutInformation(
                layout_menu_font, -1, 150, 0, 0,
                LayoutInformation.L));

        // After this only the portrait copy is visible. Its indicators already match the landscape
        // copy because the typeface listener updates both.
        layout_font_land.setVisibility(View.GONE);
        layout_font_port.setVisibility(View.VISIBLE);

        adapterManager.add(new LayoutInformation(label_port_1, -1, -2, 0, 0, LayoutInformation.L));
        adapterManager.add(new LayoutInformation(label_port_2, -1, -2, 0, 0, LayoutInformation.L));
        // Both size buttons share the same 98 by 25 entry, so they keep equal size.
        adapterManager.add(new LayoutInformation(btn_port_font_cute, 98, 25, 0, 0, LayoutInformation.L));
        adapterManager.add(new LayoutInformation(btn_port_font_add, 98, 25, 0, 0, LayoutInformation.L));

        // Each typeface label is registered with width 0 and weight 1, the same for all three
        // rows.
        adapterManager.add(new LayoutInformation(label_port_systemfont, 0, -2, 20, 0, LayoutInformation.L)
                .setWeight(1));
        adapterManager.add(new LayoutInformation(label_port_fangzhenglanting, 0, -2, 20, 0, LayoutInformation.L)
                .setWeight(1));
        adapterManager.add(new LayoutInformation(label_port_fangzhengbeiwei, 0, -2, 20, 0, LayoutInformation.L)
                .setWeight(1));

        // The indicators use the longer constructor, which takes two more values than the label
        // entries above.
        adapterManager.add(new LayoutInformation(btn_port_font_systemfont, 20, 20, 0, 0, 20, 0, LayoutInformation.L));
        adapterManager.add(new LayoutInformation(btn_port_font_fangzhenglanting, 20, 20, 0, 0, 20, 0, LayoutInformation.L));
        adapterManager.add(new LayoutInformation(btn_port_font_fangzhengbeiwei, 20, 20, 0, 0, 20, 0, LayoutInformation.L));
    }

    @Override
    public void land() {
        // Same panel entry as in port(), but with height 80.
        adapterManager.add(new LayoutInformation(
                layout_menu_font, -1, 80, 0, 0,
                LayoutInformation.L));

        // Landscape copy shown and portrait hidden, the reverse of port().
        layout_font_land.setVisibility(View.VISIBLE);
        layout_font_port.setVisibility(View.GONE);

        // Unlike in port(), the landscape size labels get a fixed 100 and a 20 in the third value.
        adapterManager.add(new LayoutInformation(label_land_1, 100, -2, 20, 0, LayoutInformation.L));
        adapterManager.add(new LayoutInformation(label_land_2, 100, -2, 20, 0, LayoutInformation.L));
        adapterManager.add(new LayoutInformation(btn_land_font_cute, 105, 25, 0, 0, LayoutInformation.L));
        adapterManager.add(new LayoutInformation(btn_land_font_add, 105, 25, 0, 0, LayoutInformation.L));

        // The first typeface label has 0 in the third value, while the other two have 10.
        adapterManager.add(new LayoutInformation(label_land_systemfont, 75, -2, 0, 0, LayoutInformation.L)
                .setWeight(1));
        adapterManager.add(new LayoutInformation(label_land_fangzhenglanting, 75, -2, 10, 0, LayoutInformation.L)
                .setWeight(1));
        adapterManager.add(new LayoutInformation(label_land_fangzhengbeiwei, 75, -2, 10, 0, LayoutInformation.L)
                .setWeight(1));

        adapterManager.add(new LayoutInformation(btn_land_font_systemfont, 20, 20, 10, 0, LayoutInformation.L));
        adapterManager.add(new LayoutInformation(btn_land_font_fangzhenglanting, 20, 20, 10, 0, LayoutInformation.L));
        adapterManager.add(new LayoutInformation(btn_land_font_fangzhengbeiwei, 20, 20, 10, 0, LayoutInformation.L));
    }
}
