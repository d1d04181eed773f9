/*
 * Draws a one-time tap-zone guide over the reading page: a translucent black wash, a white
 * outlined rectangle covering the middle third of the width and middle half of the height, and
 * vertical lines joining it to the top and bottom edges. Three labels are written one character
 * per line, centered in the middle, left and right thirds, to show that the center opens the menu
 * and the sides turn pages. All drawing happens in onDraw using the view's current width and
 * height.
 */
package com.privirio.Main.Module.BookRead;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.privirio.Utils.WordUtils;

import panda.UI.UIAdaptive.LayoutAdapterManager;

public class BookReadHelpView extends View {
    private Context mContext;

    Paint paint, txtPaint;

    public BookReadHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // The adapter scales the font size in initPaint, so it must be set before the first draw.
        adapter = new LayoutAdapterManager().init(mContext);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);

        txtPaint = new Paint();
        txtPaint.setAntiAlias(true);
        txtPaint.setColor(Color.WHITE);
        txtPaint.setTextSize(adapter.getFontSize(30));
    }

    LayoutAdapterManager adapter;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both paints are rebuilt on every draw, so any change to them made between draws is
        // overwritten.
        initPaint();
        // Alpha 200 of 255 leaves the page underneath faintly visible.
        canvas.drawColor(Color.argb(200, 0, 0, 0));

        //中间矩形
        canvas.drawLine(getWidth() / 3, getHeight() / 4, getWidth() / 3, getHeight() / 4 * 3, paint);
        canvas.drawLine(getWidth() / 3 * 2, getHeight() / 4, getWidth() / 3 * 2, getHeight() / 4 * 3, paint);
        canvas.drawLine(getWidth() / 3 * 2, getHeight() / 4, getWidth() / 3, getHeight() / 4, paint);
        canvas.drawLine(getWidth() / 3 * 2, getHeight() / 4 * 3, getWidth() / 3, getHeight() / 4 * 3, paint);

        // These two center-line stubs join the rectangle's top and bottom edges to the view's
        // edges at x = width / 2.
        canvas.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight() / 4, paint);
        canvas.drawLine(getWidth() / 2, getHeight() / 4 * 3, getWidth() / 2, getHeight(), paint);


        String string = "中间显示菜单";

        // The size of a single reference glyph stands in for every character, which assumes all
        // characters in these labels have the same width and height.
        int w = WordUtils.getWordRect("中", txtPaint).width();
        int h = WordUtils.getWordRect("中", txtPaint).height();

        int i = 0;
        for (i = 0; i < string.length(); i++) {
            // The column is centered vertically: with height 1200, 6 characters and h = 40, the
            // first baseline is 600 - 120 + 15 = 495 and each following character is h lower.
            canvas.drawText(String.valueOf(string.toCharArray()[i]), getWidth() / 2 - w / 2, (getHeight() / 2 - string.length() * h / 2) + (i * h) + 15,
                    txtPaint);
        }

        string = "点击左侧往前翻页";
        for (i = 0; i < string.length(); i++) {
            // x = width / 3 / 2 is the center of the left third; the right label mirrors it at
            // width - width / 6.
            canvas.drawText(String.valueOf(string.toCharArray()[i]), getWidth() / 3 / 2 - w / 2,
                    (getHeight() / 2 - string.length() * h / 2) + (i * h) + 15,
                    txtPaint);
        }
        string = "点击右侧往后翻页";
        for (i = 0; i < string.length(); i++) {
            canvas.drawText(String.valueOf(string.toCharArray()[i]), getWidth() - getWidth() / 3 / 2 - w / 2,
                    (getHeight() / 2 - string.length() * h / 2) + (i * h) + 15,
                    txtPaint);
        }
    }
}
