/*
 * Callbacks for reader appearance changes: background and font colors, brightness, font size and
 * font type.
 */
package com.privirio.Main.Module.BookRead;

public interface EventListener {

    public void BackgroundChange(int color);

    public void FontColorChange(int color);

    public void LightChange(float value);

    public void FontSizeChange(float value);

    public void FontTypeChangee(String fontType);

}
