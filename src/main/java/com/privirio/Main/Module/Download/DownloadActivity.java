/*
 * Lists a book's chapters grouped by volume with checkboxes, lets the user select chapters that
 * are not yet stored and starts a DownloadTask thread for that selection. BookShelfPro supplies
 * the chapter list, which is grouped by roll id and checked against the database for chapters
 * already saved. The adapter, the click handlers and the Handler share three pieces of state:
 * downHashMap for the selection, stateMap for each chapter's label, and isDownloading.
 * isDownloading blocks new selections and a second start until DownloadTask sends its end message.
 */
package com.privirio.Main.Module.Download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privirio.Main.Base.BaseActivity;
import com.privirio.Main.Manager.NavigationManager;
import com.privirio.R;
import com.privirio.ReadApplication;
import com.privirio.db.DatabaseHelper;
import com.privirio.json.model.Book;
import com.privirio.json.model.Chapter;
import com.privirio.process.BookShelfPro;
import com.privirio.view.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import panda.UI.UIAdaptive.LayoutInformation;

/**
 * 章节下载：按卷列出章节，勾选后由DownloadTask在后台下载
 */
public class DownloadActivity extends BaseActivity {
	/**
	 * Only this label is compared: it disables a chapter's checkbox and counts as done in
	 * isRollChecked.
	 */
	private static final String DOWNLOADED = "已下载";

	ExpandableListView expandableListView;
	DatabaseHelper dbhelper;
	/**
	 * Both fall back to 0 when the intent lacks the extra.
	 */
	int bookid, authorid;
	/**
	 * Set when a download starts and cleared only by message 2.
	 */
	boolean isDownloading = false;
	// 各卷的章节，按卷出现的顺序
	List<List<Chapter>> rollList = new ArrayList<List<Chapter>>();
	// 选中的章节，键为章节名，与DownloadTask的消息一致
	HashMap<String, Chapter> downHashMap = new HashMap<String, Chapter>();
	// 章节名对应的下载状态
	HashMap<String, String> stateMap = new HashMap<String, String>();
	/**
	 * The adapter reads the shared state every time it builds a view, so each change is followed
	 * by notifyDataSetChanged.
	 */
	DownloadAdapter adapter = new DownloadAdapter();

	/**
	 * DownloadTask的消息：1 章节已下载，0 下载失败，2 本次下载结束
	 */
	Handler showDownloadStatehandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The no-argument Handler uses the looper of the thread that creates the activity, so
			// these updates run on the main thread while DownloadTask runs on its own thread.
			switch (msg.what) {
			case 1:
				stateMap.put((String) msg.obj, DOWNLOADED);
				// Every chapter that receives an answer leaves the selection, so whatever remains
				// at message 2 never received one.
				downHashMap.remove(msg.obj);
				break;
			case 0:
				stateMap.put((String) msg.obj, "下载失败");
				downHashMap.remove(msg.obj);
				break;
			case 2:
				// 没有应答的章节也算失败
				for (String name : downHashMap.keySet()) {
					stateMap.put(name, "下载失败");
				}
				downHashMap.clear();
				// Clearing the flag lets the redraw below enable the checkboxes again.
				isDownloading = false;
				if (!isFinishing()) {
					new Toast(self, "下载完成！").show();
				}
				break;
			}
			// The list is redrawn after every message, including unknown codes.
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void LoadTitle(RelativeLayout layout) {
		LoadBackButton();
		LoadRightBtn("下载").setOnClickListener(downClickListener);
	}

	@Override
	public void LoadContent(RelativeLayout layout) {
		dbhelper = ReadApplication.getInstance().getDB();
		bookid = getIntent().getIntExtra("bookid", 0);
		authorid = getIntent().getIntExtra("authorid", 0);
		String bookname = getIntent().getStringExtra("bookname");
		// When no name is passed, the title comes from the database; an unknown book gets an empty
		// title.
		if (bookname == null) {
			Book book = dbhelper.getBookInfo(bookid);
			bookname = book == null ? "" : book.getBookName();
		}
		setTitle(bookname);

		setLayout(R.layout.download);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		adapterManager.add(new LayoutInformation(expandableListView, -1, -1, 5, 0, 5, 5, Rel));
		expandableListView.setAdapter(adapter);

		BookShelfPro bookShelfPro = new BookShelfPro(self);
		bookShelfPro.setListener(new BookShelfPro.GetDownChapterListListener() {
			@Override
			public void onSuccess(List<Chapter> chapterlist) {
				// LinkedHashMap keeps volumes in the order their first chapter appears, and
				// chapters keep list order within each volume.
				LinkedHashMap<Integer, List<Chapter>> rolls = new LinkedHashMap<Integer, List<Chapter>>();
				for (Chapter chapter : chapterlist) {
					List<Chapter> roll = rolls.get(chapter.getRollId());
					if (roll == null) {
						roll = new ArrayList<Chapter>();
						rolls.put(chapter.getRollId(), roll);
					}
					roll.add(chapter);
					// A result of 1 means the content is stored, so the chapter is marked
					// downloaded and cannot be selected.
					if (dbhelper.getChapterContentExist(bookid, chapter.getChapterId()) == 1) {
						stateMap.put(chapter.getChapterName(), DOWNLOADED);
					}
				}
				rollList.addAll(rolls.values());
				adapter.notifyDataSetChanged();
				// Groups are expanded only after notifyDataSetChanged, so that they exist in the
				// list.
				for (int i = 0; i < rollList.size(); i++) {
					expandableListView.expandGroup(i);
				}
			}

			@Override
			public void onFailure(String error) {
				new Toast(self, error).show();
			}
		});
		bookShelfPro.getDownChapterList(bookid);
	}

	View.OnClickListener downClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isDownloading) {
				new Toast(self, "正在下载，请稍候！").show();
				return;
			}
			if (downHashMap.isEmpty()) {
				new Toast(self, "请选择要下载的章节！").show();
				return;
			}
			// The flag is set before the thread starts, so the redraw already shows the checkboxes
			// disabled.
			isDownloading = true;
			for (String name : downHashMap.keySet()) {
				stateMap.put(name, "下载中");
			}
			adapter.notifyDataSetChanged();
			// The task gets a copy, so removals made by the Handler do not touch the map the task
			// iterates.
			new Thread(new DownloadTask(self, new HashMap<String, Chapter>(downHashMap), bookid, authorid)).start();
		}
	};

	/**
	 * A chapter that failed can be selected again once the download has ended.
	 */
	private boolean canCheck(Chapter chapter) {
		return !isDownloading && !DOWNLOADED.equals(stateMap.get(chapter.getChapterName()));
	}

	/**
	 * Refusals are silent; both the chapter and the volume checkboxes go through here.
	 */
	private void check(Chapter chapter, boolean checked) {
		if (!canCheck(chapter)) {
			return;
		}
		if (checked) {
			downHashMap.put(chapter.getChapterName(), chapter);
		} else {
			downHashMap.remove(chapter.getChapterName());
		}
	}

	/**
	 * 一卷中未下载的章节都已选中
	 */
	private boolean isRollChecked(List<Chapter> roll) {
		// Example: volume [A downloaded, B selected] gives true; [A downloaded, B selected, C
		// neither] returns false at C; a volume with every chapter downloaded gives false.
		boolean checked = false;
		for (Chapter chapter : roll) {
			if (downHashMap.containsKey(chapter.getChapterName())) {
				checked = true;
			} else if (!DOWNLOADED.equals(stateMap.get(chapter.getChapterName()))) {
				return false;
			}
		}
		return checked;
	}

	class DownloadAdapter extends BaseExpandableListAdapter {
		@Override
		public int getGroupCount() {
			return rollList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return rollList.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return rollList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return rollList.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.group_item, null);
			final List<Chapter> roll = rollList.get(groupPosition);

			TextView groupText = (TextView) view.findViewById(R.id.groupText);
			// Volumes are numbered by their place in rollList, not by getRollId, so the first
			// group is labelled volume 1.
			groupText.setText(String.format("第%s卷", groupPosition + 1));
			groupText.setTextSize(adapterManager.getFontSize(18));
			adapterManager.add(new LayoutInformation(groupText, 0, 40, 30, 0, 0, 0, Lin).setWeight(1));

			CheckBox groupCheckBox = (CheckBox) view.findViewById(R.id.groupCheckBox);
			groupCheckBox.setChecked(isRollChecked(roll));
			groupCheckBox.setEnabled(!isDownloading);
			groupCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (Chapter chapter : roll) {
						// check skips downloaded chapters, so ticking a volume selects only the
						// chapters not yet stored.
						check(chapter, ((CheckBox) v).isChecked());
					}
					// Redrawing brings the chapter checkboxes in line with the new selection.
					notifyDataSetChanged();
				}
			});
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.child_item, null);
			final Chapter chapter = rollList.get(groupPosition).get(childPosition);
			String state = stateMap.get(chapter.getChapterName());

			TextView childText = (TextView) view.findViewById(R.id.childText);
			childText.setText(chapter.getChapterName());
			childText.setSingleLine(true);
			childText.setTextSize(adapterManager.getFontSize(15));
			adapterManager.add(new LayoutInformation(childText, 0, 35, 5, 0, 0, 0, Lin).setWeight(1));

			TextView freeText = (TextView) view.findViewById(R.id.freeText);
			// isVip 0 shows free; otherwise isBuy 1 shows bought; anything else shows VIP.
			freeText.setText(chapter.getIsVip() == 0 ? "免费" : (chapter.getIsBuy() == 1 ? "已购买" : "VIP"));
			freeText.setTextSize(adapterManager.getFontSize(13));
			adapterManager.add(new LayoutInformation(freeText, 45, -2, 5, 0, 0, 0, Lin));

			TextView downText = (TextView) view.findViewById(R.id.downText);
			// A chapter with no state shows a blank label.
			downText.setText(state == null ? "" : state);
			downText.setTextSize(adapterManager.getFontSize(13));
			adapterManager.add(new LayoutInformation(downText, 55, -2, 5, 0, 5, 0, Lin));

			CheckBox childCheckBox = (CheckBox) view.findViewById(R.id.childCheckBox);
			childCheckBox.setChecked(downHashMap.containsKey(chapter.getChapterName()));
			childCheckBox.setEnabled(canCheck(chapter));
			childCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					check(chapter, ((CheckBox) v).isChecked());
					notifyDataSetChanged();
				}
			});
			return view;
		}
	}

	// 收到"bookdownload"广播且key为finish时关闭
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String key = intent.getStringExtra("key");
			if ("finish".equals(key)) {
				finish();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(NavigationManager.BOOKDOWNLOAD);
		// The receiver is registered on every resume and unregistered only in onDestroy.
		registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver is not registered; the catch lets onDestroy
		// finish.
		try {
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
