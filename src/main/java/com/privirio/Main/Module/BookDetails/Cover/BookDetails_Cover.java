/*
 * Fills a book's cover page from the Book given to its constructor. It loads the cover image, then
 * asks BookDetailPro whether the user has already kept the book, for the book's discussions and
 * for other books of the same class, and writes the info text and counters. It also wires the four
 * buttons: CommentActivity, download, keep and read. Every server request goes through the single
 * bookDetailPro, with setListener called just before the request, and each callback that touches
 * the UI first checks that the activity is not finishing. Download and read share one rule: the
 * chapter list is fetched only when no chapter has been read and none is stored locally; otherwise
 * the target activity opens at once.
 */
package com.privirio.Main.Module.BookDetails.Cover;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privirio.Main.Base.BaseFragment;
import com.privirio.Main.Module.BookRead.BookReadActivity;
import com.privirio.Main.Module.BookShelf.BookShelfActivity;
import com.privirio.Main.Module.Comment.CommentActivity;
import com.privirio.Main.Module.Download.DownloadActivity;
import com.privirio.R;
import com.privirio.ReadApplication;
import com.privirio.Utils.Utils;
import com.privirio.db.DatabaseHelper;
import com.privirio.json.model.Book;
import com.privirio.json.model.Chapter;
import com.privirio.json.model.ChapterList;
import com.privirio.json.model.Discuss;
import com.privirio.process.BookDetailPro;
import com.privirio.view.IsLoginDialog;
import com.privirio.view.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import panda.FinalBitmap;

public class BookDetails_Cover extends BaseFragment{
	
	CoverUI coverUI;
	/**
	 * Null when the no-argument constructor is used, in which case LoadUI finishes the activity
	 * and skips all setup.
	 */
	private Book book;
	private BookDetailPro bookDetailPro;
	private DatabaseHelper dbhelper;
	
	public BookDetails_Cover(){}
	public BookDetails_Cover(Book book){
		this.book=book;
	}
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.android_reader_bookdetails_fengmian, container, false);
	}

	@Override
	public void LoadUI() {
		// The helper, the database and coverUI must exist before the book checks, because every
		// callback and click handler below uses them.
		bookDetailPro=new BookDetailPro(baseActivity);
		dbhelper=ReadApplication.getInstance().getDB();
		
		coverUI=new CoverUI(baseActivity, view);
		coverUI.create();
		// Finishing does not return from the method, so the later code keeps its own null check on
		// book.
		if(book==null&&!baseActivity.isFinishing()){
			baseActivity.finish();
		}
		if(book!=null){
			final int bookid=book.getBookId();
	        String imageUrl="http://images.bookcover.example/simg/"+bookid+".jpg";
	        FinalBitmap.create(baseActivity).display(coverUI.getImg_bookcover(), imageUrl);
	        
	        String userid=Utils.getUserId(baseActivity);
	        // A user id of "0" is treated as not logged in here, by the download and keep handlers
	        // too, so the kept-state check runs only for a real user.
	        if(!userid.equals("0")){
	        	BookDetailPro.OnOtherKeepIsExistsListener otherkeepisexistslistener=new BookDetailPro.OnOtherKeepIsExistsListener() {
					
					@Override
					public void onSuccess(int iscollect) {
						if(!baseActivity.isFinishing()){
							if(iscollect==1){
								coverUI.getBtn_shoucang().setText("已收藏");
								coverUI.getBtn_shoucang().setClickable(false);
							}
						}
					}

					@Override
					public void onFailure(String error) {}
				};
				bookDetailPro.setListener(otherkeepisexistslistener);
				bookDetailPro.OtherKeepIsExists(Utils.StringToInt(userid), bookid);
	        }
			
			BookDetailPro.OnGetDiscussListener getDiscusslistener=new BookDetailPro.OnGetDiscussListener() {
				
				@Override
				public void onSuccess(List<Discuss> discusslist) {
					if(!baseActivity.isFinishing()){
						for (Discuss discuss : discusslist) {
							// The flag is true for every item except the list's last element,
							// compared by reference; for three discussions it gives true, true,
							// false.
							coverUI.addDiscussItem(discuss, discuss!=discusslist.get(discusslist.size()-1));
						}
					}
				}
				
				@Override
				public void onFailure(String error) {
					new Toast(baseActivity, error).show();
				}
			};
			bookDetailPro.setListener(getDiscusslistener);
			bookDetailPro.getDiscuss(bookid, "6", 1);
			
			BookDetailPro.OnOtherTypeRecommandListener otherTypeRecommandListener=new BookDetailPro.OnOtherTypeRecommandListener() {
				
				@Override
				public void onSuccess(List<Book> booklist) {
					if(!baseActivity.isFinishing()){
						// The counter starts at 1 and the loop breaks when it reaches 5, so at
						// most four books other than the current one are added. Example: five
						// books with the current one third gives the first, second, fourth and
						// fifth; only the fifth, the list's last element, gets a false flag.
						int i=1;
						for (Book book : booklist) {
							if(book.getBookId()!=bookid){
								if(i!=5){
									coverUI.addTongleiItem(book, book!=booklist.get(booklist.size()-1));
									i++;
								}else{
									break;
								}
							}
						}
					}
				}
				
				@Override
				public void onFailure(String error) {
					new Toast(baseActivity, error).show();
				}
			};
			bookDetailPro.setListener(otherTypeRecommandListener);
			bookDetailPro.getOtherTypeRecommand(book.getClassId(), "5");
			
			String bookname=book.getBookName();
			// Each line ends in a newline so the five strings join into one multi-line info block.
			String authorname="作者："+book.getAuthorName()+"\n";
			String classname="分类："+book.getClassName()+"\n";
			String length="大小："+Integer.toString(book.getLength())+"字\n";
			String yuepiao="月票："+book.getMonthTicket()+"\n";
			String lastupdatetime="更新："+book.getLastUpdateTime()+"\n";
			
			coverUI.setBookName(bookname);
			coverUI.setBookInfo(authorname+classname+length+yuepiao+lastupdatetime);
			coverUI.setZuanshi(Utils.IntToString(book.getDiamond()));
			coverUI.setXianHua(Utils.IntToString(book.getFlowers()));
			coverUI.setDashang(Utils.IntToString(book.getReward()));
			coverUI.setPinglun(Utils.IntToString(book.getComment()));
			// The complete badge is set only when the trimmed undone text equals that exact
			// literal; any other value, including extra inner spaces, counts as not complete.
			coverUI.getImg_bookcover().setUpdateComplete(book.getUndone().trim().equals("已完成"));
			coverUI.setJieshao(book.getIntro());
			
			coverUI.setCoverUIClick(new CoverUI.CoverUIClick() {
				/**投月票**/
				@Override
				public void yuepiao(CoverUI coverUI) {
					Intent intent = new Intent(baseActivity,CommentActivity.class);
					// Ids go out as strings here, while goToDownload and goToRead put ints, so
					// each receiving activity must read the matching type.
					intent.putExtra("bookid", Utils.IntToString(bookid));
					intent.putExtra("authorid", Utils.IntToString(book.getAuthorId()));
					startActivity(intent);
				}
				
				/**下载**/
				@Override
				public void download(CoverUI coverUI) {
					if(Utils.getUserId(baseActivity).equals("0")){
						new IsLoginDialog(baseActivity, null).create("");
					}else{
						// A value of 0 means no chapter has been read, and a null list means
						// nothing is stored, so both must hold before the network fetch is made.
						int lastreadchapterid=dbhelper.getLastReadChapterId(bookid);
						if(lastreadchapterid==0){
							List<Chapter> chapterlist=dbhelper.getChapterListInfo(bookid);
							if(chapterlist==null){
								
								BookDetailPro.OnChapterListListener chapterlistlistener=new BookDetailPro.OnChapterListListener() {
									
									@Override
									public void onSuccess(ChapterList chapterlist) {
										if(!baseActivity.isFinishing()){
											// An empty or missing chapter list stores nothing but
											// still opens the download screen.
											if(chapterlist.getChapterlist()!=null&&chapterlist.getChapterlist().size()!=0){
												
												String newNextUpdateTime = chapterlist.getNextUpdateTime();
												String oldNextUpdateTime = dbhelper.getNextUpdateTime(bookid);
												// With no stored next-update time, the chapters are
												// saved and the new time recorded. Otherwise the
												// chapters are refreshed only when Utils.compareDate
												// approves the new time against now, and the stored
												// time is left as it was.
												if(oldNextUpdateTime == null || oldNextUpdateTime.equals("")){
													dbhelper.insertAndUpdateTableList(book, chapterlist.getChapterlist(), bookid);
													dbhelper.updateNextUpdateTime(newNextUpdateTime, bookid);
												}else{
													// The current time is formatted as "yyyy-MM-dd
													// HH:mm" so that it can be compared with the
													// server's next-update string.
													SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
													String now = df.format(new Date());
													if(Utils.compareDate(newNextUpdateTime, now)){
														dbhelper.insertAndUpdateTableList(book, chapterlist.getChapterlist(), bookid);
													}
												}
											}
											goToDownload();
										}
									}
									
									@Override
									public void onFailure(String error) {
										if(!baseActivity.isFinishing()){
											// A "delete" error removes the book from the local
											// database silently and does not open the download
											// screen.
											if(error.equals("delete")){
												dbhelper.deleteBook(book.getBookId());
											}else{
												new Toast(baseActivity, error).show();
											}
										}
									}
								};
								bookDetailPro.setListener(chapterlistlistener);
								// The same request is made by the read handler with the same
								// arguments.
								bookDetailPro.getChapterList(bookid, "", false);
								
							}else{
								goToDownload();
							}
						}else{
							goToDownload();
						}
					}
				}
				
				/**收藏**/
				@Override
				public void shoucang(CoverUI coverUI) {
					String userid=Utils.getUserId(baseActivity);
					if(userid.equals("0")){
						new IsLoginDialog(baseActivity, null).create("");
					}else{
						BookDetailPro.OnOtherKeepInsertListener otherKeepInsertListener=new BookDetailPro.OnOtherKeepInsertListener() {
							
							@Override
							public void onSuccess(boolean insertsuccess) {
								// A false result leaves the button as it is and shows no message.
								if(insertsuccess){
									// This static flag is set only after a successful insert;
									// BookShelfActivity reads it.
									BookShelfActivity.synchronous=1;
									coverUI.getBtn_shoucang().setText("已收藏");
									coverUI.getBtn_shoucang().setClickable(false);
								}
							}
							
							@Override
							public void onFailure(String error) {
								new Toast(baseActivity, error).show();
							}
						};
						bookDetailPro.setListener(otherKeepInsertListener);
						bookDetailPro.otherKeepInsert(Utils.StringToInt(userid), book);
					}
				}
				
				/**阅读**/
				@Override
				public void read(CoverUI coverUI) {
					
					// The check and the chapter-storing logic match the download handler step for
					// step; only the final destination differs, opening the reader instead of the
					// download screen.
					int lastreadchapterid=dbhelper.getLastReadChapterId(bookid);
					if(lastreadchapterid==0){
						List<Chapter> chapterlist=dbhelper.getChapterListInfo(bookid);
						if(chapterlist==null){
							
							BookDetailPro.OnChapterListListener chapterlistlistener=new BookDetailPro.OnChapterListListener() {
								
								@Override
								public void onSuccess(ChapterList chapterlist) {
									if(!baseActivity.isFinishing()){
										if(chapterlist.getChapterlist()!=null&&chapterlist.getChapterlist().size()!=0){
											
											String newNextUpdateTime = chapterlist.getNextUpdateTime();
											String oldNextUpdateTime = dbhelper.getNextUpdateTime(bookid);
											if(oldNextUpdateTime == null || oldNextUpdateTime.equals("")){
												dbhelper.insertAndUpdateTableList(book, chapterlist.getChapterlist(), bookid);
												dbhelper.updateNextUpdateTime(newNextUpdateTime, bookid);
											}else{
												SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
												String now = df.format(new Date());
												if(Utils.compareDate(newNextUpdateTime, now)){
													dbhelper.insertAndUpdateTableList(book, chapterlist.getChapterlist(), bookid);
												}
											}
										}
										goToRead(bookid,null);
									}
								}
								
								@Override
								public void onFailure(String error) {
									if(!baseActivity.isFinishing()){
										if(error.equals("delete")){
											dbhelper.deleteBook(book.getBookId());
										}else{
											new Toast(baseActivity, error).show();
										}
									}
								}
							};
							bookDetailPro.setListener(chapterlistlistener);
							bookDetailPro.getChapterList(bookid, "", false);
							
						}else{
							goToRead(bookid,null);
						}
					}else{
						goToRead(bookid,null);
					}
				}
			});
		}
	}
	
	/**
	 * Reads both ids from the book field as ints, not from the bookid captured in LoadUI.
	 */
	private void goToDownload(){
		Intent intent = new Intent(baseActivity,DownloadActivity.class);
		intent.putExtra("bookid", book.getBookId());
		intent.putExtra("authorid", book.getAuthorId());
		startActivity(intent);
	}
	
	/**
	 * Every caller here passes null for selectchapterid, and the sign extra is always 1.
	 */
	private void goToRead(int bookid,String selectchapterid){
		Intent intent = new Intent();
		intent.setClass(baseActivity,BookReadActivity.class);
		intent.putExtra("bookid", bookid);
		intent.putExtra("selectchapterid", selectchapterid);
		intent.putExtra("sign", 1);
		startActivity(intent);
	}
	
}
