/*
 * Shows a book's chapter directory and, in read mode, the user's bookmarks for it, both in one
 * ListView whose adapter and click listeners are swapped when the radio tabs change. LoadUI
 * restores the mode and ids, wires changeListener, and checks the directory tab, which leads to
 * initDirectory. initDirectory numbers the volumes into rollidMap, which chapterlistAdapter reads
 * for each row, and initBookMark fills bookmarkList, which bookmarklistAdapter and the delete
 * dialog share. In details mode a chapter tap opens BookReadActivity through goToRead. In read
 * mode a chapter or bookmark tap returns the chosen position to the calling activity as a result
 * and finishes it.
 */
package com.privirio.Main.Module.BookDetails.Directory;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.Main.Base.BaseFragment;
import com.privirio.Main.Module.BookRead.BookReadActivity;
import com.privirio.R;
import com.privirio.ReadApplication;
import com.privirio.Utils.Utils;
import com.privirio.db.DatabaseHelper;
import com.privirio.json.model.Book;
import com.privirio.json.model.BookMark;
import com.privirio.json.model.Chapter;
import com.privirio.view.IsLoginDialog;
import com.privirio.view.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import panda.UI.UIAdaptive.LayoutInformation;

/**
 * 书籍详情页-目录
 */
public class BookDetails_Mulu extends BaseFragment {

    private ListView listView;
    private LinearLayout layout_list;
    private RadioButton tab_dir, tab_mark;

    private DatabaseHelper dbhelper;
    /**
     * Shared by initBookMark, bookmarklistAdapter and the long-click delete handler, so
     * reassigning it here changes what the adapter shows on its next refresh.
     */
    List<BookMark> bookmarkList;
    /**
     * A currentchapterid of 0 means no current chapter: initDirectory then neither searches for it
     * nor scrolls.
     */
    private int bookid, currentchapterid;
    private List<Chapter> chapterlist;
    private Book book;
    /**
     * Written to the database only when a chapter is opened in details mode and the book's
     * chapters are not stored yet.
     */
    private String nextUpdateTime;
    /**
     * Holds TYPE_DETAILS or TYPE_READ; it selects whether tabs are shown and what a row tap does.
     */
    private String type;
    bookmarklistAdapter bookadapter;

    public static final String TYPE_DETAILS = "TYPEDETAILS";
    public static final String TYPE_READ = "TYPEREAD";

    /**
     * Cast from getActivity() in LoadUI; every later title change, dialog and result goes through
     * it.
     */
    private BaseActivity baseActivity;

    public BookDetails_Mulu() {

    }

    /**
     * Only this constructor sets type, which LoadUI and the click handlers compare against
     * TYPE_DETAILS and TYPE_READ. chapterlist may be null; it is then loaded from the database by
     * bookid. type, the ids and nextUpdateTime are kept in the arguments too, so that a fragment
     * the system recreates with the no-argument constructor gets them back in LoadUI.
     */
    public BookDetails_Mulu(String type, Book book, int bookid, int currentchapterid,
                            List<Chapter> chapterlist, String nextUpdateTime) {
        this.book = book;
        this.type = type;
        this.bookid = bookid;
        this.currentchapterid = currentchapterid;
        this.chapterlist = chapterlist;
        this.nextUpdateTime = nextUpdateTime;
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putInt("bookid", bookid);
        args.putInt("currentchapterid", currentchapterid);
        args.putString("nextUpdateTime", nextUpdateTime);
        setArguments(args);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.android_reader_bookdetails_directory, container, false);
    }

    @Override
    public void LoadUI() {
        // A null type means the fragment was built with the no-argument constructor, so the values
        // come back from the arguments; book and chapterlist are not stored there, and chapterlist
        // is then read from the database in initDirectory.
        if (type == null) {
            type = getArguments().getString("type");
            bookid = getArguments().getInt("bookid");
            currentchapterid = getArguments().getInt("currentchapterid");
            nextUpdateTime = getArguments().getString("nextUpdateTime");
        }
        baseActivity = (BaseActivity) getActivity();
        dbhelper = ReadApplication.getInstance().getDB();

        listView = (ListView) view.findViewById(R.id.listview);
        adapterManager.add(new LayoutInformation(listView, -1.0F, -2.0F, 0.0F, 0.0F, LayoutInformation.L));

        RadioGroup group = (RadioGroup) view.findViewById(R.id.group);
        group.setOnCheckedChangeListener(changeListener);

        tab_dir = (RadioButton) view.findViewById(R.id.tab_directory);
        tab_dir.setTextSize(adapterManager.getFontSize(18));
        adapterManager.add(new LayoutInformation(tab_dir, 64.0F, -2.0F, 160.0F, 0.0F, 0.0F, 5.0F, LayoutInformation.L));
        // Checked after group's listener is attached, so when the tab was not already checked
        // changeListener sees the change and builds the chapter list.
        tab_dir.setChecked(true);

        tab_mark = (RadioButton) view.findViewById(R.id.tab_mark);
        tab_mark.setTextSize(adapterManager.getFontSize(18));
        adapterManager.add(new LayoutInformation(tab_mark, 64.0F, -2.0F, 5.0F, 0.0F, 0.0F, 5.0F, LayoutInformation.L));

        layout_list = (LinearLayout) view.findViewById(R.id.layout_list);
        adapterManager.add(new LayoutInformation(layout_list, -1.0F, 0.0F, 5.0F, 0.0F, 5.0F, 5.0F, LayoutInformation.L)
                .setWeight(1.0F));

        // Details mode hides both tabs, so only the directory is reachable there and the bookmark
        // code runs only in read mode.
        if (type.equals(TYPE_DETAILS)) {
            tab_dir.setVisibility(View.GONE);
            tab_mark.setVisibility(View.GONE);
        } else {
            baseActivity.setTitle("目    录");
        }
    }

    /**
     * Maps a volume's roll id to its display number as text; filled by initDirectory and read by
     * each chapter row's title.
     */
    Map<Integer, String> rollidMap = new HashMap<Integer, String>();

    private void initDirectory() {
        // Removes the bookmark-delete long-click listener, which would otherwise cast a Chapter
        // row tag to BookMark after switching back from the bookmark tab.
        listView.setOnItemLongClickListener(null);

        int currentindex = -1;
        // If neither the caller nor the database has chapters, the list is left without an
        // adapter.
        if (null == chapterlist) {
            chapterlist = dbhelper.getChapterListInfo(bookid);
            if (null == chapterlist) {
                return;
            }
        }
        // Linear search for the chapter being read: with chapter ids 500, 501, 502 and
        // currentchapterid 502, currentindex becomes 2; if no id matches it stays -1.
        if (currentchapterid != 0) {// 当前阅读章节id
            for (int i = 0; i < chapterlist.size(); i++) {
                int chapterid = chapterlist.get(i).getChapterId();
                if (currentchapterid == chapterid) {
                    currentindex = i;// 当前阅读章节索引
                    break;
                }
            }
        }

        // 按卷出现的顺序给每卷编号
        int rollidtemp = -1, rollididx = -1;
        // Numbering counts each change of roll id from one chapter to the next: roll ids 12, 12,
        // 15, 15 give 12 → "1" and 15 → "2".
        for (Chapter chapter : chapterlist) {
            int rollid = chapter.getRollId();
            if (-1 == rollidtemp) {
                rollidtemp = rollid;
                rollididx = 1;
                rollidMap.put(rollid, Integer.toString(rollididx));
            }
            if (rollidtemp != rollid) {
                rollidtemp = rollid;
                rollididx++;
                rollidMap.put(rollid, Integer.toString(rollididx));
            }
        }

        // The adapter colours the row at currentindex, and setSelection below scrolls the list to
        // it.
        listView.setAdapter(new chapterlistAdapter(chapterlist, currentindex));
        if (currentchapterid != 0) {// 当前阅读章节id
            listView.setSelection(currentindex);
        }

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Chapter chapter = (Chapter) view.getTag();
                // In details mode a never-read book whose chapters are not yet stored has them
                // saved before opening, so the reader can load them from the database.
                if (type.equals(TYPE_DETAILS)) {
                    int lastreadchapterid = dbhelper.getLastReadChapterId(bookid);
                    if (lastreadchapterid == 0) {
                        List<Chapter> chapterList = dbhelper.getChapterListInfo(bookid);
                        if (null == chapterList) {
                            // 存数据库
                            dbhelper.insertAndUpdateTableList(book, chapterlist, bookid);
                            // 存下一次更新时间
                            if (nextUpdateTime != null) {
                                dbhelper.updateNextUpdateTime(nextUpdateTime, bookid);
                            }
                            goToRead(bookid, chapter);
                        } else {
                            goToRead(bookid, chapter);
                        }
                    } else {
                        goToRead(bookid, chapter);
                    }

                } else if (type.equals(TYPE_READ)) {
                    // A chapter id of 0 is ignored; otherwise the chosen chapter id and the
                    // launching intent's sign (default 0) go back to the caller as RESULT_OK.
                    if (chapter.getChapterId() != 0) {
                        Intent data = new Intent(baseActivity, BookReadActivity.class);
                        data.putExtra("lastreadchapterid", chapterlist.get(position).getChapterId());
                        data.putExtra("sign", getActivity().getIntent().getIntExtra("sign", 0));
                        baseActivity.setResult(Activity.RESULT_OK, data);
                        baseActivity.finish();
                    }
                }
            }
        });
    }

    /**
     * Opens the reader at the tapped chapter unless the login check below stops it, in which case
     * only the login dialog is shown.
     */
    private void goToRead(int bookid, Chapter chapter) {
        if (Utils.getUserId(baseActivity).equals("0") && chapter.getIsVip() == 1) {//未登录且为VIP章节
            IsLoginDialog dialog = new IsLoginDialog(baseActivity, null);
            dialog.create("");
        } else {
            Intent intent = new Intent();
            intent.setClass(baseActivity, BookReadActivity.class);
            // The sign extra is passed on from this activity's own launching intent, defaulting to
            // 0.
            intent.putExtra("sign", getActivity().getIntent().getIntExtra("sign", 0));
            intent.putExtra("bookid", bookid);
            intent.putExtra("selectchapterid", chapter.getChapterId());
            startActivity(intent);
        }
    }

    /**
     * Loads the current user's bookmarks for this book and installs the bookmark adapter,
     * tap-to-return and long-press-to-delete listeners on the shared ListView.
     */
    private void initBookMark() {
        final int userid = Utils.StringToInt(Utils.getUserId(getActivity()));

        bookmarkList = dbhelper.getBookMarkList(bookid, userid);
        // A null result becomes an empty list so bookmarklistAdapter.getCount can call size on it.
        if (null == bookmarkList) {
            bookmarkList = new ArrayList<BookMark>();
        }
        listView.setSelection(0);// 滚动到一开始的位置
        baseActivity.setTitle("书    签");
        bookadapter = new bookmarklistAdapter();
        listView.setAdapter(bookadapter);
        // Like the chapter tap in read mode, but the result also carries the bookmark's progress
        // so the reader can return to that point in the chapter.
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int chapterid = ((BookMark) view.getTag()).getChapterid();
                if (chapterid != 0) {
                    Intent data = new Intent(baseActivity, BookReadActivity.class);
                    data.putExtra("lastreadchapterid", bookmarkList.get(position).getChapterid());
                    data.putExtra("sign", getActivity().getIntent().getIntExtra("sign", 0));
                    data.putExtra("progress", bookmarkList.get(position).getProgress());
                    baseActivity.setResult(Activity.RESULT_OK, data);
                    baseActivity.finish();
                }
            }
        });
        // Returning true consumes the long press, so a normal item click does not also fire.
        listView.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
                new AlertDialog.Builder(baseActivity).setTitle("提示信息").setMessage("是否删除书签？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BookMark bookmark = (BookMark) view.getTag();
                                // The bookmark is identified by user, chapter, book and progress,
                                // all read from the row's tag; the list is then re-queried rather
                                // than edited in place.
                                dbhelper.deleteBookMark(userid, bookmark.getChapterid(), bookmark.getBookid(), bookmark.getProgress());
                                bookmarkList = dbhelper.getBookMarkList(bookid, userid);
                                // A null result means no bookmarks are left, so the view falls
                                // back to the chapter directory tab.
                                if (null == bookmarkList) {
                                    new Toast(baseActivity, "无书签！").show();
                                    tab_dir.setChecked(true);
                                } else {
                                    bookadapter.notifyDataSetChanged();
                                }
                            }
                        }).setNegativeButton("否", null).show();
                return true;
            }
        });
    }

    /**
     * Builds one row per chapter, tagging each row with its Chapter for the click handler.
     */
    class chapterlistAdapter extends BaseAdapter {
        List<Chapter> chapterList;
        private int currentindex;

        public chapterlistAdapter(List<Chapter> chapterList, int currentindex) {
            this.chapterList = chapterList;
            this.currentindex = currentindex;
        }

        @Override
        public int getCount() {
            return chapterList.size();
        }

        @Override
        public Object getItem(int position) {
            return "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so each row gets
            // fresh layout and adapterManager registrations.
            View view = LayoutInflater.from(baseActivity).inflate(
                    R.layout.android_reader_bookread_bookdirectory_item, null);
            view.setPadding(0, adapterManager.CalcHeight(5), 0, adapterManager.CalcHeight(5));
            Chapter chapter = chapterList.get(position);
            view.setTag(chapter);
            TextView name = (TextView) view.findViewById(R.id.txt);
            name.setSingleLine(true);
            adapterManager.add(new LayoutInformation(name, 0.0F, -2.0F, 0.0F, 5.0F, 0.0F, 5.0F,
                    LayoutInformation.L).setWeight(1.0F));
            // The volume label comes from rollidMap, built in initDirectory before this adapter is
            // set.
            name.setText("卷" + rollidMap.get(chapter.getRollId()) + "：" + chapter.getChapterName());
            // Colour order: the current chapter is red; otherwise a chapter with isRead 1 is blue
            // and any other is black.
            if (position == currentindex) {// 当前阅读章节
                name.setTextColor(Color.RED);
            } else {
                if (position != -1) {
                    if (chapter.getIsRead() == 1) {
                        name.setTextColor(Color.BLUE);
                    } else {
                        name.setTextColor(Color.BLACK);
                    }
                }
            }
            name.setTextSize(adapterManager.getFontSize(15));

            TextView free = (TextView) view.findViewById(R.id.txt2);
            // A VIP chapter (isVip not 0) shows a "V" marker; a free chapter shows two spaces, so
            // the column keeps its place.
            free.setText(chapter.getIsVip() == 0 ? "  " : "V");
            free.setTextSize(adapterManager.getFontSize(15));
            adapterManager.add(new LayoutInformation(free, 20.0F, -2.0F, 0.0F, 5.0F, 0.0F, 5.0F,
                    LayoutInformation.L));

            ImageView imageView = (ImageView) view.findViewById(R.id.img);
            // The row layout's image is not used in the directory, so it is hidden.
            imageView.setVisibility(View.GONE);
            adapterManager.add(new LayoutInformation(imageView, 10.0F, 10.0F, 0.0F, 0.0F,
                    LayoutInformation.L));
            return view;
        }
    }

    /**
     * Reads the fragment's bookmarkList field directly, so notifyDataSetChanged after a re-query
     * shows the new list.
     */
    class bookmarklistAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return bookmarkList.size();
        }

        @Override
        public Object getItem(int position) {
            return "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(baseActivity).inflate(
                    R.layout.android_reader_bookmark_item, null);
            view.setPadding(0, adapterManager.CalcHeight(5), 0, adapterManager.CalcHeight(5));

            // Each row is tagged with its BookMark; the tap and delete handlers read the tag
            // instead of indexing the list.
            BookMark bookmark = bookmarkList.get(position);
            view.setTag(bookmark);

            TextView name = (TextView) view.findViewById(R.id.txt);
            TextView chaptername = (TextView) view.findViewById(R.id.txt2);
            TextView percent = (TextView) view.findViewById(R.id.txt3);
            name.setText(bookmark.getReference());
            name.setTextSize(adapterManager.getFontSize(18));
            chaptername.setText(bookmark.getChaptername());
            chaptername.setTextSize(adapterManager.getFontSize(15));
            percent.setText(bookmark.getPercent());
            percent.setTextSize(adapterManager.getFontSize(15));
            return view;
        }
    }

    /**
     * Each tab switch installs a fresh adapter and listeners on the same ListView; checking
     * tab_dir from code, as after deleting the last bookmark, also routes through here.
     */
    RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.tab_directory:
                    baseActivity.setTitle("目    录");
                    initDirectory();
                    break;
                case R.id.tab_mark:
                    initBookMark();
                    baseActivity.setTitle("书    签");
                    break;
            }
        }
    };
}
