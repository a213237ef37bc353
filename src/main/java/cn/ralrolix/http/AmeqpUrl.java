/*
 * Keeps the school server address as shared static state, plus the relative page paths that
 * callers append to it.
 */
package cn.ralrolix.http;

// 学校服务器地址与页面
public class AmeqpUrl {

	// 服务器地址,由设置页面保存
	public static String AMEQP_Server = "";
	// Act_Show_Page 打开的页面
	public static String AMEQP_url;
	// 手机主页: SessionID, 登陆类型, 屏幕宽, 屏幕高
	public static String AMEQP_MobileWeb = "/Webroot/AppMobile/MobileMain.aspx?SessionID=%s&type=%s&width=%s&height=%s";
	// 注销页面
	public static String AMEQP_Server_Exit = "/Webroot/AppMobile/AppExit.aspx";

	/**
	 * 登陆请求: 帐号, 密码, 类型
	 */
	public static RequestArgs getUser() {
		// The address is read at each call, so each request uses the address that is current when
		// it is built.
		return new RequestArgs(AMEQP_Server + "/Webroot/AppMobile/AppLogin.aspx",
				"account=%s&password=%s&type=%s");
	}
}
