/*
 * Holds the UI texts used by BaseActivity's menus, dialogs, toasts and update notification as
 * mutable statics, with built-in Chinese defaults that BaseSetString can replace from resources.
 */
package cn.ralrolix.base;

public class BaseString {
	
	public static String RichScanHttp = "http://www.vendor.example";
	public static String AertlTitle = "提示";
	public static String AlertMessage = "提示信息";
	/**
	 * checkVersion swaps this for menu_update, and initGlobal compares the two to decide whether
	 * to call Global.GetUpdateUrl.
	 */
	public static String menu_1 = "检查更新";
	public static String menu_2 = "关于与帮助";
	public static String menu_3 = "主菜单";
	public static String menu_4 = "退出";
	public static String menu_update = "更新软件";
	public static String But_Ok = "确定";
	public static String But_Close = "关闭";
	public static String But_Cancel = "取消";
	public static String But_Update = "更新";
	public static String StopApp_Info = "是否退出软件？";
	public static String Logout_Info = "是否注销？";
	public static String Update_Title = "软件升级";
	public static String Update_Message = "发现新版本,建议立即更新使用.";
	public static String Update_ing = "正在检查更新中....";
	public static String tickerText = "更新提示";
	public static String contentTitle = "更新提示";
	public static String contentText = "软件已经更新请点击菜单更新!";
	public static String MainTickerText = "软件已启动";
	public static String MainContentTitle = "软件已启动";
	public static String MainContentText = "程序正在运行中..";
	public static String IsNew = "目前已经是最新版本！";

}
