/*
 * Drives the app's launcher shelf screen end to end under Robolectric with native graphics. It
 * starts Host, builds BookShelfActivity, and waits until the first book row and the notice view
 * are shown. It then waits for each visible row's cover to move off the default drawable, and
 * prints the book names and notice text. Last, it draws the window's decor view into an ARGB
 * bitmap and saves it as a PNG.
 */
package com.privirio;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privirio.Main.Module.BookShelf.BookShelfActivity;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host: the book service stand-in as the proxy, then ReadApplication and
 * the launcher BookShelfActivity in Robolectric. Prints the shelf and writes target/shelf.png.
 * Run with mvn -B test -Dtest=Start (the test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Host.start();
		// The graphics runtime's JNI class references load here, not on the cover loader's thread,
		// where they are not found and the JVM aborts.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		// setup() takes the activity through create, start, resume and visible, so its views exist
		// and are laid out before the lookups below.
		BookShelfActivity a = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
		ViewGroup books = (ViewGroup) a.findViewById(R.id.layout_books);
		View notice = a.findViewById(R.id.layout_notice);
		Host.until(() -> books.getChildAt(0).isShown() && notice.isShown());
		// Rows that are not shown are skipped, so their covers are never waited for.
		for (int i = 0; i < books.getChildCount(); i++)
			if (books.getChildAt(i).isShown()) {
				ImageView cover = (ImageView) books.getChildAt(i).findViewById(R.id.img_bookcover);
				// Robolectric records the resource id a drawable was inflated from. A cover
				// decoded from downloaded bytes has none, so this turns true once the default
				// cover resource has been replaced.
				Host.until(() -> shadowOf(cover.getDrawable()).getCreatedFromResId() != R.drawable.android_reader_defaultbookcover);
				System.out.println("book: " + ((TextView) books.getChildAt(i).findViewById(R.id.tx_bookname)).getText());
			}
		System.out.println("notice: " + Host.texts(notice));
		View screen = a.getWindow().getDecorView();
		// The decor view's size comes from the layout done in setup(); a zero width or height
		// would make createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The path is relative to the working directory, so the run must start where the target
		// folder exists.
		FileOutputStream out = new FileOutputStream("target/shelf.png");
		// PNG is lossless, so Android ignores the quality argument of 100 for this format.
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: target/shelf.png");
	}
}
