/*
 * Static shelf mode, normal or edit, which BookShelfHelpView reads when drawing.
 */
package com.privirio.Main.Module.BookShelf;

public class BookShelfConfig {

	public static enum BookShelfState {
		_Shelf, _Edit
	};

	public static BookShelfState curState = BookShelfState._Shelf;
}
