/*
 * Response envelope whose Data payload is typed as SysLogUserInfo.
 */
package cn.ralrolix.output;

public class SysLogUser extends AjaxResultBase {
	public SysLogUserInfo Data;
}
