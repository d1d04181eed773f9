/*
 * Builds the reader's brightness popup, which has a seek bar for the reader's own brightness and a
 * check box that switches to the system brightness. create() loads both controls from ReadConfig
 * and wires them. Toggling the box saves the choice and sets the window's screenBrightness at
 * once. Moving the bar reaches the activity only while system brightness is off. port() and land()
 * register the same layout entries and differ only in the seek bar's size.
 */
package com.privirio.Main.Module.BookRead.Menu;

import android.graphics.Color;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privirio.Main.Base.BasePopup;
import com.privirio.Main.Manager.ReadConfig;
import com.privirio.Main.Module.BookRead.BookReadActivity;
import com.privirio.R;
import com.privirio.view.ReadSeekBar;

import panda.UI.UIAdaptive.LayoutInformation;

public class PopMenu_Light extends BasePopup {

    LinearLayout layout_menu_light;
    LinearLayout layout_menu_light_2;

    CheckBox checkBox;
    TextView tx_system;
    ImageView light_label1;
    ImageView light_label2;
    ReadSeekBar readSeekBar;


    public PopMenu_Light(BookReadActivity activity) {
        super(activity);
        setLayoutID(R.layout.android_reader_bookread_poplight);
    }

    @Override
    public void create() {

        layout_menu_light = (LinearLayout) FindViewByID(R.id.layout_menu_light);
        layout_menu_light_2 = (LinearLayout) FindViewByID(R.id.layout_menu_light_2);

        tx_system = (TextView) FindViewByID(R.id.tx_system);

        checkBox = (CheckBox) FindViewByID(R.id.check);
        // The box is checked before its listener is attached, so this initial state is neither
        // written back to ReadConfig nor applied to the window.
        checkBox.setChecked(ReadConfig.isSystemLight());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is saved first, so the seek bar callback below sees the new state on
                // the next drag.
                ReadConfig.setisSystemLight(isChecked);
                // follow the system brightness or apply the saved reader brightness
                WindowManager.LayoutParams wl = mActivity.getWindow().getAttributes();
                wl.screenBrightness = isChecked ? BookReadActivity.systemlight : ReadConfig.getLight();
                // The window only picks up the brightness once the modified attributes are passed
                // back through setAttributes.
                mActivity.getWindow().setAttributes(wl);
            }
        });

        layout_menu_light.setOnClickListener(nullclick);
        // In #dd000000 the alpha byte 0xdd is 221 of 255, so both strips are black at about 87%
        // opacity.
        layout_menu_light.setBackgroundColor(Color.parseColor("#dd000000"));
        layout_menu_light_2.setBackgroundColor(Color.parseColor("#dd000000"));

        readSeekBar = (ReadSeekBar) FindViewByID(R.id.lightbar);
        // The bar starts at the saved reader brightness, the same value the check box listener
        // applies when system brightness is turned off.
        readSeekBar.setPercent(ReadConfig.getLight());
        readSeekBar.setAllValue(1);
        readSeekBar.setChangeClick(new ReadSeekBar.ValueChangeClick() {
            @Override
            public void valueChange(ReadSeekBar readSeekBar, int value, float percentValue) {
                // While system brightness is on, dragging still moves the bar, but percentValue is
                // not passed to light().
                if(!ReadConfig.isSystemLight()) mActivity.light(percentValue);
            }
        });

        light_label1 = (ImageView) FindViewByID(R.id.light_label1);
        light_label2 = (ImageView) FindViewByID(R.id.light_label2);
    }

    @Override
    public void port() {

        adapterManager.add(new LayoutInformation(
                layout_menu_light, -1, 50, 0, 0,
                LayoutInformation.L));
        adapterManager.add(new LayoutInformation(
                layout_menu_light_2, -1, 50, 0, 0,
                LayoutInformation.L));

        // In portrait the bar is 180 by 18; land() uses 340 by 34.
        adapterManager.add(new LayoutInformation(readSeekBar, 180, 18, 0, 5, 0, 5,  LayoutInformation.L));

        // Both labels get identical entries, so they always match in size.
        adapterManager.add(new LayoutInformation(light_label1, 30, adapterManager.CalcHeight(30,78,71), 20, 5, 20, 5,  LayoutInformation.L));
        adapterManager.add(new LayoutInformation(light_label2, 30, adapterManager.CalcHeight(30,78,71), 20, 5, 20, 5,  LayoutInformation.L));

        adapterManager.add(new LayoutInformation(tx_system, 0, -2, 0, 0, LayoutInformation.L).setWeight(1));

        // Unlike the font popup, the text size is set again on every orientation change, with the
        // same value 20 in both.
        tx_system.setTextSize(adapterManager.getFontSize(20));
        adapterManager.add(new LayoutInformation(checkBox, -2, 30, 0, 0, LayoutInformation.L));

        // Horizontal padding of CalcWidth(20) is applied on each side with none vertically, in
        // both orientations.
        layout_menu_light_2.setPadding(adapterManager.CalcWidth(20),0,adapterManager.CalcWidth(20),0);
    }

    @Override
    public void land() {
        adapterManager.add(new LayoutInformation(
                layout_menu_light, -1, 50, 0, 0,
                LayoutInformation.L));
        adapterManager.add(new LayoutInformation(
                layout_menu_light_2, -1, 50, 0, 0,
                LayoutInformation.L));
        // This is the only entry that differs from port(): 340 by 34 instead of 180 by 18.
        adapterManager.add(new LayoutInformation(readSeekBar, 340, 34, 0, 5, 0, 5,  LayoutInformation.L));

        adapterManager.add(new LayoutInformation(light_label1, 30, adapterManager.CalcHeight(30,78,71), 20, 5, 20, 5,  LayoutInformation.L));
        adapterManager.add(new LayoutInformation(light_label2, 30, adapterManager.CalcHeight(30,78,71), 20, 5, 20, 5,  LayoutInformation.L));

        adapterManager.add(new LayoutInformation(tx_system, 0, -2, 0, 0, LayoutInformation.L).setWeight(1));

        tx_system.setTextSize(adapterManager.getFontSize(20));
        adapterManager.add(new LayoutInformation(checkBox, -2, 30, 0, 0, LayoutInformation.L));

        layout_menu_light_2.setPadding(adapterManager.CalcWidth(20),0,adapterManager.CalcWidth(20),0);
    }
}
