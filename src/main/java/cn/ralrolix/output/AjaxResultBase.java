/*
 * Common response fields State, Msg and NextUrl, shared by AjaxResult and SysLogUser.
 */
package cn.ralrolix.output;

public class AjaxResultBase {
	public String State;
	public String Msg;
	public String NextUrl;
}
