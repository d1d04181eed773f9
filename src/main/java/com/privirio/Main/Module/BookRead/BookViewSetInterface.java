package com.privirio.Main.Module.BookRead;

import android.view.View;

/**
 * 阅读界面设置回调：字体大小、字体、翻页、亮度、背景颜色、上一章、下一章、书签、讨论、推荐、目录、菜单
 */
public interface BookViewSetInterface {

	/**
	 * Readbackground receives bgcolor -2 for the parchment image and a colour int otherwise, as
	 * PopMenu_Background sends.
	 */
	public void Readfontsize(int step);

	public void ReadfontTTF(String fontTTF);

	public void isChangePage(int bookmark);

	// 直接翻页
	public void shangyizhang();

	public void xiayizhang();

	/**
	 * 屏幕亮度调节
	 */
	public void light(float lightValue);

	/**
	 * 背景颜色调节
	 * 
	 * @param bgcolor 背景颜色
	 * @param fontColor 文字颜色
	 */
	public void Readbackground(int bgcolor, int fontColor);

	/**
	 * 加入书签
	 */
	public void addBookMark();

	/**
	 * 书籍讨论
	 */
	public void discuss();

	/**
	 * 书籍推荐
	 */
	public void recommend();

	/**
	 * 进入目录
	 */
	public void gotoDirectory();

	/**
	 * 显示菜单
	 */
	public void showMenu(View view);

}
