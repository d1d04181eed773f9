/*
 * Callbacks for slot taps, book delete and download requests, and the notice row's read and close
 * buttons.
 */
package com.privirio.Main.Module.BookShelf;

import com.privirio.json.model.Book;

public interface BookClick {
	public void onBookClick(BookShelf_Item book_item);

	public void deletebook(Book book);

	public void downloadbook(Book book);

	public void NoticeRead(BookShelf.NoticeValue value);

	public void NoticeClose(BookShelf.NoticeValue value);



}
