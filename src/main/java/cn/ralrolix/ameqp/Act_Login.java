/*
 * Runs the login screen. It restores the saved server address, account, password, role and
 * remember-me choice into the form, and validates the input when Login is pressed. It then checks
 * connectivity with AddWeb and queues a request carrying the username, password and role code
 * through AddHttpTask. The reply comes back through Result to LogIn. On State "OK", LogIn stores
 * or clears the remembered credentials, publishes the user in BaseData and opens Act_Main.
 * Rejections and parse errors travel as a "Msg" bundle through mNewHandler to an alert dialog.
 */
package cn.ralrolix.ameqp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.ralrolix.base.BaseActivity;
import cn.ralrolix.base.BaseData;
import cn.ralrolix.base.BaseSetString;
import cn.ralrolix.http.AmeqpUrl;
import cn.ralrolix.http.RequestArgs;
import cn.ralrolix.output.SysLogUser;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class Act_Login  extends BaseActivity
{
	EditText username_edit;// 学号
	EditText password_edit;// 密码
	Spinner sp_login_type;// 类型
	CheckBox ckb_rememberMe;// 记住密码

	/**
	 * Role code sent with the login request; AddLoginInfo rewrites it from login_type just before
	 * each request.
	 */
	String str_login_type="tea";
	String pwd;// 密码变量
	String username;// 学号变量
	/**
	 * Spinner position: 0 is the placeholder that onClick rejects, 1 maps to stu, 2 to par, and
	 * anything else to tea. It is saved as a decimal string under "login_type".
	 */
	int login_type;// 登陆类型
	boolean rememberMe;// 记住密码

	Button btnLogin;// 登陆
	Button btnReset;// 重置
	Button btnExit;// 退出
	Button btnSetting;// 设置

	TextView txt_aboutus;// 联系我们

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.act_login);
		super.onCreate(savedInstanceState);

		sp_login_type=SetSpinner(R.id.sp_login_type,R.array.login_type);// 登陆类型
		username_edit=(EditText)findViewById(R.id.username_edit);// 学号
		password_edit=(EditText)findViewById(R.id.password_edit);// 密码

		BaseSetString.SetString(this);
		txt_aboutus=(TextView)findViewById(R.id.txt_aboutus);
		String source=getString(R.string.login_aboutus_copyright);
		txt_aboutus.setText(Html.fromHtml(source));

		btnLogin=(Button)findViewById(R.id.btnLogin);// 登陆按钮
		btnLogin.setOnClickListener(this);

		btnReset=(Button)findViewById(R.id.btnReset);// 重置按钮
		btnReset.setOnClickListener(this);

		btnExit=(Button)findViewById(R.id.btnExit);// 退出
		btnExit.setOnClickListener(this);

		btnSetting=(Button)findViewById(R.id.btnSetting);// 设置
		btnSetting.setOnClickListener(this);

		ckb_rememberMe=(CheckBox)findViewById(R.id.ckb_rememberMe);// 记住密码
		ckb_rememberMe.setOnClickListener(this);

		// 记录上次是否异常退出 "1"则上次异常退出
		if (getUserString("IsError").equals("1"))
		{
			// After logging, the flag is reset to "0" and the message is cleared, so one abnormal
			// exit is reported on one start only.
			Log.e("上次异常退出",getUserString("ErrorMessage"));
			saveUserString("IsError","0");
			saveUserString("ErrorMessage",null);
		}


		// 设置服务器地址
		AmeqpUrl.AMEQP_Server=getUserString("AMEQP_Server");
		// 记住密码值
		username=getUserString("n");
		pwd=getUserString("pwd");
		// The role is restored only when a non-empty value was saved; a successful login with
		// remember-me off stores "" here, which skips the parse.
		if (!getUserString("login_type").equals(""))
		{
			login_type=Integer.parseInt(getUserString("login_type"));
			try
			{
				// Any exception from setSelection is ignored, and the spinner keeps its current
				// entry.
				sp_login_type.setSelection(login_type);
			} catch (Exception e)
			{
			}
		}

		// Only values longer than one character are put back, so a cleared entry ("") and a
		// one-character value both leave the field empty.
		if (username.length()>1)
			username_edit.setText(username);
		if (pwd.length()>1)
			password_edit.setText(pwd);
		if (getUserString("rememberMe")!="")
		{
			// This key is written by onClick as soon as the box is toggled, whether or not a login
			// later succeeds.
			rememberMe=Boolean.parseBoolean(getUserString("rememberMe"));
			ckb_rememberMe.setChecked(rememberMe);
		}

		// Clears any previous user. Act_Main reads BaseData.user for its session id, so LogIn must
		// set it again before Act_Main starts.
		BaseData.user=null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		switch (keyCode)
		{
		// Back on this screen calls StopApp instead of returning to an earlier activity; returning
		// false reports the key as not handled.
		case KeyEvent.KEYCODE_BACK:
			StopApp();
			return false;
		default:
			break;
		}
		return super.onKeyDown(keyCode,event);
	}

	/**
	 * Returns true when a connection can be used, and for mobile data records proxy settings in
	 * BaseData. With no connection it offers the wireless settings in a dialog and returns false.
	 * Wi-Fi clears the proxy and IscmNet. On mobile data above ICE_CREAM_SANDWICH it returns the
	 * active network's availability without touching the proxy; older versions read the preferred
	 * APN row from the telephony provider.
	 */
	boolean AddWeb()
	{
		try
		{
			ConnectivityManager manager=(ConnectivityManager)getSystemService(Activity.CONNECTIVITY_SERVICE);
			if (manager!=null)
			{
				final NetworkInfo info=manager.getActiveNetworkInfo();
				if (info==null||!info.isConnected()||info.getState()!=NetworkInfo.State.CONNECTED)
				{
					AlertDialog.Builder b=new AlertDialog.Builder(Act_Login.this).setTitle("没有可用的网络").setMessage("是否对网络进行设置？");
					b.setPositiveButton("是",new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog,int whichButton)
						{
							try
							{
								Intent intent;
								// Versions newer than GINGERBREAD_MR1 use the settings action
								// string; older ones target the settings component directly.
								if (Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1)
								{
									intent=new Intent("android.settings.WIRELESS_SETTINGS");
								} else
								{
									intent=new Intent();
									ComponentName component=new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
									intent.setComponent(component);
									intent.setAction("android.intent.action.VIEW");
								}
								startActivity(intent);
							} catch (Exception e)
							{
								// If the settings screen cannot be started, a second attempt is
								// made with the locale settings action, and a failure there is
								// ignored.
								try
								{
									// 显示语言选项
									Intent intent=new Intent(android.provider.Settings.ACTION_LOCALE_SETTINGS);
									startActivity(intent);
								} catch (Exception e2)
								{
								}

							}
						}
					}).setNeutralButton("否",new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog,int whichButton)
						{
							dialog.cancel();
						}
					}).show();
				} else
				{
					if (info.getTypeName().equals("WIFI"))
					{
						BaseData.proxy=null;
						BaseData.IscmNet=false;
						ShowResult("当前使用wifi网络");
						return true;
					} else
					{
						if (Build.VERSION.SDK_INT>Build.VERSION_CODES.ICE_CREAM_SANDWICH)
						{
							NetworkInfo networkInfo=manager.getActiveNetworkInfo();
							boolean bisConnFlag=false;
							if (networkInfo!=null)
							{
								bisConnFlag=networkInfo.isAvailable();
							}
							return bisConnFlag;
						}

						Uri uri=Uri.parse("content://telephony/carriers/preferapn");
						Cursor c=getContentResolver().query(uri,null,null,null,null);
						if (c!=null&&c.moveToNext())
						{
							c.getString(c.getColumnIndex("_id"));
							String apn=c.getString(c.getColumnIndex("apn"));
							String proxyStr=c.getString(c.getColumnIndex("proxy"));
							String port=c.getString(c.getColumnIndex("port"));
							// For apn "cnwap", a fixed proxy and port 80 are set first; a
							// non-empty proxy column below overrides both.
							if (apn.equals("cnwap"))
							{
								BaseData.proxy="10.0.0.172";
								BaseData.port=80;
							}
							// IscmNet is true only for cmnet or ctnet, compared
							// case-insensitively.
							if (apn.toLowerCase().equals("cmnet")||apn.toLowerCase().equals("ctnet"))
								BaseData.IscmNet=true;
							else BaseData.IscmNet=false;
							if (proxyStr!=null&&!"".equals(proxyStr))
							{
								BaseData.proxy=proxyStr;
								try
								{
									// A missing or non-numeric port column falls back to 80; for
									// example, proxy "p" with port "" gives p:80.
									BaseData.port=Integer.valueOf(port);
								} catch (Exception e)
								{
									BaseData.port=80;
								}
								ShowAlertDialog("使用"+apn+"网络,"+proxyStr+":"+port);
							}
							ShowResult("当前使用"+apn+"网络");
							return true;
						}
					}
				}
			}
		} catch (Exception e)
		{
			ShowAlertDialog(e.toString());
		}
		// Reached when the manager is null, after the no-network dialog, when the APN query yields
		// no row, or after an exception that was shown in an alert.
		return false;
	}

	// 执行登陆函数
	void AddLoginInfo(String txt)
	{
		{// 赋值到登陆类型
			// Position 3 or higher also falls to tea; position 0 never reaches here because
			// onClick rejects it first.
			if (login_type==1)
			{
				str_login_type="stu";
			} else if (login_type==2)
			{
				str_login_type="par";
			} else
			{
				str_login_type="tea";// 老师用tea
			}
		}

		ShowPd(txt);
		// Arguments are added as username, password, role code, using the values onClick copied
		// from the form.
		RequestArgs task=AmeqpUrl.getUser();
		task.AddPostArgs(username);
		task.AddPostArgs(pwd);
		task.AddPostArgs(str_login_type);
		{
			task.setAction("登录");
			AddHttpTask(task);
		}
	}

	// 基类获取服务器内容调用的方法
	@Override
	public void Result(RequestArgs task)
	{
		// Cancel runs before parsing, so it happens whatever the outcome.
		Cancel();
		// 反序列化对象
		LogIn(task.getResString());
	}

	// 登陆结果
	void LogIn(String str_ok)
	{
		try
		{
			// The anonymous TypeToken subclass captures SysLogUser as gson's target type.
			Type t=new TypeToken<SysLogUser>()
			{
			}.getType();
			SysLogUser jsonBean=gson.fromJson(str_ok,t);
			// A null result, such as gson gives for an empty response, throws here and is reported
			// through the catch below.
			if (jsonBean.State.equals("OK"))
			{
				// 记住密码
				if (rememberMe)
				{
					// Credentials are written only after a successful login; with rememberMe off
					// they are overwritten with empty strings, which onCreate skips.
					saveUserString("n",username);
					saveUserString("pwd",pwd);
					saveUserString("login_type",String.valueOf(login_type));
				} else
				{
					saveUserString("n","");
					saveUserString("pwd","");
					saveUserString("login_type","");
				}
				// Both values must be set before Act_Main starts, because it builds its first URL
				// from BaseData.user and BaseData.login_type.
				BaseData.user=jsonBean;
				BaseData.login_type=str_login_type;
				Shows(Act_Main.class);
			} else
			{
				// A rejection is passed as a "Msg" string through mNewHandler rather than opening
				// the dialog here.
				Message msg=new Message();
				Bundle data=new Bundle();
				data.putString("Msg",jsonBean.Msg);
				msg.setData(data);
				mNewHandler.sendMessage(msg);
			}
		} catch (Exception e)
		{
			Message msg=new Message();
			Bundle data=new Bundle();
			data.putString("Msg",e.toString());
			msg.setData(data);
			mNewHandler.sendMessage(msg);
		}
	}

	/**
	 * Created as a field, so it binds to the looper of the thread that constructs the activity;
	 * each message shows its "Msg" text in an alert.
	 */
	protected Handler mNewHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			ShowAlertDialog(msg.getData().getString("Msg"));
		}
	};

	@Override
	public void onClick(View v)
	{
		// Login checks run in this order: role chosen, account non-empty, password non-empty, and
		// server address at least 5 characters (a shorter one opens Act_Setting instead), then
		// AddWeb. The first check that fails stops the rest.
		if (btnLogin==v)
		{
			username=username_edit.getText().toString();
			pwd=password_edit.getText().toString();
			login_type=sp_login_type.getSelectedItemPosition();
			if (login_type==0)// 教师，家长，学生
			{
				ShowAlertDialog("请选择登陆类型!");
			} else if (username.length()<1)// 账号
			{
				ShowAlertDialog("请输入帐号!");
			} else if (pwd.length()<1)// 密码
			{
				ShowAlertDialog("请输入密码!");
			} else if (AmeqpUrl.AMEQP_Server.length()<5)
			{
				Shows(Act_Setting.class);
			} else if (AddWeb())
			{
				AddLoginInfo("正在登陆中请稍等....");
			}
		} else if (btnSetting==v)
		{
			Shows(Act_Setting.class);
		} else if (btnReset==v)
		{
			username_edit.setText("");
			password_edit.setText("");
			// Position 0 is the placeholder, so after a reset a login fails validation until a
			// role is picked again.
			sp_login_type.setSelection(0);// 角色恢复默认选项
		} else if (btnExit==v)
		{
			StopApp();

		} else if (ckb_rememberMe==v)
		{
			// The choice is saved at once, so it persists even if no login succeeds.
			rememberMe=ckb_rememberMe.isChecked();
			saveUserString("rememberMe",String.valueOf(rememberMe));
		}
	}
}
