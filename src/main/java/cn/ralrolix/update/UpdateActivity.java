/*
 * Downloads the package at Global.getUpdateUrl into external storage on a background thread, then
 * hands it to the system installer. The constructor resolves the target file and starts
 * UpdateRunnable. run creates the folder and file, and downloadUpdateFile streams the bytes. Both
 * report to updateHandler, which owns the progress and error dialogs. The static IsUpdate flag is
 * shared by the worker and the cancel button: cancelling stops the copy loop and skips
 * installation.
 */
package cn.ralrolix.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import cn.ralrolix.base.BaseString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateActivity {

	private File updateDir = null;
	private File updateFile = null;
	private static final int DOWNLOAD_Start = 0;
	private static final int DOWNLOAD_COMPLETE = 2;
	private static final int DOWNLOAD_FAIL = 3;
	private static boolean IsUpdate = true;

	/**
	 * When storage is not mounted, both files stay null. run then fails at its first exists check,
	 * and the failure is shown through DOWNLOAD_FAIL.
	 */
	public UpdateActivity(Activity ac) {
		// 判断存储卡是否挂载
		if (android.os.Environment.MEDIA_MOUNTED
				.equals((android.os.Environment.getExternalStorageState()))) {
			updateDir = new File(
					Environment.getExternalStorageDirectory(),
					Global.downloadDir);// 设置所在路径
			updateFile = new File(
					Environment.getExternalStorageDirectory().getPath() + "/"
							+ Global.downloadDir,
					ac.getString(Global.app_name) + ".apk");// 设置名称
		}
		Thread thread = new Thread(new UpdateRunnable(ac));
		thread.start();
	}

	public class UpdateRunnable implements Runnable {

		private Context con = null;
		public ProgressDialog pd;
		AlertDialog.Builder alert = null;

		/**
		 * Created without a Looper argument, so it binds to the thread that constructs
		 * UpdateActivity, which must have a Looper. All dialog work runs there.
		 */
		private Handler updateHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DOWNLOAD_Start:
					IsUpdate = true;
					if (pd == null) {
						pd = new ProgressDialog(con);
						pd.setCancelable(false);
						pd.setButton(BaseString.But_Cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										IsUpdate = false;
										pd.cancel();
									}
								});// 设置取消按钮单击事件
					}
					pd.setTitle(Global.Download_Title);
					// arg1 is the Content-Length in bytes. It is shown in whole KB (2,048,000
					// bytes reads as 2000KB) and used as the bar maximum, so byte-based increments
					// line up.
					pd.setMessage("总大小:" + msg.arg1 / 1024 + "KB" + "  "
							+ Global.Download_Message);
					pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					pd.setMax(msg.arg1);
					pd.setProgress(0);
					pd.show();
					break;
				case DOWNLOAD_COMPLETE:
					// 关闭pd
					try {
						pd.dismiss();
						if (IsUpdate) {
							// 安装文件
							Uri uri = Uri.fromFile(updateFile);
							Intent installIntent = new Intent(Intent.ACTION_VIEW);
							installIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							installIntent.setDataAndType(uri,
									"application/vnd.android.package-archive");
							con.startActivity(installIntent);
						}
					} catch (Exception e) {
						if (alert == null)
							alert = new AlertDialog.Builder(con);
						alert.setTitle(Global.Error)
								.setMessage(e.toString())
								.setPositiveButton(Global.But_Close, null)
								.show();// 显示对话框
					}
					break;
				case DOWNLOAD_FAIL:
					if (pd != null)
						pd.dismiss(); // 关闭ProgressDialog
					if (alert == null)
						alert = new AlertDialog.Builder(con);
					alert.setTitle(Global.Error)
							.setMessage(msg.getData().getString("error"))
							.setPositiveButton(Global.But_Close, null).show();// 显示对话框
					msg.getData().clear();
					break;
				default:
					pd.dismiss();
					break;
				}
			}
		};
		/**
		 * Shared template that the worker mutates. Every send goes out as a Message.obtain copy,
		 * so later changes to what or arg1 do not alter messages already queued.
		 */
		Message message = updateHandler.obtainMessage();

		public UpdateRunnable(Context con) {
			this.con = con;
		}

		// 下载函数
		@Override
		public void run() {
			try {
				// 创建文件夹
				if (!updateDir.exists()) {
					updateDir.mkdirs();
				}
				// 创建文件
				if (!updateFile.exists()) {
					updateFile.createNewFile();
				}
				long newVersionSize = downloadUpdateFile(Global.getUpdateUrl(),
						updateFile);
				// A cancelled download still returns the bytes read, so COMPLETE is sent and the
				// handler only closes the dialog.
				if (newVersionSize > 0) {
					// 发送消息通知UI线程下载已经完成
					message.what = DOWNLOAD_COMPLETE;
					updateHandler.sendMessage(Message.obtain(message));
					Thread.sleep(200);
				}
			} catch (Exception ex) {
				message.getData().putString("error", ex.toString());
				message.what = DOWNLOAD_FAIL;
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				updateHandler.sendMessage(Message.obtain(message));
			}
		}

		public long downloadUpdateFile(String downloadUrl, File saveFile)
				throws Exception {
			int downloadCount = 0;
			int currentSize = 0;
			long totalSize = 0;
			int updateTotalSize = 0;
			HttpURLConnection httpConnection = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				URL url = new URL(downloadUrl);
				httpConnection = (HttpURLConnection) url.openConnection();
				httpConnection.setRequestProperty("User-Agent",
						"PacificHttpClient");
				if (currentSize > 0) {
					httpConnection.setRequestProperty("RANGE", "bytes="
							+ currentSize + "-");
				}
				// 1200 * 1000 ms gives connect and read timeouts of 20 minutes each.
				httpConnection.setConnectTimeout(1200 * 1000);
				httpConnection.setReadTimeout(1200 * 1000);
				// 获取下载文件的size
				updateTotalSize = httpConnection.getContentLength();

				// A 404 becomes an exception, which run turns into a DOWNLOAD_FAIL dialog showing
				// its text.
				if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
					throw new Exception("fail!");
				}
				message.what = DOWNLOAD_Start;
				message.arg1 = updateTotalSize;
				// Queued before any progress post, so the handler creates pd before the posted
				// runnables that increment it run.
				updateHandler.sendMessage(Message.obtain(message));
				Thread.sleep(30);
				is = httpConnection.getInputStream();
				fos = new FileOutputStream(saveFile, false);
				byte[] buffer = new byte[1024];
				int readsize = 0;
				int onePercentSize = updateTotalSize / 100;
				// 每下载5%更新一次进度
				while ((readsize = is.read(buffer)) > 0 && IsUpdate) {
					fos.write(buffer, 0, readsize);
					totalSize += readsize;
					// The first chunk always advances the bar 5%. After that, a step happens once
					// the real percentage exceeds downloadCount by more than 5. With 100,000
					// bytes, onePercentSize is 1000; at 11,000 bytes (11%), 11 - 5 = 6 > 5 raises
					// downloadCount to 10 and adds 5000 to the bar.
					if (downloadCount == 0
							|| (int) (totalSize * 100 / updateTotalSize) - 5 > downloadCount) {
						downloadCount += 5;
						Thread.sleep(10);
						updateHandler.post(new Runnable() {
							@Override
							public void run() {
								pd.incrementProgressBy(5 * onePercentSize);
							}
						});
					}
				}
			} finally {
				try {
					if (httpConnection != null) {
						httpConnection.disconnect();
					}
					if (is != null) {
						is.close();
					}
					if (fos != null) {
						fos.close();
					}
				} catch (Exception E) {
				}
			}
			return totalSize;
		}
	};
}
