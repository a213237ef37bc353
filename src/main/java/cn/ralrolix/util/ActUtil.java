/*
 * Static helpers shared by the screens: closing activities tracked in the shared
 * BaseData.allActivity list, querying GPS, Wi-Fi and network state through system services,
 * building one-line list adapters, and reading and writing string settings in a private
 * preferences file named after the package. Every adapter path ends in getNewSimpleAdapter, which
 * binds each map's "text" value to the platform's single-line row.
 */
package cn.ralrolix.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.SimpleAdapter;

import cn.ralrolix.base.BaseData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Activity 管理, 设备检查, 列表适配器与用户配置
 */
public class ActUtil {

	// 列表项文本的键
	private static final String TEXT = "text";

	/**
	 * 关闭全部 Activity 并结束进程
	 */
	public static void stopApp() {
		for (Activity ac : BaseData.allActivity) {
			ac.finish();
		}
		BaseData.allActivity.clear();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 关闭 cla 类的 Activity
	 */
	public static void RemoveApp(Class<?> cla) {
		Remove(cla, true);
	}

	/**
	 * 关闭 cla 之外的 Activity
	 */
	public static void RemoveNoApp(Class<?> cla) {
		Remove(cla, false);
	}

	/**
	 * The iterator's remove lets the shared list shrink during the loop without a
	 * ConcurrentModificationException; same chooses whether the matching or the non-matching
	 * classes are closed.
	 */
	private static void Remove(Class<?> cla, boolean same) {
		Iterator<Activity> it = BaseData.allActivity.iterator();
		while (it.hasNext()) {
			Activity ac = it.next();
			// Exact classes are compared, so a subclass of cla counts as a different class.
			if (ac.getClass().equals(cla) == same) {
				ac.finish();
				it.remove();
			}
		}
	}

	public static boolean isGpsEnabled(Context con) {
		LocationManager lm = (LocationManager) con.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public static boolean isWifiEnabled(Context con) {
		WifiManager wm = (WifiManager) con.getSystemService(Context.WIFI_SERVICE);
		return wm != null && wm.isWifiEnabled();
	}

	public static boolean isNetworkConnected(Context con) {
		ConnectivityManager cm = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, info is null and the result is false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static SimpleAdapter getSimpleAdapter(Context con, String[] v_STORENAME) {
		// Copies the array into a list so that the list overload can wrap each entry.
		return getSimpleAdapter(con, new ArrayList<String>(Arrays.asList(v_STORENAME)));
	}

	/**
	 * @deprecated 使用 getNewSimpleAdapter
	 */
	@Deprecated
	public static SimpleAdapter getSimpleAdapter(Context con, ArrayList<String> v_STORENAME) {
		// Each string becomes a one-entry map under the "text" key; for example, two strings give
		// two rows that show those texts.
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (String s : v_STORENAME) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(TEXT, s);
			list.add(map);
		}
		return getNewSimpleAdapter(con, list);
	}

	/**
	 * 每行显示 map 中 "text" 的值
	 */
	public static SimpleAdapter getNewSimpleAdapter(Context con,
			ArrayList<HashMap<String, String>> aap) {
		return new SimpleAdapter(con, aap, android.R.layout.simple_list_item_1,
				new String[] { TEXT }, new int[] { android.R.id.text1 });
	}

	/**
	 * All the settings methods below share this one file per package.
	 */
	static SharedPreferences Preferences(Context con) {
		return con.getSharedPreferences(con.getPackageName(), Context.MODE_PRIVATE);
	}

	/**
	 * 保存配置, v 为 null 时删除
	 */
	public static void saveUserString(Context con, String k, String v) {
		SharedPreferences.Editor editor = Preferences(con).edit();
		if (v == null) {
			editor.remove(k);
		} else {
			editor.putString(k, v);
		}
		// commit writes synchronously, so a saved value can be read back at once.
		editor.commit();
	}

	/**
	 * 读取配置, 没有时为 ""
	 */
	public static String getUserString(Context con, String k) {
		// A missing key reads as the empty string, so callers cannot tell it apart from a saved
		// empty value.
		return Preferences(con).getString(k, "");
	}
}
