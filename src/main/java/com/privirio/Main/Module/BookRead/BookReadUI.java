/*
 * Ties the reading activity to its PageWidget, forwarding font, theme, text, orientation and
 * bookmark calls to it. On creation it also shows the help overlay the first time reading is
 * opened, based on the ReadConfig flag.
 */
package com.privirio.Main.Module.BookRead;

import android.view.View;

import com.privirio.Main.Manager.ReadConfig;
import com.privirio.Main.Module.BookRead.CurlPage.PageWidget;
import com.privirio.R;
import com.privirio.view.Toast;

public class BookReadUI {

	private BookReadActivity mActivity;

	PageWidget page;

	public BookReadUI(BookReadActivity activity) {
		this.mActivity = activity;
	}

	/**
	 * Every other method uses page, which is only assigned here, so create must be called first.
	 */
	public BookReadUI create() {

		isShowHelp();

		page = (PageWidget) FindByID(R.id.main_pageWidget);
		page.setmActivity(mActivity);

		return this;
	}

	/**
	 * 是否显示帮助界面
	 */
	private void isShowHelp() {
		// Tapping the overlay hides it and clears the first-run flag, so later create calls skip
		// it.
		if (ReadConfig.isFirst()) {
			BookReadHelpView helpview = (BookReadHelpView) FindByID(R.id.helpview);
			helpview.setVisibility(View.VISIBLE);
			helpview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setVisibility(View.GONE);
					ReadConfig.setFirst(false);
				}
			});
		}
	}

	private View FindByID(int ID) {
		return mActivity.findViewById(ID);
	}

	public void setFontsize() {
		System.out.println("字体大小");
		page.setFontSize();
	}

	public void setFontTTF() {
		page.setTTF();
	}

	public void setTheme() {
		page.setTheme();
	}

	public void setString(String string, String zhangjiename, int bookmark) {
		page.setString(string, zhangjiename, bookmark);
		// Shows the chapter name as a toast each time new text is loaded.
		new Toast(mActivity, zhangjiename);
	}

	/**
	 * port and land are identical; both zero the stored size before changeScreenOr, so the
	 * widget's size comes from its new layout.
	 */
	public void port() {
		page.setmWidth(0);
		page.setmHeight(0);
		page.changeScreenOr();
	}

	public void land() {
		page.setmWidth(0);
		page.setmHeight(0);
		page.changeScreenOr();
	}

	public String getBookMarkName() {
		return page.getBookmarkName();
	}

	public String getPercent() {
		return page.getPercent();
	}

	public void restore() {
		ReadConfig.clean();
		page.restore();
	}

	public void deleteTemp() {
		page.deleteTemp();
	}

}
