/*
 * Static accessors over two private SharedPreferences files, both opened once when the class
 * loads. "config" holds reading settings: brightness, system-brightness flag, background, font
 * size, text colour, typeface, orientation and last update time. "isfirst" holds the first-run
 * flags and a stored item height. Every setter saves with commit(), which writes synchronously and
 * ignores the returned boolean. clean() wipes only "config", so the first-run flags and the item
 * height survive it.
 */
package com.privirio.Main.Manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.privirio.ReadApplication;

/**
 * Sharedpreferences管理
 */
public class ReadConfig {
	/**
	 * Initialised through ReadApplication.getInstance() when the class loads, so the application
	 * instance must exist before ReadConfig is first used.
	 */
	public static SharedPreferences preferences = ReadApplication.getInstance()
			.getSharedPreferences("config", Context.MODE_PRIVATE);
	public static SharedPreferences isFirstPreferences = ReadApplication.getInstance()
			.getSharedPreferences("isfirst", Context.MODE_PRIVATE);
	/**
	 * Font paths relative to the app's assets; FZBW is the default that getTypeface returns.
	 */
	public static String FZLT = "ttfFont/FZLT.ttf";// 方正兰亭字库
	public static String FZBW = "ttfFont/FZBW.ttf";// 方正北魏字库

	public static boolean isFirst() {
		// Reads true until setFirst(false) has been saved.
		return isFirstPreferences.getBoolean("first", true);
	}

	// 保存应用程序是不是第一次初始化
	public static void setFirst(boolean isFirst) {
		isFirstPreferences.edit().putBoolean("first", isFirst).commit();
	}

	public static boolean isFirstShelf() {
		// Also defaults to true, independently of the "first" flag.
		return isFirstPreferences.getBoolean("firstshelf", true);
	}

	// 保存书架是不是第一次打开
	public static void setFirstShelf(boolean isFirst) {
		isFirstPreferences.edit().putBoolean("firstshelf", isFirst).commit();
	}

	// 获取最后一次更新时间
	public static String getLastUpdatetime() {
		// Returns the empty string when no update time has been stored.
		return preferences.getString("updatetime", "");
	}

	// 保存最后一次更新时间
	public static void setLastUpdatetime(String lastupdatetime) {
		preferences.edit().putString("updatetime", lastupdatetime).commit();
	}

	// 获取阅读界面的当前亮度
	public static float getLight() {
		// Returns 0.5 until a brightness is saved.
		return preferences.getFloat("light", 0.5f);
	}

	// 保存阅读界面的当前亮度
	public static void setLight(float light) {
		preferences.edit().putFloat("light", light).commit();
	}

	// 获取是否使用系统亮度
	public static boolean isSystemLight() {
		// Defaults to true, so the system brightness is used until the user turns it off.
		return preferences.getBoolean("isSystemlight", true);
	}

	// 保存是否使用系统亮度
	public static void setisSystemLight(boolean isSystemlight) {
		preferences.edit().putBoolean("isSystemlight", isSystemlight).commit();
	}

	// 获取阅读界面背景色
	public static int getBookViewBg() {
		// Returns -2 when no background has been stored.
		return preferences.getInt("bookViewBg", -2);
	}

	// 保存阅读界面背景色
	public static void setBookViewBg(int bookViewBg) {
		preferences.edit().putInt("bookViewBg", bookViewBg).commit();
	}

	// 获取字体大小
	public static int getFontsize() {
		// Returns 16 until a size is saved.
		return preferences.getInt("fontsize", 16);
	}

	// 保存字体大小
	public static void setFontsize(int fontsize) {
		preferences.edit().putInt("fontsize", fontsize).commit();
	}

	// 获取字体颜色
	public static int getTxtColor() {
		// Falls back to Color.BLACK.
		return preferences.getInt("txtColor", Color.BLACK);
	}

	// 保存字体颜色
	public static void setTxtColor(int txtColor) {
		preferences.edit().putInt("txtColor", txtColor).commit();
	}

	// 获取字体
	public static String getTypeface() {
		return preferences.getString("typeface", FZBW);
	}

	// 保存字体
	public static void setTypeface(String typeface) {
		preferences.edit().putString("typeface", typeface).commit();
	}

	// 横竖版的配置
	public static void setLand(boolean isLand) {
		preferences.edit().putBoolean("isLand", isLand).commit();
	}

	public static boolean isLand() {
		// Defaults to false when nothing is stored.
		return preferences.getBoolean("isLand", false);
	}

	public static void clean() {
		// Clears every key in "config" only; the "isfirst" file is left intact.
		preferences.edit().clear().commit();
	}

	// rlp的高度
	public static float getItemHeight() {
		// Returns 0 until a height has been stored.
		return isFirstPreferences.getFloat("itemheight", 0f);
	}

	// 保存rlp的高度
	public static void setItemHeight(float itemheight) {
		isFirstPreferences.edit().putFloat("itemheight", itemheight).commit();
	}

}
