/*
 * Shows a single page in its own WebView. The URL comes from AmeqpUrl.AMEQP_url, which
 * Act_Main.ShowHtml sets before starting this activity. Links stay inside the WebView, pages
 * prefer cached copies over the network, and Cancel runs whenever a page finishes loading. The
 * back key and the back image both clear the cache and finish.
 */
package cn.ralrolix.ameqp;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.ralrolix.base.BaseActivity;
import cn.ralrolix.http.AmeqpUrl;

public class Act_Show_Page  extends BaseActivity
{
	private WebView webView1;
	ImageView but_revert;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		IsFinish=false;
		setContentView(R.layout.act_show_page);
		super.onCreate(savedInstanceState);
		webView1=(WebView)findViewById(R.id.webView1);
		but_revert=(ImageView)findViewById(R.id.but_revert);
		but_revert.setOnClickListener(this);
		webView1.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view,String url)
			{
				try
				{
					Cancel();
				} catch (Exception e)
				{
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url)
			{
				view.loadUrl(url);
				return true;
			}
		});
		WebSettings webSettings=webView1.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);// 启用缩放
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);// 可任意比例缩放
		// LOAD_CACHE_ELSE_NETWORK uses any cached copy even if it is stale; the cache is cleared
		// on each exit, so the next opening fetches from the network again.
		webView1.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView1.loadUrl(AmeqpUrl.AMEQP_url);
		try
		{
			// ShowPd runs after the load has started, and any exception from it is ignored.
			ShowPd("页面加载中，请稍后..");
		} catch (Exception e)
		{
		}
	}

	@Override
	public void onClick(View v)
	{
		if (but_revert==v)
		{
			webView1.clearCache(true);
			My_finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		if ((keyCode==KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount()==0))
		{
			webView1.clearCache(true);
			My_finish();
			return true;
		} else
		{
			return super.onKeyDown(keyCode,event);
		}
	}

	public void clearWebViewCache()
	{
		webView1.clearCache(true);
		webView1.reload();
	}
}
