/*
 * Static fields shared by all screens: the current user, proxy host and port, session cookies for
 * AddHttpTask, and activities registered in onCreate.
 */
package cn.ralrolix.base;

import android.app.Activity;

import cn.ralrolix.output.SysLogUser;

import java.util.HashSet;

public class BaseData {
	
	public static SysLogUser user;
	
	//代理部分
	public static String proxy = null;
	public static int port;
	
	public static StringBuffer Cookies = new StringBuffer();
	
	public static HashSet<Activity> allActivity = new HashSet<Activity>();
	
	public static boolean IscmNet=false;
	
	public static String login_type;
}
