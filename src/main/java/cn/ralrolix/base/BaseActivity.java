/*
 * Abstract base for the app's screens, giving every subclass shared helpers for dialogs and
 * toasts, background requests, navigation, back-key and menu handling, and an update check.
 * Requests are run on a new thread through NewMainService or NewHttpMainService, with this
 * activity bound as context and callback unless told otherwise, and results come back through
 * Result. The update check runs initGlobal on a worker thread, which posts to mUpdateHandler so
 * that checkVersion and its dialogs run on the thread that created the handler. Alert dialogs are
 * set up by first writing the protected Alert* and button fields and then calling onCreateDialog,
 * which reads them.
 */
package cn.ralrolix.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import cn.ralrolix.ameqp.Act_Aboutus;
import cn.ralrolix.ameqp.Act_Main;
import cn.ralrolix.ameqp.R;
import cn.ralrolix.http.IResult;
import cn.ralrolix.http.NewHttpMainService;
import cn.ralrolix.http.NewMainService;
import cn.ralrolix.http.RequestArgs;
import cn.ralrolix.update.Global;
import cn.ralrolix.update.UpdateActivity;
import cn.ralrolix.util.ActUtil;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses tune behaviour by setting the public Is* flags before the lifecycle method that reads
 * them: IsShowError in onCreate, IsAddRevert and IsFeedback in onStart, and IsFinish in onKeyDown.
 */
@SuppressLint("HandlerLeak")
public abstract class BaseActivity extends Activity implements IResult,
		CompoundButton.OnCheckedChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {

	// 对话框类型
	public static final int DIALOG_ALERT = 3;
	/**
	 * Id of the alert that has only a close button, used by the ShowAlertDialog overloads that
	 * take no button arguments.
	 */
	private static final int DIALOG_ALERT_NO = 0;
	public static final int DIALOG_TIMEPICKER = 2;

	/**
	 * One Gson instance shared by every screen; ToJson serializes maps through it.
	 */
	public static Gson gson = new Gson();

	public String ToJson(Map<String, Object> res) {
		return gson.toJson(res);
	}
	
	// 未捕获异常时记录错误信息并退出程序
	void SetMyError(){
		// Replaces the process-wide default handler, so the last activity created with IsShowError
		// set owns it; a crash stores IsError as "1" and the exception text under ErrorMessage,
		// then stops the app, and StopApp's OK button later resets both keys.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler(){
            public void uncaughtException(Thread thread, Throwable ex) {
            	saveUserString("IsError", "1");
                saveUserString("ErrorMessage", ex.toString());
                ActUtil.stopApp();
            }   
        });
	}

	// 通知管理器
	public static NotificationManager mNotificationManager;
	// 返回按钮
	View btnBack;

	/*
	 * -------------------------------------摘要
	 * ：组件各种设置-------------------------------------
	 */
	// 是否为返回按钮添加点击事件
	public boolean IsAddRevert = true;
	// 系统返回键是否添加直接退出逻辑
	public boolean IsFinish = true;
	// 是否显示反馈按钮
	public boolean IsFeedback = false;
	// 系统功能按钮是否显示升级
	static boolean IsUpdate = true;
	// 是否设置全局异常处理
	public boolean IsShowError = true;
	// 是否显示标题栏
	public boolean IsShowTitle = false;
	// 是否显示顶部消息提示
	public boolean IsShowFlags = true;

	/**
	 * 消息提示对话框,显示消息中携带的文本
	 * 
	 * @param msg
	 *            Message
	 */
	public void MyMessage(Message msg) {
		// Reads the text that TShowAlertDialog stored under the key "String" and shows it in a
		// close-only alert.
		ShowAlertDialog(msg.getData().getString("String"));
	}

	/**
	 * 在其他线程调用此产生消息并会调用MyMessage的类 mes.getData().getString("String")
	 * 
	 * @param type
	 *            String
	 */
	protected void TShowAlertDialog(String type) {

		// The text travels in the Bundle under "String" and is delivered through mHandler, so the
		// dialog is built on the handler's thread instead of the calling thread.
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("String", type);
		msg.setData(data);
		mHandler.sendMessage(msg);
	}

	/**
	 * Handler 处理事件添加
	 */
	protected Handler mHandler = new Handler() {
		// Every message, whatever its what value, is treated as an alert request.
		public void handleMessage(Message msg) {
			MyMessage(msg);
		}
	};

	/**
	 * One Toast, created empty in onCreate and reused by ShowResult, which only changes its text
	 * and shows it again.
	 */
	protected Toast result;

	/*--------------------------------------系统函数 start-------------------------------*/
	
	@SuppressLint("ShowToast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// While this screen is in front, the hardware volume keys adjust the media stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		super.onCreate(savedInstanceState);
		// The handler is installed for each created activity while IsShowError is true, so a
		// subclass must clear the flag before this point, for example in a field initializer, to
		// opt out.
		if (IsShowError)
			SetMyError();
		// 信息提示框
		result = Toast.makeText(this, "", Toast.LENGTH_LONG);
		BaseData.allActivity.add(this);
	}

	@Override
	protected void onStart() {
		// This is wired in onStart rather than onCreate so that the subclass layout, set after
		// super.onCreate, already exists; the but_revert view is optional and runs My_finish when
		// clicked.
		if ((IsAddRevert) && (findViewById(R.id.but_revert) != null)) {
			btnBack = findViewById(R.id.but_revert);
			btnBack.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					My_finish();
				}

			});
		}
		// The feedback view is hidden unless the subclass sets IsFeedback; layouts without
		// but_feedback are left untouched.
		if (!IsFeedback) {
			if (findViewById(R.id.but_feedback) != null) {
				findViewById(R.id.but_feedback).setVisibility(View.GONE);
			}
		}
		super.onStart();
	}

	/**
	 * 判断GPS设备是否开启
	 */
	protected boolean isGpsEnabled() {
		return ActUtil.isGpsEnabled(this);
	}

	/**
	 * 判断网络是否连接上
	 */
	protected boolean isNet() {
		// A wifi radio that is on but joined to no network is no connection.
		return isNetworkConnected();
	}

	/**
	 * 判断WIFI设备是否开启
	 */
	protected boolean isWifiEnabled() {
		return ActUtil.isWifiEnabled(this);
	}

	/**
	 * 判断网络是否连接上
	 */
	protected boolean isNetworkConnected() {
		return ActUtil.isNetworkConnected(this);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/*--------------------------------------系统函数 end-------------------------------*/

	/*--------------------------------------子线程处理相关 start-------------------------------*/

	/**
	 * 添加额外任务处理,默认添加结果处理.
	 * 
	 * @param task
	 */
	protected void AddTask(RequestArgs task) {
		// Binds this activity as both context and callback wherever the task has none.
		AddTask(task, true);
	}

	/**
	 * 添加额外任务处理,可以选择是否处理
	 * 
	 * @param task
	 *            Task
	 * @param IsAddConn
	 *            是否与本类结果处理绑定
	 */
	protected void AddTask(RequestArgs task, boolean IsAddConn) {
		// A context or callback already on the task is kept and only null ones are filled; with
		// IsAddConn false the task keeps whatever it holds, unlike AddHttpTask, which clears both.
		if (IsAddConn) {
			if (task.getCon() == null) {
				task.setCon(this);
			}
			if (task.getCallMethod() == null) {
				task.setCallMethod(this);
			}
		}
		// Each task gets its own new thread, with no pool or queue limiting how many run at once.
		new Thread(new NewMainService(task)).start();

	}

	/**
	 * 添加带会话请求
	 */
	protected void AddHttpTask(RequestArgs task) {
		// Uses the shared cookie buffer in BaseData, so successive session requests share one
		// cookie store.
		AddHttpTask(BaseData.Cookies, task, true);
	}

	protected void AddHttpTask(StringBuffer Cookies, RequestArgs task) {

		AddHttpTask(Cookies, task, true);
	}

	protected void AddHttpTask(StringBuffer Cookies, RequestArgs task,
			boolean IsAddConn) {

		if (IsAddConn) {
			if (task.getCon() == null) {
				task.setCon(this);
			}
			if (task.getCallMethod() == null) {
				task.setCallMethod(this);
			}
		} else {
			// Clearing both fields means the request runs with no callback, even one the caller
			// set.
			task.setCon(null);
			task.setCallMethod(null);
		}
		new Thread(new NewHttpMainService(Cookies, task)).start();
	}

	/**
	 * 请求结果回调,子类按需重写
	 */
	@Override
	public void Result(RequestArgs task) {
	}

	/*--------------------------------------子线程处理相关 end-------------------------------*/
	/*--------------------------------------控件相关 start-------------------------------*/
	/**
	 * 显示Toast提示
	 */
	public void ShowResult(String txt) {
		// Relies on the Toast created in onCreate, so this throws a NullPointerException if called
		// before onCreate.
		result.setText(txt);
		result.show();
	}

	/**
	 * 只返回Spinner
	 * 
	 * @return
	 */
	public Spinner SetSpinner(int spId, int arrId) {
		// The spinner id must exist in the current layout, or sp is null and setAdapter throws;
		// entries come from the string-array resource arrId, shown with the platform's closed and
		// dropdown layouts.
		Spinner sp = (Spinner) findViewById(spId);
		ArrayAdapter<CharSequence> Ad = ArrayAdapter.createFromResource(this,
				arrId, android.R.layout.simple_spinner_item);
		Ad
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp.setAdapter(Ad);
		return sp;

	}

	/**
	 * 关闭程序
	 * 
	 * @param cla
	 *            Class<?> cla 不关闭的程序（主程序）
	 */
	public void RemoveApp(Class<?> cla) {
		ActUtil.RemoveApp(cla);

	}

	/**
	 * 关闭非本类的所有程序
	 * 
	 * @param cla
	 *            Class<?> cla 除此之外关闭
	 */
	public void RemoveNoApp(Class<?> cla) {
		ActUtil.RemoveNoApp(cla);

	}

	/**
	 * 获取ListView适配器
	 * 
	 * @param v_STORENAME
	 *            String[]
	 * @return SimpleAdapter
	 */
	public SimpleAdapter getSimpleAdapter(String[] v_STORENAME) {
		return ActUtil.getSimpleAdapter(this, v_STORENAME);
	}

	/**
	 * 获取ListView适配器
	 * 
	 * @param aap
	 *            ArrayList<HashMap<String, String>>
	 * @return SimpleAdapter
	 */
	public SimpleAdapter getNewSimpleAdapter(
			ArrayList<HashMap<String, String>> aap) {
		return ActUtil.getNewSimpleAdapter(this, aap);
	}

	/**
	 * 获取ListView适配器
	 * 
	 * @param v_STORENAME
	 *            ArrayList<String>
	 * @return SimpleAdapter
	 */
	@SuppressWarnings("deprecation")
	public SimpleAdapter getSimpleAdapter(ArrayList<String> v_STORENAME) {
		return ActUtil.getSimpleAdapter(this, v_STORENAME);
	}

	/**
	 * Key-value storage through ActUtil; the crash handler and StopApp use the keys IsError and
	 * ErrorMessage, and checkVersion stores MyNewDay.
	 */
	public void saveUserString(String k, String v) {
		ActUtil.saveUserString(this, k, v);
	}

	public String getUserString(String k) {
		return ActUtil.getUserString(this, k);
	}
	/**
	 * Holds the last dialog built by onCreateDialog.
	 */
	protected Dialog my_dialog = null;
	protected ProgressDialog PDialog = null;
	/**
	 * These fields are inputs read by onCreateDialog; ShowAlertDialog and ShowTimePickDialog write
	 * them just before calling it, so they hold the settings of the latest request.
	 */
	protected String AlertTitle = null;
	protected String AlertMessage = BaseString.AlertMessage;
	protected boolean showPositiveButton = false;
	protected boolean showNegativeButton = false;
	protected String PositiveButtonText = null;
	protected String NegativeButtonText = null;
	protected DialogInterface.OnClickListener PositiveButtonListeners = null;
	protected DialogInterface.OnClickListener NegativeButtonListeners = null;
	protected TimePickerDialog.OnTimeSetListener TimeSetListener = null;

	/**
	 * 显示进度对话框
	 */
	protected void ShowPd(String txt) {
		// Cancelable by default; no title is set here, so a title from an earlier three-argument
		// call stays on the reused dialog.
		ShowPd(null, txt, true);
	}

	protected void ShowPd(String txt, boolean Cancelable) {
		ShowPd(null, txt, Cancelable);
	}

	protected void ShowPd(String Title, String txt, boolean Cancelable) {
		// Each activity has one ProgressDialog, created on first use and reused; Cancel only
		// closes it, so the next ShowPd shows the same instance again.
		if (PDialog == null) {
			PDialog = new ProgressDialog(this);
		}
		if (Title != null) {
			PDialog.setTitle(Title);
		}
		PDialog.setMessage(txt);
		// Touches outside never close it; whether the back key does depends on Cancelable.
		PDialog.setCanceledOnTouchOutside(false);
		PDialog.setCancelable(Cancelable);
		PDialog.show();
	}

	/**
	 * 关闭进度对话框
	 */
	public void Cancel() {
		// Does nothing if ShowPd has never run; mUpdateHandler calls this to close the
		// update-check progress dialog.
		if (PDialog != null) {
			PDialog.cancel();
		}
	}

	/*--------------------------------------控件相关end-------------------------------*/

	/*-------------------------------------- 跳转相关 start -------------------------------*/

	/**
	 * 启动class 不清空Activity
	 * 
	 * @param cla
	 *            要启动的类
	 */
	public void Shows(Class<?> cla) {
		Intent intent = new Intent(this, cla);
		// With SINGLE_TOP the existing instance is reused only when it is already at the top of
		// the task; otherwise a new one is pushed above this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * 启动class
	 * 
	 * @param cla
	 * @param f
	 *            Intent标志
	 */
	public void Shows(Class<?> cla, int f) {
		Intent intent = new Intent(this, cla);
		intent.setFlags(f);
		startActivity(intent);
	}

	/**
	 * 将 class 放在最前
	 * 
	 * @param cla
	 */
	public void TopShows(Class<?> cla) {
		// Builds the same intent as the one-argument Shows.
		Shows(cla, Intent.FLAG_ACTIVITY_SINGLE_TOP);
	}

	/*-------------------------------------- 跳转相关 end-------------------------------*/
	/*-------------------------------------- 事件相关 start-------------------------------*/

	/**
	 * 按钮事件
	 * 
	 */
	public void onClick(View v) {

	}

	/**
	 * 系统返回按钮销毁Activity
	 */
	protected void My_finish() {
		// Passes this screen's class to ActUtil.RemoveApp before finish ends this instance.
		ActUtil.RemoveApp(this.getClass());
		finish();
	}

	/**
	 * CheckBox事件
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	/**
	 * 列表表项选择事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	};

	/**
	 * 系统返回键事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first BACK press is handled here and key repeats fall through to super; with
		// IsFinish false the press returns false and super.onKeyDown is not called.
		boolean flag;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if (IsFinish) {
				My_finish();
				flag = true;
			} else {
				flag = false;
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 主菜单初始化
	 */
   
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item ids 0 to 3 are the cases handled in onOptionsItemSelected; labels are read from
		// BaseString at this point, so menu_1 reads menu_update once checkVersion has found a
		// newer version.
		menu.add(0, 0, 0, BaseString.menu_1);
		menu.add(0, 1, 0, BaseString.menu_2);
		menu.add(0, 2, 0, BaseString.menu_3);
		menu.add(0, 3, 0, BaseString.menu_4);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Carries the check type to initGlobal on a worker thread: 0 for a check the user started, 1
	 * for one that only posts a notification.
	 */
	public class R_UpdateInfo implements Runnable {
		int type;

		public R_UpdateInfo(int type) {
			this.type = type;
		}

		@Override
		public void run() {
			initGlobal(type);
		}
	}

	public void StopApp() {
		// Asks for confirmation with BaseString's exit text and no title.
		StopApp(null, BaseString.StopApp_Info);
	}

	public void StopApp(String Title, String message) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(Title).setMessage(message).setPositiveButton(
				BaseString.But_Ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A confirmed exit clears the crash marker written by the
						// uncaught-exception handler before the app is stopped.
						saveUserString("IsError", "0");
						saveUserString("ErrorMessage", null);
						ActUtil.stopApp();
					}

				}).setNegativeButton(BaseString.But_Cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
		alert.create().show();

	}

	/**
	 * 主菜单选择事件
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each case matches an id added in onCreateOptionsMenu; super is called for every item,
		// whether or not it was handled.
		switch (item.getItemId()) {
		case 0:
			// Type 0 marks a check the user started, so checkVersion may show the update dialog or
			// the up-to-date toast; mUpdateHandler closes this progress dialog when the check
			// ends.
			ShowPd(BaseString.Update_ing);
			if (IsUpdate)
				new Thread(new R_UpdateInfo(0)).start();
			break;
		case 1:
			// 关于与帮助
			Shows(Act_Aboutus.class);
			break;
		case 2:
			// 主菜单
			RemoveNoApp(Act_Main.class);
			break;
		case 3:
			// 退出
			StopApp();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/*-------------------------------------- 事件相关 end-------------------------------*/

	
	/*-------------------------------------- 升级相关 start-------------------------------*/
	
	protected void AddUpdate(){
			// Posts a status-bar notification with the fixed id 1, so repeated calls replace the
			// same entry; tapping it opens Act_Main with SINGLE_TOP, and the manager is kept in
			// the static mNotificationManager.
			String ns = Context.NOTIFICATION_SERVICE;
			mNotificationManager = (NotificationManager) getSystemService(ns);

			int icon = R.drawable.update;
			CharSequence tickerText = BaseString.tickerText;
			long when = System.currentTimeMillis();

			Notification notification = new Notification(icon, tickerText, when);
			Context context = getApplicationContext();
			CharSequence contentTitle = BaseString.contentTitle;
			CharSequence contentText = BaseString.contentText;

			Intent notificationIntent = new Intent(this, Act_Main.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, 0);

			notification.setLatestEventInfo(context, contentTitle, contentText,
					contentIntent);

			final int UPDATE_ID = 1;

			mNotificationManager.notify(UPDATE_ID, notification);
	}
	
	/**
	 * 将本地版本信息写入Global
	 */
	public void SetAppInfo() {
		// Reads versionCode and versionName for this package; a lookup failure is only printed,
		// and Global keeps the values it held before.
		try {
			Global.setLocalVersion(this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode);
			Global.setVersionName(this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void initGlobal(int type) {
		String error = null;
		try {
			SetAppInfo();
			// Global.GetUpdateUrl is skipped once menu_1 already equals menu_update, that is after
			// an earlier check found a newer version, so checkVersion then compares against
			// whatever server version Global already holds.
			if (!BaseString.menu_1.equals(BaseString.menu_update)) {
				Global.GetUpdateUrl();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			error = ex.toString();
		}
		// Always posted, even after an exception, so the progress dialog is closed on the UI
		// thread; a failed check has no result to act on: type 0 shows its error instead.
		Message msg = mUpdateHandler.obtainMessage();
		// A null obj marks success, and the handler branches on it.
		msg.arg1 = type;
		msg.obj = error;
		mUpdateHandler.sendMessage(msg);
	}

	protected Handler mUpdateHandler = new Handler() {
		public void handleMessage(Message mes) {
			// Cancel runs first on every path; a successful check goes to checkVersion with its
			// original type, while a failed background check of any type other than 0 ends
			// silently.
			Cancel();
			if (mes.obj == null)
				checkVersion(mes.arg1);
			else if (mes.arg1 == 0)
				ShowResult("检查更新失败!" + mes.obj);
		}
	};

	public void MystartService() {
		// Removes any previously downloaded package file before UpdateActivity is constructed with
		// this activity.
		DeleteInfo();
		new UpdateActivity(this);
	}

	public void checkVersion(int type) {
		// Each successful check stores KeyInfo.day under MyNewDay, whether or not an update
		// exists.
		saveUserString("MyNewDay", KeyInfo.day);
		// Compares integer version codes: a local 5 against a server 6 takes the update branch,
		// while a local 6 against 6 counts as current.
		if (Global.getLocalVersion() < Global.GetServerVersion()) {
			// Relabelling menu_1 also makes later initGlobal calls skip Global.GetUpdateUrl.
			BaseString.menu_1 = BaseString.menu_update;
			// Type values other than 0 and 1 only relabel the menu, as does 0 once the screen is
			// closing: a dialog needs a live window.
			if (type == 0 && !isFinishing()) {
				ShowUpdate();
			} else if (type == 1) {
				AddUpdate();
			}
		} else {
			if (type == 0)
				ShowResult(BaseString.IsNew);
			// When the app is current, a leftover downloaded package is removed.
			DeleteInfo();
		}

	}

	public void ShowUpdate() {
		// Both buttons set IsUpdate to true, but only the update button starts MystartService.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(BaseString.Update_Title).setMessage(
				BaseString.Update_Message).setPositiveButton(
				BaseString.But_Update, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						IsUpdate = true;
						MystartService();
					}

				}).setNegativeButton(BaseString.But_Cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						IsUpdate = true;
						dialog.dismiss();
					}

				});
		alert.create().show();

	}

	private void DeleteInfo() {
		// The path is the external storage root, then "/", then Global.downloadDir as the folder,
		// with the app_name string resource plus ".apk" as the file name.
		File updateFile = new File(Environment.getExternalStorageDirectory()
				.getPath()
				+ "/" + Global.downloadDir, getResources().getString(
				Global.app_name)
				+ ".apk");
		if (updateFile.exists()) {
			try {
				// File.delete signals an ordinary failure by returning false; the toast appears
				// only when it throws, such as with a SecurityException.
				updateFile.delete();
			} catch (Exception e) {
				ShowResult("文件删除失败!" + e.toString());
			}
		}
	}

	/*-------------------------------------- 升级相关 end-------------------------------*/

	/*-------------------------------------- 对话框相关 start-------------------------------*/

	@Override
	protected Dialog onCreateDialog(int id) {
		// Called directly by the ShowAlertDialog and ShowTimePickDialog helpers; each branch
		// builds and shows a new dialog at once from the fields the caller wrote, and stores it in
		// my_dialog.
		switch (id) {
		case DIALOG_ALERT_NO: {
			// 只带关闭按钮的提示框
			AlertDialog.Builder tempBuilder_no = new AlertDialog.Builder(this)
					.setTitle(AlertTitle).setMessage(AlertMessage);
			tempBuilder_no.setNegativeButton(BaseString.But_Close,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}

					});
			my_dialog = tempBuilder_no.show();
			break;
		}
		case DIALOG_TIMEPICKER: {
			// 时间选择框,默认当前时间
			Calendar c = Calendar.getInstance();
			// Opens at the current hour and minute in 12-hour mode, and TimeSetListener receives
			// the chosen time.
			TimePickerDialog time = new TimePickerDialog(this, TimeSetListener,
					c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
			time.show();
			my_dialog = time;
			break;
		}
		case DIALOG_ALERT: {
			// 可自定义按钮的提示框,未设置按钮时显示关闭按钮
			AlertDialog.Builder tempBuilder = new AlertDialog.Builder(this)
					.setTitle(AlertTitle).setMessage(AlertMessage);
			// Each button is added only when its show flag is set, taking its text and listener
			// from the paired fields.
			if (showPositiveButton) {
				tempBuilder.setPositiveButton(PositiveButtonText,
						PositiveButtonListeners);
			}
			if (showNegativeButton) {
				tempBuilder.setNegativeButton(NegativeButtonText,
						NegativeButtonListeners);
			}
			// With neither flag set a close button is added, so a dialog that can't be closed by
			// touching outside still has a button.
			if (!showPositiveButton && !showNegativeButton) {
				tempBuilder.setNegativeButton(BaseString.But_Close,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}

						});
			}
			my_dialog = tempBuilder.show();
			break;
		}
		default:
			break;
		}
		// Applies to the dialog just built, so no touch outside dismisses it.
		my_dialog.setCanceledOnTouchOutside(false);
		return my_dialog;
	}

	protected void ShowAlertDialog(String Title, String Message) {
		AlertTitle = Title;
		AlertMessage = Message;
		onCreateDialog(DIALOG_ALERT_NO);
	}

	public void ShowAlertDialog(String Message) {
		// Clears the title so one from an earlier alert isn't reused.
		AlertTitle = null;
		AlertMessage = Message;
		onCreateDialog(DIALOG_ALERT_NO);
	}

	protected void ShowAlertDialog(String Title, String Message,
			DialogInterface.OnClickListener PositiveButtonListeners) {
		// Shorthand for a positive button labelled But_Ok and no negative button.
		ShowAlertDialog(Title, Message, true, BaseString.But_Ok,
				PositiveButtonListeners, false, null, null);
	}

	protected void ShowAlertDialog(String Title, String Message,
			String PositiveButtonText,
			DialogInterface.OnClickListener PositiveButtonListeners) {
		ShowAlertDialog(Title, Message, true, PositiveButtonText,
				PositiveButtonListeners, false, null, null);
	}

	protected void ShowAlertDialog(String Title, String Message,
			boolean ShowPositiveButton, String PositiveButtonText,
			DialogInterface.OnClickListener PositiveButtonListeners,
			boolean ShowNegativeButton, String NegativeButtonText,
			DialogInterface.OnClickListener NegativeButtonListeners) {
		// Stores every setting before onCreateDialog reads them; the show flags decide whether the
		// button texts and listeners are used at all.
		AlertTitle = Title;
		AlertMessage = Message;
		showNegativeButton = ShowNegativeButton;
		showPositiveButton = ShowPositiveButton;
		this.NegativeButtonText = NegativeButtonText;
		this.PositiveButtonText = PositiveButtonText;
		this.NegativeButtonListeners = NegativeButtonListeners;
		this.PositiveButtonListeners = PositiveButtonListeners;
		onCreateDialog(DIALOG_ALERT);
	}

	protected TimePickerDialog ShowTimePickDialog(
			TimePickerDialog.OnTimeSetListener TimeSetListener) {
		// The listener is kept in a field because onCreateDialog takes only an id, and the cast
		// holds because the DIALOG_TIMEPICKER branch stores a TimePickerDialog.
		this.TimeSetListener = TimeSetListener;
		return (TimePickerDialog) onCreateDialog(DIALOG_TIMEPICKER);
	}

	/*-------------------------------------- 对话框相关 end-------------------------------*/
}
