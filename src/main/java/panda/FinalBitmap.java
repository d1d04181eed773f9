/*
 * display shows a placeholder, records the URI as the view's latest request and queues load on a
 * fixed pool. load fetches http URIs into a disk cache file named from the URI's hash, then
 * decodes the file, downsampled if config gives a width. The bitmap is posted to the main looper
 * and applied only if the view still wants that URI. Set the config methods before the first
 * display, because the pool is built then.
 */
package panda;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image from an http URL (through the JVM's proxy setting, kept in a disk cache) or from a
 * local file into an ImageView, showing the loading image first and the failure image on error.
 * One shared instance, configured by the application.
 */
public class FinalBitmap {
	private static FinalBitmap finalBitmap;

	private String diskCachePath;
	private int diskCacheSize;
	private int loadingImage, loadfailImage;
	private int threadSize = 1;
	private boolean mInit;
	/**
	 * Weak keys let discarded views drop out; posted results check this map, so a reused view
	 * ignores stale loads.
	 */
	private Map<ImageView, String> requests = new WeakHashMap<ImageView, String>();
	private ExecutorService executor;
	private Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized FinalBitmap create(Context context) {
		if (finalBitmap == null)
			finalBitmap = new FinalBitmap();
		return finalBitmap;
	}

	public FinalBitmap configDiskCachePath(String path) {
		diskCachePath = path;
		return this;
	}

	public FinalBitmap configDiskCacheSize(int size) {
		diskCacheSize = size;
		return this;
	}

	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		loadfailImage = resId;
		return this;
	}

	public FinalBitmap configBitmapLoadThreadSize(int size) {
		threadSize = size;
		return this;
	}

	public void setmInit(boolean mInit) {
		this.mInit = mInit;
	}

	public void display(ImageView imageView, String uri) {
		display(imageView, uri, null);
	}

	public void display(final ImageView imageView, final String uri, final BitmapDisplayConfig config) {
		if (config != null && config.getLoadingBitmap() != null)
			imageView.setImageBitmap(config.getLoadingBitmap());
		else if (loadingImage != 0)
			imageView.setImageResource(loadingImage);
		requests.put(imageView, uri);
		// The pool is built lazily on the first display, so a later configBitmapLoadThreadSize
		// call has no effect.
		if (executor == null)
			executor = Executors.newFixedThreadPool(threadSize);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri, config);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A view rebound to another URI before this load finished keeps the newer
						// request instead of this result.
						if (!uri.equals(requests.get(imageView)))
							return;
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
						else if (config != null && config.getLoadfailBitmap() != null)
							imageView.setImageBitmap(config.getLoadfailBitmap());
						else if (loadfailImage != 0)
							imageView.setImageResource(loadfailImage);
					}
				});
			}
		});
	}

	private Bitmap load(String uri, BitmapDisplayConfig config) {
		try {
			String path = uri;
			if (uri.startsWith("http")) {
				// The same URI always maps to the same file, so an existing file is decoded
				// without a network request.
				File file = new File(diskCachePath, Integer.toHexString(uri.hashCode()));
				if (!file.exists())
					download(uri, file);
				path = file.getPath();
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (config != null && config.getBitmapWidth() > 0) {
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				// Dividing by the smaller ratio keeps both sides at or above the requested size. A
				// 1200x800 image for 300x300 gives min(4, 2) = 2 and decodes at 600x400.
				options.inSampleSize = Math.max(1, Math.min(options.outWidth / config.getBitmapWidth(), options.outHeight / config.getBitmapHeight()));
				options.inJustDecodeBounds = false;
			}
			return BitmapFactory.decodeFile(path, options);
		} catch (Exception e) {
			// Any failure, in download or decode, yields null, which display turns into the
			// failure image.
			return null;
		}
	}

	private void download(String uri, File file) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new Exception("HTTP " + connection.getResponseCode());
		// The trim runs before each new download, so the incoming file is not counted against the
		// limit.
		trimCache();
		InputStream in = connection.getInputStream();
		// Writing to a .part file and renaming it only at the end keeps a half-written download
		// from being decoded as a cached image later.
		File part = new File(file.getPath() + ".part");
		OutputStream out = new FileOutputStream(part);
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1)
			out.write(buffer, 0, n);
		out.close();
		in.close();
		part.renameTo(file);
	}

	/**
	 * Empties the disk cache once it outgrows its configured size.
	 */
	private void trimCache() {
		File[] files = new File(diskCachePath).listFiles();
		long total = 0;
		for (File f : files)
			total += f.length();
		// diskCacheSize is compared against the summed byte length, and exceeding it deletes every
		// file, not just some.
		if (total > diskCacheSize)
			for (File f : files)
				f.delete();
	}

	/**
	 * Loads run to their end whatever the screen does, so the lifecycle calls have nothing to do.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
