/*
 * Builds the tabbed body of the book detail screen in two asynchronous steps. It first requests
 * the book's details for the intent's "bookid", then its chapter list. Next it registers four
 * fragments with FragmentUtils, keyed by FragmentType names. Only then does it inflate the tab bar
 * and check the cover tab, which shows the first fragment. Any failure finishes the hosting
 * activity; a chapter error of "delete" also removes the book from the local database.
 */
package com.privirio.Main.Module.BookDetails;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.Main.Module.BookDetails.Cover.BookDetails_Cover;
import com.privirio.Main.Module.BookDetails.Directory.BookDetails_Mulu;
import com.privirio.R;
import com.privirio.ReadApplication;
import com.privirio.db.DatabaseHelper;
import com.privirio.json.model.Book;
import com.privirio.json.model.Chapter;
import com.privirio.json.model.ChapterList;
import com.privirio.process.BookDetailPro;
import com.privirio.view.Toast;

import java.util.List;

import panda.UI.UIAdaptive.LayoutAdapterManager;
import panda.UI.UIAdaptive.LayoutInformation;
import panda.utils.FragmentUtils;

public class BookDetails_Content {
	
	/**
	 * Each constant's name() is the fragment key, so addFragment and replaceFragment must use the
	 * same constant.
	 */
	private enum FragmentType{
		_fengmian,_mulu,_shuping,_zuozhezuopin
	}
	
	
	private DatabaseHelper dbhelper;	
	private BookDetailPro bookDetailPro;
	private LayoutInflater inflater;	
	private LayoutAdapterManager adapterManager;
	
	private FragmentUtils fragmentUtils;
	private BaseActivity mActivity;
	private LinearLayout layout_bookdetails_content;
	
	/**
	 * Each tab swaps its fragment into the content container and sets the matching title.
	 */
	RadioGroup.OnCheckedChangeListener changeListener=new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.menu_fengmian:
				fragmentUtils.replaceFragment(FragmentType._fengmian.name());
				mActivity.setTitle("书籍详情");
				break;
			case R.id.menu_mulu:
				fragmentUtils.replaceFragment(FragmentType._mulu.name());
				mActivity.setTitle("目    录");
				break;
			case R.id.menu_shuping:
				fragmentUtils.replaceFragment(FragmentType._shuping.name());
				mActivity.setTitle("书    评");
				break;
			case R.id.menu_author:
				fragmentUtils.replaceFragment(FragmentType._zuozhezuopin.name());
				mActivity.setTitle("作者作品");
				break;
			default:
				break;
			}
		}
	};
  
	
	/**
	 * Starts the request chain; all views are built later, in create, when the chapter list
	 * arrives.
	 */
	@SuppressWarnings("deprecation")
	public BookDetails_Content(BaseActivity activity) 
	{		
		mActivity = activity;
		
		dbhelper = ReadApplication.getInstance().getDB();
		
		bookDetailPro = new BookDetailPro(mActivity);  
		inflater = LayoutInflater.from(mActivity);
		adapterManager = new LayoutAdapterManager().init(activity);	
		
		fragmentUtils = new FragmentUtils(activity);
		// The container id is in the layout inflated by create, so fragments can only be shown
		// after create runs.
		fragmentUtils.setLayoutID(R.id.layout_bookdetails_content);
				
		// Defaults to 0 when the intent carries no "bookid".
		final int bookid = mActivity.getIntent().getIntExtra("bookid", 0);		  
		
		BookDetailPro.OnGetBookDetailListener getbookdetaillistener = new BookDetailPro.OnGetBookDetailListener(){
			public void onSuccess(final Book book) {							
				
				if(!mActivity.isFinishing()){
					
					// A null book closes the screen with no message.
					if(book == null)
					{
						if(!mActivity.isFinishing())
							mActivity.finish();
						
						return;
					}
				
				mActivity.setTitle("书籍详情");
				
				// Shadows the intent's id with the id of the returned book, which the chapter
				// steps use.
				final int bookid = book.getBookId();
				
				// Defined inside the detail callback, so the chapter list is requested only after
				// the book itself has loaded.
				BookDetailPro.OnChapterListListener chapterlistlistener = new BookDetailPro.OnChapterListListener()
				{
					public void onSuccess(ChapterList chapterlist)
					{	

						if(!mActivity.isFinishing()){
							if(chapterlist == null)
							{
								if(!mActivity.isFinishing())
									mActivity.finish();
								
								return;
							}
							
							if (chapterlist.getChapterlist() != null&& chapterlist.getChapterlist().size() != 0 && "" != null && !"".equals("")) {
								dbhelper.insertAndUpdateTableList(book, chapterlist.getChapterlist(), bookid);
							}
							

							BookDetails_Cover bookDetails_Fengmian = new BookDetails_Cover(book);
							fragmentUtils.addFragment(FragmentType._fengmian.name(), bookDetails_Fengmian);
							
							// Chapters stored locally for this book take priority, and the fetched
							// list is used only when the database returns null; an empty stored
							// list is still used.
							List<Chapter> chapterl = dbhelper.getChapterListInfo(bookid);
							if(chapterl == null){
								BookDetails_Mulu bookDetails_Mulu = new BookDetails_Mulu("TYPEDETAILS", book, bookid, 0, chapterlist.getChapterlist(), chapterlist.getNextUpdateTime());
								fragmentUtils.addFragment(FragmentType._mulu.name(), bookDetails_Mulu);
							}else{
								BookDetails_Mulu bookDetails_Mulu = new BookDetails_Mulu("TYPEDETAILS", book, bookid, 0, chapterl, chapterlist.getNextUpdateTime());
								fragmentUtils.addFragment(FragmentType._mulu.name(), bookDetails_Mulu);
							}
							
							BookDetails_comment bookDetails_comment = new BookDetails_comment(bookid);
							fragmentUtils.addFragment(FragmentType._shuping.name(), bookDetails_comment);
							
							BookDetails_authorbook bookDetails_authorbook = new BookDetails_authorbook(bookid,book.getAuthorId());
							fragmentUtils.addFragment(FragmentType._zuozhezuopin.name(), bookDetails_authorbook);
						
							// Runs after all four fragments are added, because checking the cover
							// tab inside create replaces the container with the _fengmian
							// fragment.
							create();
						}
					}
					public void onFailure(String errorMsg)
					{
						if(!mActivity.isFinishing()){
							// "delete" deletes the book from the local database without a toast;
							// any other message is shown as a toast.
							if(errorMsg.equals("delete")){//小说被删除
								ReadApplication.getInstance().getDB().deleteBook(bookid);
							}else{
								new Toast(mActivity, errorMsg).show();
							}
							mActivity.finish();
						}
						
					}
				};
				// The same BookDetailPro takes the chapter listener, so the listener must be set
				// before getChapterList is called.
				bookDetailPro.setListener(chapterlistlistener);
				bookDetailPro.getChapterList(bookid,"",false);
				}
			}
			
			public void onFailure(String errorMsg)
			{				
				// This failure path finishes the activity without checking isFinishing.
				new Toast(mActivity, errorMsg).show();
				mActivity.finish();	
			}

		};
		 
		// The listener must be set before the request starts so the result reaches it.
		bookDetailPro.setListener(getbookdetaillistener);
		bookDetailPro.getbookdetail(bookid);
	}
	
	
	/**
	 * Inflates the tab bar and container into the activity's layout_content, filling it, and lays
	 * out the tabs.
	 */
	@SuppressWarnings("deprecation")
	private void create(){
		
		RelativeLayout parentLayout = (RelativeLayout)mActivity.findViewById(R.id.layout_content);
		View v = inflater.inflate(R.layout.android_reader_bookdetails_content, null);
		parentLayout.addView(v,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT));
		
		// Parallel arrays: menus[i] gets the label names[i], four of each.
		int[] menus = {R.id.menu_fengmian,R.id.menu_mulu,R.id.menu_shuping,R.id.menu_author};
		String[] names = {"封    面","目    录","书    评","作者作品"};
				
	    for(int i=0;i<menus.length;i++){
	    	RadioButton button = (RadioButton) mActivity.findViewById(menus[i]);
	    	button.setText(names[i]);
	    	button.setTextSize(adapterManager.getFontSize(15));
	    	button.setGravity(Gravity.CENTER);
	    	// Width 0 with weight 1 gives each of the four tabs an equal share of the row.
	    	adapterManager.add(new LayoutInformation(button,0f,-1f,0f,0f,LayoutInformation.L).setWeight(1f));
	    }
	    RadioGroup layout_menu = (RadioGroup) mActivity.findViewById(R.id.group_menu);
		adapterManager.add(new LayoutInformation(layout_menu, -1f, 30f, 5f, 0f, 5f, 0f, LayoutInformation.L));
		
		layout_menu.setOnCheckedChangeListener(changeListener);
		
		View line = mActivity.findViewById(R.id.top_line);
		adapterManager.add(new LayoutInformation(line, -1f, 1f, 10f, 0f, 10f, 2f, LayoutInformation.L));
		
		// This is the fragment container whose id FragmentUtils was given in the constructor.
		layout_bookdetails_content = (LinearLayout) mActivity.findViewById(R.id.layout_bookdetails_content);
		adapterManager.add(new LayoutInformation(layout_bookdetails_content, -1f, -1f, 0f, 0f, 0f, 0f, LayoutInformation.L));
		
		((RadioButton) mActivity.findViewById(R.id.menu_fengmian)).setChecked(true);
	}
	
	/**
	 *跳转到封面
	 */
	public void replace2Fm(){
		((RadioButton) mActivity.findViewById(R.id.menu_fengmian)).setChecked(true);
	}
}
