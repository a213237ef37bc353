/*
 * Static day value that checkVersion stores under MyNewDay; it is null until assigned.
 */
package cn.ralrolix.base;

public class KeyInfo {
	//当前日期
	public static String day;
}
