/*
 * Hosts the logged-in web app. onCreate configures a WebView and exposes JavaScriptInterface as
 * "ncp"; AddUrl then loads the mobile page built from the server address, session id, role and
 * screen size. The WebViewClient sends "newtab:" links to Act_Show_Page. Any finished page whose
 * URL contains the exit path is treated as a logout, which clears the cache, user and cookies.
 * Page scripts report content through showSource. Content containing AppLogin.aspx triggers
 * AddAppUrl, which retries the session URL and then falls back to a static page.
 */
package cn.ralrolix.ameqp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralrolix.base.BaseActivity;
import cn.ralrolix.base.BaseData;
import cn.ralrolix.base.BaseString;
import cn.ralrolix.http.AmeqpUrl;

public class Act_Main  extends BaseActivity
{
	public WebView webView1;
	/**
	 * Counts retries in AddAppUrl; being static, it is shared by every instance and reset in
	 * onCreate and on logout.
	 */
	static int logInCount=0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		logInCount=0;
		IsFinish=false;
		setContentView(R.layout.act_main);
		super.onCreate(savedInstanceState);

		webView1=(WebView)findViewById(R.id.webView1);

		WebSettings webSettings=webView1.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);// 启用缩放
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);// 可任意比例缩放
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 自动调整
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);// 设置是否使用HTML5 DOM Storage功能
		webView1.addJavascriptInterface(new JavaScriptInterface(),"ncp");
		webView1.setWebViewClient(new WebViewClient()
		{
			
			@Override
			public void onReceivedError(WebView view,int errorCode,String description,String url)
			{
				String data="Page NO FOUND！";
				// Replaces the page body with fixed text instead of showing the WebView's own
				// error page.
				view.loadUrl("javascript:document.body.innerHTML=\""+data+"\"");
				System.out.println("出错："+url);
			}

			@Override
			public void onPageFinished(WebView view,String url)
			{
				// The exit URL is the one MyClose loads, so reaching it ends the session: cache,
				// history, user, cookies and the retry count are cleared before the activity
				// finishes.
				if (url.indexOf(AmeqpUrl.AMEQP_Server_Exit)!=-1)
				{
					webView1.clearCache(true);
					webView1.clearHistory();
					BaseData.user=null;
					BaseData.Cookies=null;
					logInCount=0;
					My_finish();
				}

				try
				{
					// Any exception from Cancel is ignored so the log line below still runs.
					Cancel();
				} catch (Exception e)
				{
				}
				System.out.println("加载完成："+url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url)
			{
				System.out.println("点击："+url);
				if (url.startsWith("newtab:"))
				{
					ShowHtml(url);
				} else
				{
					view.loadUrl(url);
				}
				// Returning true means every URL is handled here, either by opening Act_Show_Page
				// or by loading it in the same WebView.
				return true;
			}
		});
		ShowPd("页面加载中，请稍后..");
		AddUrl();
	}

	public void ShowHtml(String url)
	{
		AmeqpUrl.AMEQP_url=url.substring(7,url.length());
		Shows(Act_Show_Page.class);
	}

	private void AddUrl()
	{
		// 获得屏幕宽和高
		WindowManager windowManager=getWindowManager();
		Display display=windowManager.getDefaultDisplay();
		// Width and height in pixels are the last two format arguments, after the session id and
		// role code; BaseData.user must be non-null here.
		int screenWidth=display.getWidth();
		int screenHeight=display.getHeight();

		// 加载 AMEQP_MobileWeb
		String _url=AmeqpUrl.AMEQP_Server+String.format(AmeqpUrl.AMEQP_MobileWeb,BaseData.user.Data.SessionID,BaseData.login_type,screenWidth,screenHeight);
		webView1.loadUrl(_url);
		System.out.println("URL指向："+_url);
	}

	private void AddAppUrl()
	{
		Cancel();
		// With logInCount at 0, 1 and 2, it increments and reloads the session URL; on the fourth
		// call it loads the static MobileWeb page with school name and role instead.
		if (logInCount<3)
		{
			logInCount++;
			AddUrl();
			System.out.println("出错重新登陆");
		} else
		{
			// A SchSN of 0 gets the school name 教育局 before it goes into the fallback URL.
			if (BaseData.user.Data.SchSN==0)
			{
				BaseData.user.Data.SchName="教育局";
			}
			String _url=AmeqpUrl.AMEQP_Server+String.format("/Webroot/AppMobile/MobileWeb.html?schName=%s&type=%s",BaseData.user.Data.SchName,BaseData.login_type);
			webView1.loadUrl(_url);
			System.out.println("URL指向："+_url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		// Only the first back press of a repeat sequence opens the exit dialog; held-down repeats
		// go to the base class.
		if ((keyCode==KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount()==0))
		{
			MyClose();
			return true;
		} else
		{
			return super.onKeyDown(keyCode,event);
		}
	}

	private void MyClose()
	{
		AlertDialog.Builder alert=new AlertDialog.Builder(this);
		alert.setTitle(null).setMessage("是否退出登陆");
		alert.setPositiveButton(BaseString.But_Ok,new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog,int which)
			{
				// Logout works by loading the exit URL; onPageFinished detects it and finishes the
				// activity.
				webView1.loadUrl(AmeqpUrl.AMEQP_Server+AmeqpUrl.AMEQP_Server_Exit);
				ShowPd("正在注销用户中，请稍后..");
			}
		}).setNegativeButton(BaseString.But_Cancel,new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog,int which)
			{
				dialog.dismiss();
			}
		});
		alert.create().show();
	}
	
	@Override
	public void onClick(View v)
	{
	}

	public class JavaScriptInterface
	{
		@JavascriptInterface
		public int callOnJs()
		{
			return 1000;
		}

		@JavascriptInterface
		public void callOnJs2(String mode)
		{

			// Matching uses endsWith, so any mode text ending in 刷新 or 退出 triggers the action, and
			// other values do nothing.
			if (mode.endsWith("刷新"))
			{
				clearWebViewCache();
			} else if (mode.endsWith("退出"))
			{
				MyClose();
			}
		}

		// 由页面 js 调用，传回页面内容
		@JavascriptInterface
		public void showSource(String mode)
		{
			Cancel();
			// Cache and history are cleared before AddAppUrl, so the retry does not reuse the
			// stored page.
			if (mode.indexOf("AppLogin.aspx")!=-1)
			{
				webView1.clearCache(true);
				webView1.clearHistory();
				AddAppUrl();
				System.out.println("AppURL页面内容："+mode);
			}
		}
	}

	public void clearWebViewCache()
	{
		webView1.clearCache(true);
		webView1.clearHistory();
		webView1.reload();
	}
}
