/*
 * Checks for a newer app version off the main thread and offers a dialog that downloads the
 * package and opens the installer. checkUpdate runs getVersion on a new thread and posts the JSON,
 * or null on any failure, to showResult. The update button swaps the dialog content for a progress
 * bar and starts download, which posts progress and then the final result. The dialog and progress
 * fields are shared by showNoticeDialog and download, so download must start only after the
 * progress bar is inflated. The Context must be an Activity, because showResult and the failure
 * toast cast it.
 */
package com.privirio.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privirio.R;
import com.privirio.json.http.AbstractHttpApi;
import com.privirio.json.http.HttpApiWithBasicAuth;
import com.privirio.json.operation.ITaskOperation;
import com.privirio.view.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import panda.UI.UIAdaptive.LayoutAdapterManager;
import panda.UI.UIAdaptive.LayoutInformation;

/**
 * 新版本检测：后台向服务取版本号，比本机新时提示下载并安装。
 * mode为MOBILE、WIFI（启动时自动检测，无新版本或检测失败时不提示）或CHECK（手动检测）
 */
public class UpdateManager {
	private static final String URL = "http://api.example/service/GetVersion.aspx";

	private Context mContext;
	/**
	 * Bound to the thread that builds the manager, which must have a Looper; every posted result
	 * runs there.
	 */
	private Handler handler = new Handler();
	private Dialog dialog;
	private ProgressBar progress;

	public UpdateManager(Context context) {
		mContext = context;
	}

	public void checkUpdate(final String mode) {
		// Exceptions from getVersion leave json null, so showResult still runs and CHECK mode can
		// report the failure.
		new Thread() {
			@Override
			public void run() {
				JSONObject json = null;
				try {
					json = getVersion();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final JSONObject version = json;
				handler.post(new Runnable() {
					@Override
					public void run() {
						showResult(mode, version);
					}
				});
			}
		}.start();
	}

	private DefaultHttpClient createHttpClient() {
		DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
		// Both the connect timeout and the read timeout use ITaskOperation.TIMEOUT.
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, ITaskOperation.TIMEOUT);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, ITaskOperation.TIMEOUT);
		return httpClient;
	}

	/**
	 * 服务的版本信息，失败时为null
	 */
	private JSONObject getVersion() throws Exception {
		JsonUtils jsonUtils = new JsonUtils();
		String key = jsonUtils.getKey();
		DefaultHttpClient httpClient = createHttpClient();
		// The only signed value is the key itself, so the sign is the MD5 of the key alone.
		HttpResponse response = httpClient.execute(new HttpApiWithBasicAuth(httpClient, "testRest").createHttpPost(URL,
				new BasicNameValuePair("sign", jsonUtils.Md5(32, key)),
				new BasicNameValuePair("key", key),
				new BasicNameValuePair("check", jsonUtils.getCheck())));
		JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity(), HTTP.UTF_8));
		// A reply whose result is not "0000" is treated like a failed request.
		return json.getString("result").equals("0000") ? json : null;
	}

	private void showResult(String mode, JSONObject json) {
		Activity activity = (Activity) mContext;
		// The result may arrive after the activity has begun finishing, in which case nothing is
		// shown.
		if (activity.isFinishing()) {
			return;
		}
		try {
			int versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
			// An update is offered only when the server's versionCode is strictly greater; for
			// example, server 12 against installed 12 offers nothing. In that case MOBILE and WIFI
			// stay silent, while CHECK reports either the failure or that the app is current.
			if (json != null && json.getInt("versionCode") > versionCode) {
				showNoticeDialog(mode, json.getString("versionName"), json.getString("url"));
			} else if (mode.equals("CHECK")) {
				new Toast(activity, json == null ? "未连接网络或网络异常！" : "已是最新版本").show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showNoticeDialog(String mode, String versionName, final String url) {
		// The adapter is made per dialog and is captured by the update button, which lays out the
		// progress bar through it.
		final LayoutAdapterManager adapterManager = new LayoutAdapterManager().init(mContext);
		dialog = new Dialog(mContext, R.style.dialog);
		dialog.setContentView(R.layout.android_reader_updatedialog);
		final LinearLayout update = (LinearLayout) dialog.findViewById(R.id.update);
		LayoutInflater.from(mContext).inflate(R.layout.dialog_update, update);

		TextView txt = (TextView) update.findViewById(R.id.txt);
		txt.setText(String.format("发现新版本%s，是否下载更新？", versionName)
				+ (mode.equals("MOBILE") ? "\n（当前为移动网络，下载将消耗流量）" : ""));
		txt.setTextSize(adapterManager.getFontSize(16));
		adapterManager.add(new LayoutInformation(txt, 260, -2, 10, 10, 10, 10, LayoutInformation.L));

		Button btn_cancel = (Button) update.findViewById(R.id.btn_cancel);
		adapterManager.add(new LayoutInformation(btn_cancel, 0, 40, 10, 0, 5, 10, LayoutInformation.L).setWeight(1));
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button btn_update = (Button) update.findViewById(R.id.btn_update);
		adapterManager.add(new LayoutInformation(btn_update, 0, 40, 5, 0, 10, 10, LayoutInformation.L).setWeight(1));
		btn_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The prompt is replaced in place by the progress layout. The dialog then can't be
				// cancelled and closes only when download finishes.
				update.removeAllViews();
				LayoutInflater.from(mContext).inflate(R.layout.updateprogress, update);
				progress = (ProgressBar) update.findViewById(R.id.progress);
				adapterManager.add(new LayoutInformation(progress, 260, 20, 10, 20, 10, 20, LayoutInformation.L));
				dialog.setCancelable(false);
				download(url);
			}
		});
		dialog.show();
	}

	/**
	 * 下载APK到应用的文件目录，完成后打开安装界面
	 */
	private void download(final String url) {
		// The package goes into the app's files directory, and each download overwrites it.
		final File file = new File(mContext.getFilesDir(), "reader.apk");
		new Thread() {
			@Override
			public void run() {
				boolean ok = false;
				try {
					HttpResponse response = createHttpClient().execute(new HttpGet(url));
					// Any status other than 200 is thrown, so it takes the same failure path as
					// other errors.
					if (response.getStatusLine().getStatusCode() != 200) {
						throw new IOException(response.getStatusLine().toString());
					}
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					InputStream in = entity.getContent();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					long count = 0;
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						count += n;
						// Progress is the share of bytes received; for example, 1,500,000 of
						// 3,000,000 gives 50. When the length is unknown, getContentLength is
						// negative and the bar stays at 0.
						final int percent = length > 0 ? (int) (count * 100 / length) : 0;
						handler.post(new Runnable() {
							@Override
							public void run() {
								progress.setProgress(percent);
							}
						});
					}
					out.close();
					in.close();
					ok = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean done = ok;
				// Either way the dialog is dismissed on the handler thread; ok is copied into the
				// final done so the runnable can read it.
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						if (done) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							// Opens the downloaded file with the package archive MIME type, which
							// hands it to the system installer.
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						} else {
							new Toast((Activity) mContext, "下载失败！").show();
						}
					}
				});
			}
		}.start();
	}
}
