/*
 * Public-field record of user code, name, serials, SchName, SessionID and LogType.
 */
package cn.ralrolix.output;

public class SysLogUserInfo {
	public String UserCode;
	public String UserName;
	public int UserSN;
	public int SchSN;
	public String SchName;
	public String SessionID;
	public String LogType;
}
